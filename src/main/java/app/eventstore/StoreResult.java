package app.eventstore;

/**
 * What the store gives back for an event it kept.
 */
public interface StoreResult {
    long id();
}
