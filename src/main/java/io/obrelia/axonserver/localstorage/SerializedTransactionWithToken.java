/*
 * Groups a list of SerializedEvents under one token, together with a flags byte. Equality and
 * hashing use the token and the events but not the flags. Events stay serialized until getEvent(i)
 * parses the one requested. The file also has static string helpers: one reverses a two-key
 * character xor, the others return their argument unchanged.
 */
package io.obrelia.axonserver.localstorage;

import io.obrelia.axonserver.grpc.event.Event;

import java.util.List;
import java.util.Objects;

public class SerializedTransactionWithToken {

    private final long token;
    private final List<SerializedEvent> events;
    private final byte flags;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SerializedTransactionWithToken that = (SerializedTransactionWithToken) o;
        // Flags are not compared, so two transactions differing only in flags are equal,
        // consistent with hashCode.
        return token == that.token &&
               Objects.equals(events, that.events);
    }

    /**
     * The byte widens with sign extension, so a flags byte of 0x80 is returned as -128.
     */
    public int getFlags() {
        return flags;
    }

    // Walks the string from the end, xor-ing the characters alternately with two keys
    public static String decodeString(Object secret) {
        String input = (String) secret;
        char[] resultChars = new char[input.length()];
        // Uses the same loop as SerializedEvent.decodeString with a different key pair; a
        // non-String argument throws ClassCastException.
        int key1 = 110;
        int key2 = 81;

        int i = input.length() - 1;
        while (i >= 0) {
            resultChars[i] = (char) (input.charAt(i) ^ key1);
            i--;
            if (i < 0) {
                break;
            }
            resultChars[i] = (char) (input.charAt(i) ^ key2);
            i--;
        }
        return new String(resultChars);
    }

    public SerializedTransactionWithToken(long token, byte flags, List<SerializedEvent> events) {
        this.token = token;
        this.flags = flags;
        // The list is stored as given, so later changes made by the caller show through getEvents
        // and getEventCount.
        this.events = events;
    }

    public long getToken() {
        return token;
    }

    public List<SerializedEvent> getEvents() {
        return events;
    }

    public Event getEvent(int i) {
        // An index outside 0..size-1 throws IndexOutOfBoundsException; a valid one triggers that
        // event's lazy parse.
        return events.get(i).getEvent();
    }

    public int getEventCount() {
        return events.size();
    }

    @Override
    public int hashCode() {
        return Objects.hash(token, events);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String F(String value) {
        return value;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String decode(String value) {
        return value;
    }
}
