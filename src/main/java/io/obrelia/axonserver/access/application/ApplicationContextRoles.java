/*
 * Holds an application's name, metadata map and context roles, storing the given references
 * without copying them. It also offers a static decoder that XORs each character with one of two
 * keys.
 */
package io.obrelia.axonserver.access.application;

import java.util.Map;
import java.util.Set;

public class ApplicationContextRoles {

    private final Map<String, String> metaDataMap;
    private final Set<ContextRole> roles;
    private final String name;

    public ApplicationContextRoles(String name, Map<String, String> metaDataMap, Set<ContextRole> roles){

        this.name = name;
        this.metaDataMap = metaDataMap;
        this.roles = roles;
    }
    public Map<String, String> getMetaDataMap() {
        return metaDataMap;
    }

    /**
     * Decodes a string by xor-ing its characters from the end backwards,
     * alternating between the keys 6 and 96.
     */
    public static String decode(Object encoded) {
        // The cast means a non-String argument throws ClassCastException, and a null argument
        // throws NullPointerException at length().
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        for (int i = length - 1; i >= 0; i--) {
            // Parity is counted from the last character. A 3-character input uses keys 6, 96, 6
            // from first to last, and a 4-character input uses 96, 6, 96, 6.
            int key = ((length - 1 - i) % 2 == 0) ? 6 : 96;
            chars[i] = (char) (text.charAt(i) ^ key);
        }
        return new String(chars);
    }

    public Set<ContextRole> getRoles() {
        return roles;
    }

    public String getName() {
        return name;
    }

    public static String F(String value) {
        return value;
    }
}
