/*
 * Converts metadata maps to and from JSON object text for HTTP headers, carrying values as strings
 * in both directions.
 */
package io.obrelia.axonserver.integration.http;

import io.obrelia.axonserver.grpc.MetaDataValue;
import io.obrelia.axonserver.integration.PayloadUtils;

import java.util.HashMap;
import java.util.Map;

import tools.jackson.core.JacksonException;
import tools.jackson.databind.ObjectMapper;
import tools.jackson.databind.node.ObjectNode;

/**
 * Utility class for JSON conversion of Axon Server metadata.
 */
public class HttpMetadata {

    private HttpMetadata() {
    }

    /**
     * Values are first turned into plain strings by PayloadUtils.toStringMap, then written as one
     * JSON object. A JacksonException gives an empty string instead of an exception.
     */
    public static String toJson(ObjectMapper objectMapper, Map<String, MetaDataValue> metadataMap) {
        var nameValueMap = PayloadUtils.toStringMap(metadataMap);

        try {
            return objectMapper.writeValueAsString(nameValueMap);
        } catch (JacksonException e) {
            return "";
        }
    }

    /**
     * Each top-level property becomes a text MetaDataValue built from the node's string value. A
     * successful parse returns a mutable HashMap, while a JacksonException returns an empty
     * immutable map.
     */
    public static Map<String, MetaDataValue> fromJson(ObjectMapper objectMapper, String metadataJson) {
        try {
            var result = new HashMap<String, MetaDataValue>();

            // The input must be a JSON object; other JSON shapes are rejected with a
            // JacksonException and give the empty map.
            var jsonNode = objectMapper.readValue(metadataJson, ObjectNode.class);
            jsonNode.properties().forEach(entry -> {
                result.put(entry.getKey(), MetaDataValue.newBuilder()
                        .setTextValue(entry.getValue().stringValue())
                        .build());
            });
            return result;
        } catch (JacksonException e) {
            return Map.of();
        }
    }
}
