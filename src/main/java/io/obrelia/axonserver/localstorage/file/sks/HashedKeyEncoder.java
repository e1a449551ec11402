/*
 * Turns an aggregate id into a fixed 16-byte key by hashing its UTF-8 bytes with a MessageDigest.
 */
package io.obrelia.axonserver.localstorage.file.sks;

import java.nio.charset.StandardCharsets;
import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class HashedKeyEncoder implements KeyEncoder {

    @Override
    public byte[] encode(String aggregateId) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] hashed = new byte[16];
            md.update(aggregateId.getBytes(StandardCharsets.UTF_8));
            md.digest(hashed, 0, hashed.length);
            return hashed;
        } catch (NoSuchAlgorithmException | DigestException e) {
            // Both checked digest exceptions are rethrown unchecked, so encode declares none to
            // its callers.
            throw new RuntimeException(e);
        }
    }
}
