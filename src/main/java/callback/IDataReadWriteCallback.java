package callback;

/**
 * What a GATT session hands the frames it receives to.
 */
public interface IDataReadWriteCallback {
}
