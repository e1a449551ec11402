/*
 * Hashes secrets with BCrypt behind a marker prefix, and checks a secret against either such a
 * hash or, without the prefix, a SHA hash.
 */
package io.obrelia.axonserver.access.application;

import org.springframework.security.crypto.bcrypt.BCrypt;
import org.springframework.stereotype.Component;

@Component
public class BcryptHasher implements Hasher {

    private static final String BCRYPT_PREFIX = "{BCrypt}";
    private static final ShaHasher shaHasher = new ShaHasher();

    @Override
    public boolean checkpw(String plaintext, String hashed) {
        // A missing stored hash never matches.
        if(hashed == null) return false;

        if( !hashed.startsWith(BCRYPT_PREFIX)){
            return shaHasher.checkpw(plaintext, hashed);
        }

        // The prefix is stripped so BCrypt receives only its own hash format.
        return BCrypt.checkpw(plaintext, hashed.substring(BCRYPT_PREFIX.length()));
    }

    @Override
    public String hash(String plaintext) {
        // A fresh salt per call makes two hashes of the same secret differ.
        return BCRYPT_PREFIX + BCrypt.hashpw(plaintext, BCrypt.gensalt());
    }
}
