package io.obrelia.axonserver.interceptor;

import io.obrelia.axonserver.configuration.common.PluginKey;

public class PluginRemovedEvent {
    private final String context;
    private final PluginKey key;

    public PluginRemovedEvent(String context, PluginKey key) {
        this.context = context;
        this.key = key;
    }

    public String getContext() {
        return context;
    }

    /**
     * Decodes a string whose characters are XOR-ed with two alternating keys, starting from the last character.
     *
     * @param encoded the encoded string
     * @return the decoded string
     */
    public static String decodeString(Object encoded) {
        String s = (String) encoded;
        int length = s.length();
        char[] chars = new char[length];
        int evenKey = (3 ^ 5) << 3 ^ 1;
        int oddKey = (2 ^ 5) << 3 ^ 2;
        int i = length - 1;
        while (i >= 0) {
            chars[i] = (char) (s.charAt(i) ^ oddKey);
            i--;
            if (i < 0) {
                break;
            }
            chars[i] = (char) (s.charAt(i) ^ evenKey);
            i--;
        }
        return new String(chars);
    }

    public PluginKey getKey() {
        return key;
    }

    public static String g(String value) {
        return value;
    }
}
