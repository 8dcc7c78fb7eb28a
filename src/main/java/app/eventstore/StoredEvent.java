package app.eventstore;

import event.Event;
import event.EventContext;

/**
 * An event as the store holds it.
 */
public record StoredEvent(long id, EventContext context, Event event) implements StoreResult {
}
