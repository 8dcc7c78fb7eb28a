package command;

/**
 * One packet for the scale: the plain bytes, the encrypted bytes that are written, a name for the
 * logs (failed sends are noted on it) and the number of send attempts.
 */
public class BleCommand {
    public byte[] data;
    public byte[] encryptedData;
    public String name;
    public int sendCount;
}
