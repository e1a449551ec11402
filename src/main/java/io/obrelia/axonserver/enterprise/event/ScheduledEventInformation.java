/*
 * Read-only view of a scheduled event's timestamp, type, payload text and context.
 */
package io.obrelia.axonserver.enterprise.event;

public interface ScheduledEventInformation {

    Long timestamp();

    String type();

    String payload();

    String context();
}
