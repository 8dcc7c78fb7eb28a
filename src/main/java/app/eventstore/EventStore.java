/*
 * Declares a closeable store of events grouped by context, with storing, counting, listing,
 * inserting and deleting events, listing contexts, and per-context last-event and last-sent times.
 */
package app.eventstore;

import event.Event;
import event.EventContext;

import java.io.Closeable;

public interface EventStore extends Closeable {
    StoreResult store(EventContext context, Event event);

    int count();

    void deleteEvents(Iterable<StoredEvent> events);

    Iterable<StoredEvent> listEvents(EventContext context);

    Iterable<EventContext> listContexts();

    long getLastEventTime(EventContext context);

    boolean hasContext(EventContext context);

    void insertEvents(Iterable<StoredEvent> events);

    void recordLastSent(long time, EventContext context);
}
