/*
 * Fixed-width ordered key for snapshot storage: a 16-byte Murmur3 128-bit hash of the caller's key
 * followed by the sequence as 8 big-endian bytes, 24 bytes in all. compareTo orders by unsigned
 * hash bytes and then by sequence. For non-negative sequences this matches the unsigned byte order
 * of toBytes, which lets the prefix and min/max factories build range bounds. The serialized form
 * is built lazily and cached per instance, and fromBytes parses it back.
 */
package io.obrelia.axonserver.snapshotstore.rocksdb;

import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;

import java.util.Arrays;
import java.util.HexFormat;
import java.util.Objects;

public class KeySequenceKey implements Comparable<KeySequenceKey> {

    private static final HashFunction murmurHasher = Hashing.murmur3_128();
    private static final int hashLength = murmurHasher.bits() / Byte.SIZE;
    private static final int LONG_BYTES = Long.SIZE / Byte.SIZE;
    /**
     * 16 hash bytes plus 8 sequence bytes gives 24, the length of every array toBytes returns.
     */
    private static final int totalLength = hashLength + LONG_BYTES;
    private final ByteArrayInTrenchCoat hashedKey;
    private final long sequence;

    /**
     * Filled lazily by toBytes, or set up front when the caller already built the array; once set
     * it is returned as is.
     */
    private byte[] cachedBytes;

    private KeySequenceKey(byte[] hashedKey, long instructionId) {
        this(hashedKey, instructionId, null);
    }

    private KeySequenceKey(byte[] hashedKey, long instructionId, byte[] cachedBytes) {
        this.hashedKey = new ByteArrayInTrenchCoat(hashedKey);
        this.sequence = instructionId;
        if (cachedBytes != null) {
            this.cachedBytes = cachedBytes;
        }
    }

    /**
     * Needs at least 24 bytes, because readSequence indexes up to byte 23 and throws on shorter
     * input; bytes past 24 are dropped from the cached copy.
     */
    private KeySequenceKey(byte[] keySequenceKey) {
        byte[] hashKey = new byte[hashLength];
        System.arraycopy(keySequenceKey, 0, hashKey, 0, hashLength);
        this.hashedKey = new ByteArrayInTrenchCoat(hashKey);
        this.sequence = readSequence(keySequenceKey);
        this.cachedBytes = Arrays.copyOfRange(keySequenceKey, 0,totalLength);
    }

    /**
     * Get the minimum key.
     *
     * @return the minimum key
     */
    public static KeySequenceKey minimumKey() {
        return new KeySequenceKey(new byte[hashLength], 0);
    }

    /**
     * Get the maximum key.
     *
     * @return the maximum key
     */
    public static KeySequenceKey maximumKey() {
        byte[] hashedKey = new byte[hashLength];
        Arrays.fill(hashedKey, (byte) 0xFF);
        return new KeySequenceKey(hashedKey, Integer.MAX_VALUE);
    }


    /**
     * Builds a minimum key, given a prefix. The key is built by padding the prefix with 0 bytes to the
     * length of a hash (i.e. 16 bytes)
     * @param prefix the prefix to build the minimum as lower bound
     * @return the minimum key
     */
    public static KeySequenceKey minimumForPrefix(byte[] prefix) {
        // A prefix longer than the hash cannot be padded and is rejected; a prefix of exactly 16
        // bytes is used as is.
        if (prefix.length > hashLength) {
            throw new IllegalArgumentException("Prefix length must be less than or equal to " + hashLength);
        }
        // Example: prefix {0xAB} gives hash AB followed by fifteen 00 bytes with sequence 0, while
        // maximumForPrefix gives AB followed by fifteen FF bytes; hashes starting with AB sort
        // from the first toward the second. An empty prefix gives the same key as minimumKey.
        byte[] hashedKey = Arrays.copyOf(prefix, hashLength);
        Arrays.fill(hashedKey, prefix.length, hashedKey.length, (byte) 0x00);
        return new KeySequenceKey(hashedKey, 0);
    }

    /**
     * Builds a maximum key, given a prefix. The key is built by padding the prefix with 0xFF bytes to the
     * length of a hash (i.e. 16 bytes)
     * @param prefix the prefix to build the maximum as upper bound
     * @return the maximum key
     */
    public static KeySequenceKey maximumForPrefix(byte[] prefix) {
        if (prefix.length > hashLength) {
            throw new IllegalArgumentException("Prefix length must be less than or equal to " + hashLength);
        }
        byte[] hashedKey = Arrays.copyOf(prefix, hashLength);
        Arrays.fill(hashedKey, prefix.length, hashedKey.length, (byte) 0xFF);
        return new KeySequenceKey(hashedKey, Integer.MAX_VALUE);
    }

    public static KeySequenceKey fromBytes(byte[] key) {
        return new KeySequenceKey(key);
    }

    /**
     * Creates a new key by hashing the provided key.
     * @param key the key to be hashed
     * @param sequence the sequence number of the key
     * @return a new KeySequenceKey instance
     */
    public static KeySequenceKey fromHashing(byte[] key, long sequence) {
        // The same input bytes always give the same 16-byte hash, so every sequence of one key
        // shares the hash part.
        byte[] hashedKey = murmurHasher.hashBytes(key).asBytes();
        return new KeySequenceKey(hashedKey, sequence);
    }

    public ByteArrayInTrenchCoat getHashedKey() {
        return hashedKey;
    }

    /**
     * Compares only the hash and ignores sequences; null counts as different.
     */
    public boolean differsFrom(KeySequenceKey other) {
        if (other == null) {
            return true;
        }
        return !hasSameHashedKey(other);
    }

    public boolean hasSameHashedKey(KeySequenceKey other) {
        if (other == null) {
            return false;
        }
        return hashedKey.equals(other.getHashedKey());
    }

    private static long readSequence(byte[] bytes) {
        // Joins bytes 16 to 23 big-endian, most significant first. Masking with 0xFFL stops
        // negative bytes from sign-extending. Example: last two bytes 01 02, with zeros before
        // them, give 258.
        return (bytes[hashLength] & 0xFFL) << 56 |
                (bytes[hashLength + 1] & 0xFFL) << 48 |
                (bytes[hashLength + 2] & 0xFFL) << 40 |
                (bytes[hashLength + 3] & 0xFFL) << 32 |
                (bytes[hashLength + 4] & 0xFFL) << 24 |
                (bytes[hashLength + 5] & 0xFFL) << 16 |
                (bytes[hashLength + 6] & 0xFFL) << 8 |
                bytes[hashLength + 7] & 0xFFL;
    }

    private static void writeSequence(byte[] target, long sequence) {
        int offset = hashLength;
        // Inverse of readSequence: it writes the high byte first, so byte order follows numeric
        // order for non-negative values, and sequence 258 ends in 01 02.
        target[offset] = (byte) (sequence >> 56);
        target[offset + 1] = (byte) (sequence >> 48);
        target[offset + 2] = (byte) (sequence >> 40);
        target[offset + 3] = (byte) (sequence >> 32);
        target[offset + 4] = (byte) (sequence >> 24);
        target[offset + 5] = (byte) (sequence >> 16);
        target[offset + 6] = (byte) (sequence >> 8);
        target[offset + 7] = (byte) sequence;

    }

    public long getSequence() {
        return sequence;
    }

    public KeySequenceKey withMaxSequence() {
        // use the maximum signed long value as a sequence number
        return withSequence(Long.MAX_VALUE);
    }

    public KeySequenceKey withSequence(long sequence) {
        // Builds the serialized form now and hands it to the new key as its cache; the new key
        // shares this key's hash array rather than copying it.
        byte[] rawKey = new byte[totalLength];
        System.arraycopy(hashedKey.getBytes(), 0, rawKey, 0, hashLength);
        writeSequence(rawKey, sequence);
        return new KeySequenceKey(hashedKey.getBytes(), sequence, rawKey);
    }


    public byte[] toBytes() {
        // Filled once; later calls return that same array, so callers must not modify it.
        if (cachedBytes == null) {
            cachedBytes = new byte[totalLength];
            System.arraycopy(hashedKey.getBytes(), 0, cachedBytes, 0, hashLength);
            writeSequence(cachedBytes, sequence);
        }
        return cachedBytes;
    }

    public byte[] getHashedBytes() {
        return hashedKey.getBytes();
    }

    @Override
    public int compareTo(KeySequenceKey o) {
        // Unsigned comparison treats 0xFF as 255 rather than -1, matching the byte order of
        // toBytes; sequences break ties with a signed comparison.
        int compareByteArrays = Arrays.compareUnsigned(hashedKey.getBytes(), o.hashedKey.getBytes());
        if (compareByteArrays != 0) {
            return compareByteArrays;
        }
        return Long.compare(sequence, o.sequence);
    }


    @Override
    public String toString() {
        return "KeySequenceKey{" +
                "hashedKey=" + HexFormat.of().formatHex(hashedKey.getBytes()) +
                ", sequence=" + sequence +
                '}';
    }

    @Override
    public int hashCode() {
        // Built from the same hash content and sequence that equals compares, so equal keys hash
        // alike.
        return Objects.hash(hashedKey.hashCode(), sequence);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof KeySequenceKey that) {
            return this.hasSameHashedKey(that) && this.sequence == that.sequence;
        } else {
            return false;
        }
    }

    /**
     * Gives a byte array content-based equals and hashCode so hashes compare by value; it keeps
     * the array it is given without copying it.
     */
    public static class ByteArrayInTrenchCoat {
        private final byte[] bytes;

        public ByteArrayInTrenchCoat(byte[] bytes) {
            this.bytes = bytes;
        }

        public byte[] getBytes() {
            return bytes;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof ByteArrayInTrenchCoat that) {
                return Arrays.equals(bytes, that.bytes);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return Objects.hash(Arrays.hashCode(bytes));
        }
    }
}
