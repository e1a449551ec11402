/*
 * Turns an aggregate id into a 16-byte key by hashing its UTF-8 bytes with a message digest, so
 * every encoded id has the same length.
 */
package io.obrelia.axonserver.localstorage.file.sks;

import java.nio.charset.StandardCharsets;
import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class DigestKeyEncoder implements KeyEncoder {

    @Override
    public byte[] encode(String aggregateId) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] hash = new byte[16];
            digest.update(aggregateId.getBytes(StandardCharsets.UTF_8));
            digest.digest(hash, 0, 16);
            return hash;
        } catch (NoSuchAlgorithmException | DigestException e) {
            // Checked digest failures are rethrown unchecked so that encode can keep the
            // KeyEncoder signature.
            throw new RuntimeException(e);
        }
    }
}
