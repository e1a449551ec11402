package io.obrelia.axonserver.cluster.replication.file;

/**
 * A prepared transaction, holding its {@link WritePosition} and its data.
 */
public class PreparedTransaction {

    private final WritePosition writePosition;
    private final byte[] bytes;

    public PreparedTransaction(WritePosition writePosition, byte[] bytes) {
        this.writePosition = writePosition;
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    /**
     * Retrieves the {@link WritePosition} of this prepared transaction.
     *
     * @return the position of this prepared transaction.
     */
    public WritePosition getWritePosition() {
        return writePosition;
    }

    /**
     * Decodes a string by XOR-ing its characters, from the last one backwards, alternately with 35 and 8.
     */
    public static String decodeString(Object encoded) {
        String s = (String) encoded;
        int length = s.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            chars[i] = (char) (s.charAt(i) ^ 35);
            i--;
            if (i < 0) {
                break;
            }
            chars[i] = (char) (s.charAt(i) ^ 8);
            i--;
        }
        return new String(chars);
    }

}
