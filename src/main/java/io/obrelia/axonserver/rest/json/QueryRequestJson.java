/*
 * A bean-style holder for an HTTP query whose asQueryRequest fills defaults and converts it into
 * the gRPC QueryRequest, adding the number of wanted results as a processing instruction.
 */
package io.obrelia.axonserver.rest.json;

import io.obrelia.axonserver.ProcessingInstructionHelper;
import io.obrelia.axonserver.grpc.MetaDataValue;
import io.obrelia.axonserver.grpc.query.QueryRequest;
import jakarta.validation.constraints.NotNull;

import java.util.Map;
import java.util.UUID;

/**
 * A query sent over HTTP (v1 queries/run): its name, payload, expected response type, text metadata and how many
 * results are wanted.
 */
public class QueryRequestJson {

    private String messageIdentifier;
    /**
     * asQueryRequest passes it straight to the protobuf builder, whose setters reject null.
     */
    @NotNull
    private String query;
    private long timestamp;
    private SerializedObjectJson payload;
    private SerializedObjectJson responseType;
    /**
     * Empty by default so asQueryRequest can iterate it; it must not be set to null.
     */
    private Map<String, String> metaData = Map.of();
    /**
     * Defaults to 1, so a request that leaves it out asks for a single response.
     */
    private int numberOfResults = 1;

    public String getMessageIdentifier() {
        return messageIdentifier;
    }

    public void setMessageIdentifier(String messageIdentifier) {
        this.messageIdentifier = messageIdentifier;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public SerializedObjectJson getPayload() {
        return payload;
    }

    public void setPayload(SerializedObjectJson payload) {
        this.payload = payload;
    }

    public SerializedObjectJson getResponseType() {
        return responseType;
    }

    public void setResponseType(SerializedObjectJson responseType) {
        this.responseType = responseType;
    }

    public Map<String, String> getMetaData() {
        return metaData;
    }

    public void setMetaData(Map<String, String> metaData) {
        this.metaData = metaData;
    }

    public int getNumberOfResults() {
        return numberOfResults;
    }

    public void setNumberOfResults(int numberOfResults) {
        this.numberOfResults = numberOfResults;
    }

    public QueryRequest asQueryRequest() {
        // A missing identifier becomes a random UUID and a zero timestamp the current time;
        // numberOfResults goes in as the number-of-responses instruction, e.g. 3 for a request
        // wanting three answers.
        QueryRequest.Builder builder = QueryRequest.newBuilder()
                                                   .setMessageIdentifier(messageIdentifier == null ?
                                                                                 UUID.randomUUID().toString() :
                                                                                 messageIdentifier)
                                                   .setQuery(query)
                                                   .setTimestamp(timestamp == 0 ? System.currentTimeMillis() : timestamp)
                                                   .addProcessingInstructions(ProcessingInstructionHelper.numberOfResponses(
                                                           numberOfResults));
        // Payload and response type are each optional and left unset when absent.
        if (payload != null) {
            builder.setPayload(payload.asSerializedObject());
        }
        if (responseType != null) {
            builder.setResponseType(responseType.asSerializedObject());
        }
        // Metadata values all go in as text values.
        metaData.forEach((key, value) -> builder.putMetaData(key, MetaDataValue.newBuilder().setTextValue(value).build()));
        return builder.build();
    }

    public static String M(String value) {
        return value;
    }
}
