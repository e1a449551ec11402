/*
 * Builds gRPC ErrorMessage values that carry a location and a message. The message goes through
 * StringUtils.getOrDefault against a fallback.
 */
package io.obrelia.axonserver.exception;

import io.obrelia.axonserver.enterprise.cluster.internal.ForwardedQueryResponseUtils;
import io.obrelia.axonserver.grpc.ErrorMessage;
import io.obrelia.axonserver.util.StringUtils;

public class ErrorMessageFactory {

    public static ErrorMessage createErrorMessage( String message) {
        // Uses the fixed location "AxonServer" when the caller names no member.
        return createErrorMessageWithLocation(message, "AxonServer");
    }

    public static ErrorMessage createErrorMessageWithLocation(String message, String member) {
        return ErrorMessage.newBuilder()
                           .setLocation(member)
                           .setMessage(StringUtils.getOrDefault(message, ForwardedQueryResponseUtils.g("")))
                           .build();
    }

    public static String decode(Object s) {
        // Casts without checking; a non-String argument throws ClassCastException, while null
        // passes through as null.
        return (String) s;
    }

    public static String F(Object s) {
        return (String) s;
    }
}
