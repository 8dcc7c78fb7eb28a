package crypto;

/**
 * Stands in for the scale link's packet cipher, which is not to be had: it XORs a packet in place
 * with a repeating key, so applying it twice gives the plain packet back. The fake scale
 * (stubs/devices) decrypts with it.
 */
public final class ScaleCipher {
    /** The plain heartbeat: header 0xAB, no payload, command 0x9B. */
    public static final byte[] heartbeatData = {(byte) 0xAB, 0x00, (byte) 0x9B};

    private static final byte[] KEY = {0x5A, (byte) 0xC3, 0x3C, (byte) 0xA5, 0x0F};

    public static void encrypt(byte[] buf) {
        for (int i = 0; i < buf.length; i++) {
            buf[i] ^= KEY[i % KEY.length];
        }
    }
}
