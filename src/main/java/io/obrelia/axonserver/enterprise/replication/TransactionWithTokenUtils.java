/*
 * Turns the serialized events of a replicated transaction back into Event messages, and provides a
 * character-wise XOR routine over a String.
 */
package io.obrelia.axonserver.enterprise.replication;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.grpc.internal.TransactionWithToken;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TransactionWithTokenUtils {

    // XOR-decodes the text from its end, alternating between two keys per character.
    public static String decode(Object encoded) {
        // Any argument that is not a String fails here with a ClassCastException.
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        // Keys are assigned from the end, so the last character always gets 19 whatever the
        // length; for length 3, index 2 uses 19, index 1 uses 115 and index 0 uses 19.
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (text.charAt(index) ^ 19);
            index--;
            // For odd lengths this stops the loop after index 0 so that charAt(-1) is never
            // called; an empty input skips the loop and yields an empty string.
            if (index < 0) {
                break;
            }
            chars[index] = (char) (text.charAt(index) ^ 115);
            index--;
        }
        return new String(chars);
    }

    @NotNull
    public static List<Event> toEvents(TransactionWithToken transactionWithToken)
            throws InvalidProtocolBufferException {
        // The list is presized to the event count so it does not need to grow.
        List<Event> eventList = new ArrayList<>(transactionWithToken.getEventsCount());
        for (ByteString bytes : transactionWithToken.getEventsList()) {
            // Events keep their log order, and a single malformed entry throws
            // InvalidProtocolBufferException, so no partial list is returned.
            eventList.add(Event.parseFrom(bytes));
        }
        return eventList;
    }

    public static String F(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }
}
