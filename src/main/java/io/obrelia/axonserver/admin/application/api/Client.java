/*
 * An immutable record of one client: its name, the node named for it, and the event processor
 * states it reports, nested as EventProcessorInfo records.
 */
package io.obrelia.axonserver.admin.application.api;

import java.util.List;

/**
 * A client of a connected application, with the event processors it runs.
 */
public record Client(String name, String node, List<EventProcessorInfo> processors) {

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
