/*
 * A record pairing a query's request name with the response type names that a connected
 * application's handlers give for it, as listed in ClientApplication.queries.
 */
package io.obrelia.axonserver.admin.application.api;

import java.util.List;

/**
 * A query that a connected application handles, with the response types it gives.
 */
public record QueryInfo(String request, List<String> responseTypes) {

    public static String F(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }
}
