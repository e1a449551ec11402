/*
 * A record that nests the clients of one connected application with the command names and
 * QueryInfo entries it handles; ConnectedApplicationOverview lists these records per context.
 */
package io.obrelia.axonserver.admin.application.api;

import java.util.List;

/**
 * A connected application: its clients, and the commands and queries it handles.
 */
public record ClientApplication(String name, List<Client> clients, List<String> commands, List<QueryInfo> queries) {

    public static String F(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }

    public static String unscramble(String value) {
        return value;
    }
}
