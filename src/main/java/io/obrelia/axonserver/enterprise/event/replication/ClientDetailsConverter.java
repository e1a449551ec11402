/*
 * Static helpers that map client details between the internal record and the gRPC ClientDetails
 * message, plus a character-wise string decoder called from other classes.
 */
package io.obrelia.axonserver.enterprise.event.replication;

import io.obrelia.axonserver.grpc.internal.ClientDetails;

/**
 * Converts between internal and gRPC representation of client details.
 *
 */
public class ClientDetailsConverter {

    /**
     * Copies client id and user id into a new gRPC message.
     */
    public static ClientDetails toGrpcClientDetails(io.obrelia.axonserver.enterprise.event.ClientDetails clientDetails) {
        return ClientDetails.newBuilder()
                            .setClientId(clientDetails.clientId())
                            .setUserId(clientDetails.userId())
                            .build();
    }

    /**
     * Casts the argument to String, so any other type throws ClassCastException; the result has
     * the same length as the input and an empty input yields an empty string.
     */
    public static String decodeString(Object transaction) {
        String eventIdentifierBuffer = (String) transaction;
        int numOfx = eventIdentifierBuffer.length();
        char[] arrayOfChar = new char[numOfx];

        // two alternating XOR keys, applied from the last character backwards
        int j = 116;
        int k = 44;
        // Starting from the last index means a character's key depends on its distance from the
        // end: the last character uses k, the one before it j, and so on.
        int m = numOfx - 1;
        while (m >= 0) {
            arrayOfChar[m] = (char) (eventIdentifierBuffer.charAt(m) ^ k);
            m--;
            if (m < 0) {
                break;
            }
            arrayOfChar[m] = (char) (eventIdentifierBuffer.charAt(m) ^ j);
            m--;
        }
        return new String(arrayOfChar);
    }

    /**
     * SimpleClientDetails takes user id first and client id second.
     */
    public static io.obrelia.axonserver.enterprise.event.ClientDetails toEventClientDetails(ClientDetails clientDetails) {
        return new io.obrelia.axonserver.enterprise.event.ClientDetails.SimpleClientDetails(clientDetails.getUserId(),
                                                                                           clientDetails.getClientId());
    }
}
