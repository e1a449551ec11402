/*
 * Two-way conversion between values of T and byte arrays.
 */
package io.obrelia.axonserver.storage;

public interface Codec<T> {
    byte[] encode(T value);

    T decode(byte[] bytes);


}
