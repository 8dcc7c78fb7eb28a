/*
 * Each limit is an abstract getter, so a subclass must supply every value; the base holds no state
 * or defaults.
 */
package app.eventstore;

/**
 * The event store's limits.
 */
public abstract class AbstractEventStoreConfig {
    public abstract long getMaxStorageSizeInBytes();

    public abstract int getLoadBatchSize();

    public abstract int getCriticalSectionEnterTimeoutMs();

    public abstract long getEventCleanUpAge();

    public abstract int getMaxBlobByteSizePerRow();
}
