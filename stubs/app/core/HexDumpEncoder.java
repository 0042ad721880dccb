package app.core;

/**
 * Stand-in for OpenJDK's sun.security HexDumpEncoder (not exported): the bytes as hex, sixteen to a
 * line.
 */
public final class HexDumpEncoder {

    public String encodeBuffer(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Unlike OpenJDK's, no offsets or ASCII column.
            out.append(String.format("%02X", bytes[i])).append(i % 16 == 15 || i == bytes.length - 1 ? "\n" : " ");
        }
        return out.toString();
    }
}
