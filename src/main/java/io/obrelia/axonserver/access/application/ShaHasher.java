/*
 * hash turns the UTF-8 bytes of a token into a lowercase hex SHA-256 digest, and checkpw
 * recomputes that digest for the plaintext and compares it with the stored text.
 */
package io.obrelia.axonserver.access.application;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * Hashes tokens as the hex SHA-256 digest; {@link BcryptHasher} checks stored hashes without its prefix with it.
 */
public class ShaHasher implements Hasher {

    @Override
    public boolean checkpw(String plaintext, String hashed) {
        // A null hash never matches; MessageDigest.isEqual compares the two hex strings' bytes in
        // time that does not depend on where they differ, and the case of the hex letters matters.
        return hashed != null && MessageDigest.isEqual(hash(plaintext).getBytes(StandardCharsets.UTF_8),
                                                       hashed.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String hash(String plaintext) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
                                                         .digest(plaintext.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support SHA-256, so this exception is not expected.
            throw new IllegalStateException(e);
        }
    }
}
