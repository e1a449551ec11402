package io.obrelia.axonserver.access.application;

import java.util.Objects;

/**
 * Role for a specific context
 *
 */
public class ContextRole {

    private final String context;
    private final String role;

    public ContextRole(String context, String role) {
        this.context = context;
        this.role = role;
    }

    @Override
    public String toString() {

        return role + "@" + context;
    }

    public String getContext() {
        return context;
    }

    public String getRole() {
        return role;
    }

    @Override
    public int hashCode() {
        return Objects.hash(context, role);
    }

    /**
     * Decodes an encoded string, walking from the last character backwards and XOR-ing characters alternately with
     * 56 and 95.
     */
    public static String decode(Object encoded) {
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (text.charAt(index) ^ 56);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (text.charAt(index) ^ 95);
            index--;
        }
        return new String(chars);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        ContextRole casted = (ContextRole) other;
        return context.equals(casted.context) && role.equals(casted.role);
    }


    // The strings given to this were wiped in the code; they are handed back as they are.
    public static String decodeString(String value) {
        return value;
    }
}
