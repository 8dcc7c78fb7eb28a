package event;

/**
 * Where events go: the backend they are sent to.
 */
public record EventContext(String backendName) {
}
