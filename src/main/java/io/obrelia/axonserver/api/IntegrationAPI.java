/*
 * Defines the JSON data shapes of an HTTP integration API: endpoint registrations and their
 * overviews, command, query and event handler registrations, aggregate events and snapshots,
 * label-based events with conditional appends, and commands, queries and their responses, with
 * paging and error bodies. Payloads are Jackson JsonNode trees, so any JSON body passes through
 * without a fixed Java type. Timestamps are OffsetDateTime values bound in ISO date-time form. The
 * records share no state; only EventHandler.withStartPosition and
 * QueryResponseCardinality.fromValue contain logic.
 */
package io.obrelia.axonserver.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import tools.jackson.databind.JsonNode;

import java.time.OffsetDateTime;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Serves only as a namespace for the nested records and the enum; it holds no fields of its own.
 */
public class IntegrationAPI {

    /**
     * Registration input for an endpoint; EndpointOverview adds the context, id, active flag,
     * handler lists and connection count.
     */
    public record Endpoint(String name,
                           String type,
                           String baseUrl,
                           String commandUrl,
                           String queryUrl,
                           String eventUrl,
                           String healthUrl,
                           String wrappingType,
                           String contentType,
                           Map<String, String> metaData) {
    }

    public record Id(String id) {

        /**
         * Lets callers pass a UUID directly; it is stored as its canonical text, and a null UUID
         * throws NullPointerException from toString.
         */
        public Id(UUID uuid) {
            this(uuid.toString());
        }
    }

    /**
     * loadFactor is a boxed Integer, so it can be null here, while CommandHandlerOverview uses a
     * primitive int.
     */
    public record CommandHandler(String name,
                                 Integer loadFactor,
                                 String commandUrl) {
    }

    public record QueryHandler(String name,
                               String queryUrl) {
    }


    /**
     * startPosition is kept as text; withStartPosition fills it from a numeric token.
     */
    public record EventHandler(String name,
                               int batchSize,
                               String filter,
                               String sequencingPolicy,
                               String sequencingPolicyParameters,
                               int segments,
                               String startPosition,
                               String eventUrl) {
        /**
         * Returns a new copy that differs only in startPosition and leaves this record unchanged.
         * For example, token 42 gives "42", while null or -1 both give "0".
         */
        public EventHandler withStartPosition(Long token) {
            // The null test must come first: the || short-circuits, so a null Long is never
            // unboxed for the comparison, which would throw NullPointerException.
            if (token == null || token < 0) {
                return new EventHandler(this.name,
                                        this.batchSize,
                                        this.filter,
                                        this.sequencingPolicy,
                                        this.sequencingPolicyParameters,
                                        this.segments,
                                        "0",
                                        this.eventUrl);
            }
            // String concatenation renders the non-negative token in decimal, so 1500 becomes
            // "1500".
            return new EventHandler(this.name,
                                    this.batchSize,
                                    this.filter,
                                    this.sequencingPolicy,
                                    this.sequencingPolicyParameters,
                                    this.segments,
                                    "" + token,
                                    this.eventUrl);
        }
    }

    /**
     * Read-side view of a registered endpoint, combining the Endpoint fields with its handler
     * overviews and live state.
     */
    public record EndpointOverview(String context,
                                   String id,
                                   String name,
                                   String type,
                                   String baseUrl,
                                   String commandUrl,
                                   String queryUrl,
                                   String eventUrl,
                                   String healthUrl,
                                   String wrappingType,
                                   String contentType,
                                   boolean active,
                                   Map<String, String> metaData,
                                   List<CommandHandlerOverview> commandHandlers,
                                   List<EventHandlerOverview> eventHandlers,
                                   List<QueryHandlerOverview> queryHandlers,
                                   int connections) {

    }

    public record CommandHandlerOverview(String id,
                                         String name,
                                         int loadFactor,
                                         String commandUrl) {
    }

    public record EventHandlerOverview(String id,
                                       String name,
                                       int batchSize,
                                       String filter,
                                       String sequencingPolicy,
                                       String sequencingPolicyParameters,
                                       String eventUrl) {
    }

    public record QueryHandlerOverview(String id,
                                       String name,
                                       String queryUrl) {
    }

    /**
     * Aggregate-based event: sequenceNumber orders the events within one aggregate.
     */
    public record Event(String id,
                        String aggregateId,
                        String aggregateType,
                        long sequenceNumber,
                        String payloadRevision,
                        String payloadType,
                        String payloadContentType,
                        JsonNode payload,
                        Map<String, String> metaData,
                        @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) OffsetDateTime dateTime) {


    }

    /**
     * Event without an aggregate identity, identified by name and version; its labels travel
     * separately in LabeledEvent.
     */
    public record DcbEvent(String id,
                           String version,
                           String name,
                           String payloadContentType,
                           JsonNode payload,
                           Map<String, String> metaData,
                           @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) OffsetDateTime dateTime) {

    }

    public record LabeledEvent(DcbEvent event, Map<String, String> labels) {

    }

    /**
     * Body for an append that is checked against a ConsistencyCondition, carrying the events
     * together with their labels.
     */
    public record ConditionalAppend(ConsistencyCondition consistencyCondition, List<LabeledEvent> events) {

    }

    /**
     * Returns the consistency marker produced by an append.
     */
    public record AppendResponse(long consistencyMarker) {


    }

    /**
     * Pairs a consistency marker with label criteria, each criterion giving a name and a label
     * map.
     */
    public record ConsistencyCondition(long consistencyMarker, List<Criterion> criteria) {

    }

    public record Criterion(String name, Map<String, String> labels) {

    }

    /**
     * Events read back together with the consistency marker returned for that read.
     */
    public record SourcedEvents(long consistencyMarker,
                                List<DcbEvent> events) {

    }


    public record Snapshot(String id,
                           String aggregateId,
                           String aggregateType,
                           long sequenceNumber,
                           String payloadRevision,
                           String payloadType,
                           String payloadContentType,
                           JsonNode payload,
                           Map<String, String> metaData,
                           @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) OffsetDateTime dateTime) {
    }

    /**
     * Command request, with routingKey and priority sent alongside the JSON payload and its type
     * metadata.
     */
    public record Command(String name,
                          String routingKey,
                          int priority,
                          String id,
                          Map<String, String> metaData,
                          JsonNode payload,
                          String payloadType,
                          String payloadRevision,
                          String payloadContentType) {
    }

    public record CommandResponse(String id,
                                  Map<String, String> metaData,
                                  JsonNode payload,
                                  String payloadType,
                                  String payloadRevision) {
    }

    /**
     * numberOfResponses is a boxed Integer and may be absent; responseCardinality is bound through
     * QueryResponseCardinality.fromValue.
     */
    public record Query(String name,
                        Integer numberOfResponses,
                        QueryResponseCardinality responseCardinality,
                        String responseType,
                        String responseTypeEncoding,
                        String id,
                        Map<String, String> metaData,
                        JsonNode payload,
                        String payloadType,
                        String payloadRevision,
                        String payloadContentType) {

    }

    /**
     * Each constant carries a fully qualified response-type class name, which type() returns.
     */
    public enum QueryResponseCardinality {
        SINGLE("org.axonframework.messaging.responsetypes.InstanceResponseType"),
        MULTIPLE("org.axonframework.messaging.responsetypes.MultipleInstancesResponseType");

        private final String type;

        QueryResponseCardinality(String type) {
            this.type = type;
        }

        public String type() {
            return type;
        }

        /**
         * Creates an instance of {@link QueryResponseCardinality} based on the given value.
         *
         * @param value string value
         * @return the matching QueryResponseCardinality
         * @throws IllegalArgumentException if the value does not match a query response cardinality
         */
        @JsonCreator
        public static QueryResponseCardinality fromValue(String value) {
            // Matching uses the constant name, not the type string, and ignores case: "single" and
            // "Multiple" match, but the class-name string does not.
            for (QueryResponseCardinality b : QueryResponseCardinality.values()) {
                // A null value makes equalsIgnoreCase return false for both constants, so null
                // falls through to the exception.
                if (b.name().equalsIgnoreCase(value)) {
                    return b;
                }
            }
            // Reached for any unmatched input, including null, which appears in the message as
            // 'null'.
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }
    }

    public record QueryResponse(String id,
                                Map<String, String> metaData,
                                JsonNode payload,
                                String payloadType,
                                String payloadRevision) {
    }

    /**
     * One page of an aggregate's events, where isLast signals that no further page follows.
     */
    public record AggregatePage(long numberOfPage,
                                long size,
                                boolean isLast,
                                List<Event> events) {
    }

    /**
     * Error body with a status, a message and an error field.
     */
    public record ErrorResponse(String status,
                                String message,
                                String error) {

    }

    /**
     * Describes an endpoint type, with an Endpoint holding its default field values.
     */
    public record EndpointType(String name,
                               String description,
                               Endpoint defaultValues) {
    }
}
