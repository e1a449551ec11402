/*
 * Converts events both ways between the event store API form and the gRPC event message form.
 */
package io.obrelia.axonserver.enterprise.event.interceptor;

public interface EventFormatConverter {
    io.obrelia.axonserver.grpc.event.Event convert(io.obrelia.axonserver.eventstore.api.Event event);
    io.obrelia.axonserver.eventstore.api.Event convert(io.obrelia.axonserver.grpc.event.Event event);
}
