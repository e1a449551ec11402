/*
 * Contract for turning a string into a byte-array storage key.
 */
package io.obrelia.axonserver.localstorage.file.sks;

public interface KeyEncoder {
    byte[] encode(String array);
}
