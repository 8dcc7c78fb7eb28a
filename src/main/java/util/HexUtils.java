/*
 * Renders bytes as uppercase two-digit hex separated by spaces, e.g. {0x0A, -1} gives "0A FF".
 */
package util;

/**
 * Bytes as hex for the logs.
 */
public final class HexUtils {
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X ", b));
        }
        // Trimming drops the trailing space.
        return hex.toString().trim();
    }
}
