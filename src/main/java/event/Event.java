package event;

/**
 * An event to persist: its payload and when it happened.
 */
public record Event(byte[] payload, long timeMillis) {
}
