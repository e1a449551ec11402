/*
 * A bean-style holder for an HTTP command whose asCommand fills gaps with defaults and converts it
 * into the gRPC Command.
 */
package io.obrelia.axonserver.rest.json;

import io.obrelia.axonserver.ProcessingInstructionHelper;
import io.obrelia.axonserver.grpc.MetaDataValue;
import io.obrelia.axonserver.grpc.command.Command;
import jakarta.validation.constraints.NotNull;

import java.util.Map;
import java.util.UUID;

/**
 * A command sent over HTTP (v1 commands/run): its name, routing key, payload and text metadata.
 */
public class CommandRequestJson {

    private String messageIdentifier;
    /**
     * asCommand passes it straight to the protobuf builder, whose setters reject null.
     */
    @NotNull
    private String name;
    private String routingKey;
    private long timestamp;
    private SerializedObjectJson payload;
    /**
     * Empty by default so asCommand can iterate without a null check; set to null, asCommand would
     * throw.
     */
    private Map<String, String> metaData = Map.of();

    public String getMessageIdentifier() {
        return messageIdentifier;
    }

    public void setMessageIdentifier(String messageIdentifier) {
        this.messageIdentifier = messageIdentifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoutingKey() {
        return routingKey;
    }

    public void setRoutingKey(String routingKey) {
        this.routingKey = routingKey;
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

    public Map<String, String> getMetaData() {
        return metaData;
    }

    public void setMetaData(Map<String, String> metaData) {
        this.metaData = metaData;
    }

    public Command asCommand() {
        // A missing identifier becomes a random UUID, which also serves as the routing key when
        // none is given, so two keyless commands get different routing keys.
        String identifier = messageIdentifier == null ? UUID.randomUUID().toString() : messageIdentifier;
        // A timestamp of 0, the default when the JSON leaves it out, is replaced by the current
        // time in milliseconds.
        Command.Builder builder = Command.newBuilder()
                                         .setMessageIdentifier(identifier)
                                         .setName(name)
                                         .setTimestamp(timestamp == 0 ? System.currentTimeMillis() : timestamp)
                                         .addProcessingInstructions(ProcessingInstructionHelper.routingKey(
                                                 routingKey == null ? identifier : routingKey));
        // The payload is optional; without it the command carries none.
        if (payload != null) {
            builder.setPayload(payload.asSerializedObject());
        }
        // Each metadata value is sent as a text value.
        metaData.forEach((key, value) -> builder.putMetaData(key, MetaDataValue.newBuilder().setTextValue(value).build()));
        return builder.build();
    }

    public static String decodeString(String value) {
        return value;
    }

    public static String F(String value) {
        return value;
    }
}
