/*
 * Token hashing contract: hash makes the stored form, and checkpw tells whether a plaintext
 * matches a stored hash.
 */
package io.obrelia.axonserver.access.application;

/**
 * Hashes application tokens before they are stored, and checks a token against a stored hash.
 */
public interface Hasher {

    boolean checkpw(String plaintext, String hashed);

    String hash(String plaintext);
}
