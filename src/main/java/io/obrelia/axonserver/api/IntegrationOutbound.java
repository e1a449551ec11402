/*
 * Immutable records for the outbound command, command response, event, query and query response
 * messages. Each one carries a JSON payload as a JsonNode, along with its payload type, its
 * revision and a string-to-string metadata map. Java generates their accessors, equals, hashCode
 * and toString from the components, and they have no other behaviour.
 */
package io.obrelia.axonserver.api;

import tools.jackson.databind.JsonNode;

import java.time.OffsetDateTime;
import java.util.Map;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Counterparts of the IntegrationAPI messages. None of these records carries a payloadContentType.
 */
public class IntegrationOutbound {

    /**
     * priority is a long here, while the inbound Command holds it as an int.
     */
    public record CommandMessage(String name,
                                 String routingKey,
                                 long priority,
                                 String id,
                                 Map<String, String> metaData,
                                 JsonNode payload,
                                 String payloadType,
                                 String payloadRevision) {
    }

    /**
     * Holds the id, payload fields and metadata of CommandMessage, but no name, routing key or
     * priority. The metadata comes last here, so positional construction must follow this order
     * and not CommandMessage's.
     */
    public record CommandResponseMessage(String id,
                                         JsonNode payload,
                                         String payloadType,
                                         String payloadRevision,
                                         Map<String, String> metaData) {
    }

    /**
     * index has no counterpart in IntegrationAPI.Event. dateTime is bound as an ISO-8601 date-time
     * with an offset.
     */
    public record EventMessage(long index,
                               String id,
                               String aggregateId,
                               String aggregateType,
                               long sequenceNumber,
                               @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) OffsetDateTime dateTime,
                               JsonNode payload,
                               String payloadType,
                               String payloadRevision,
                               Map<String, String> metaData) {
    }

    /**
     * A query carries its name but, unlike CommandMessage, no routing key or priority. Its
     * metadata sits before the payload, as in CommandMessage.
     */
    public record QueryMessage(String name,
                               String id,
                               Map<String, String> metaData,
                               JsonNode payload,
                               String payloadType,
                               String payloadRevision) {
    }

    /**
     * Has the same components, in the same order, as CommandResponseMessage. Being a separate
     * type, it keeps query and command responses from being passed for one another.
     */
    public record QueryResponseMessage(String id,
                                       JsonNode payload,
                                       String payloadType,
                                       String payloadRevision,
                                       Map<String, String> metaData) {
    }
}
