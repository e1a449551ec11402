package io.obrelia.axonserver.enterprise.event.migration;

/**
 * Interface for encoding and decoding objects of type T to and from byte arrays.
 * @param <T> the type of object that this codec can encode and decode
 */
public interface Codec<T> {

    /**
     * Encode the given object into a byte array.
     * @param object the object to encode
     * @return a byte array representing the encoded object
     */
    byte[] encode(T object);

    /**
     * Decode the given byte array back into an object of type T.
     * @param bytes the byte array to decode
     * @return the decoded object of type T
     */
    T decode(byte[] bytes);
}
