/*
 * Value pairing a client id with a context, with equality and hashing over both fields so it can
 * serve as a map key, and toString joining them as clientId.context. It also holds a static
 * helper, g, that transforms a string character by character with XOR.
 */
package io.obrelia.axonserver.grpc;

import java.util.Objects;

/**
 * Descriptor of a client id, context combination.
 */
public class ClientContext {
    private final String context;
    private final String clientId;
    /**
     * The client id comes first here even though the context field is declared first;
     * ClientContext("c1", "ctx") prints as c1.ctx.
     */
    public ClientContext(String clientId, String context) {
        this.clientId = clientId;
        this.context = context;
    }

    public String context() {
        return context;
    }

    /**
     * Decodes an encoded string constant by XOR-ing its characters, from the end backwards,
     * alternately with two keys.
     */
    public static String g(Object encoded) {
        int unusedKey = 3 << 3 ^ 1;
        // A non-String argument throws ClassCastException, and a null argument throws
        // NullPointerException on the next line.
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int secondKey = 2 << 3 ^ (2 ^ 5);
        int index = length - 1;
        int firstKey = (2 ^ 5) << 4 ^ (2 ^ 5);
        // Works from the last character backwards and alternates the keys, so for length 3, index
        // 2 takes firstKey, index 1 secondKey and index 0 firstKey.
        while (index >= 0) {
            chars[index] = (char) (text.charAt(index) ^ firstKey);
            index--;
            // Stops odd-length input once index 0 has been handled, so the loop never reads index
            // -1.
            if (index < 0) {
                break;
            }
            chars[index] = (char) (text.charAt(index) ^ secondKey);
            index--;
        }
        return new String(chars);
    }

    public String clientId() {
        return clientId;
    }

    @Override
    public String toString() {
        return clientId + "." + context;
    }

    @Override
    public int hashCode() {
        // Objects.hash and Objects.equals accept null fields, so a ClientContext with a null id or
        // context still hashes and compares without error.
        return Objects.hash(clientId, context);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ClientContext that = (ClientContext) o;
        return Objects.equals(clientId, that.clientId) && Objects.equals(context, that.context);
    }
}
