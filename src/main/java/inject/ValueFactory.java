package inject;

/**
 * Supplies a value on demand.
 */
public interface ValueFactory<T> {
    T get();
}
