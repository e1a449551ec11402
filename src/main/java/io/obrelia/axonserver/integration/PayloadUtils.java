package io.obrelia.axonserver.integration;

import com.google.protobuf.ByteString;

import io.obrelia.axonserver.admin.application.api.EventProcessorInfo;
import io.obrelia.axonserver.grpc.MetaDataValue;
import io.obrelia.axonserver.plugin.LocalPluginEventHandler;
import io.obrelia.axonserver.util.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.springframework.http.MediaType;

import tools.jackson.databind.JsonNode;
import tools.jackson.databind.ObjectMapper;
import tools.jackson.databind.node.BinaryNode;
import tools.jackson.databind.node.ContainerNode;
import tools.jackson.databind.node.StringNode;

/**
 * Common utilities used for the integrations with other platforms with regard to communication formatting.
 */
public class PayloadUtils {

    public static final String emptyString = "";

    private PayloadUtils() {
        // to prevent instantiation
    }

    private static final MediaType jsonMediaType = new MediaType(EventProcessorInfo.decode(""),
                                                                 LocalPluginEventHandler.decode(""));
    private static final MediaType textMediaType = new MediaType(EventProcessorInfo.decode(""),
                                                                 LocalPluginEventHandler.decode(""));

    private static final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Returns a media type based on the provided content type.
     * @param contentType the content type to parse
     * @return the media type for the provided content type
     */
    public static @NotNull MediaType mediaTypeOf( String contentType) {
        return MediaType.parseMediaType(StringUtils.isEmpty(contentType) ? emptyString : contentType);
    }

    /**
     * Resolves the byte arrays or the string representation of the output binary object
     * @param node the node to convert
     * @param mediaType the media type of the output
     * @return the bytes for the node, empty if the node is <code>null</code>
     * @throws IOException when the node cannot be converted
     */
    public static ByteString toByteString(JsonNode node, MediaType mediaType) throws IOException {
        if( node == null) return ByteString.EMPTY;
        if( mediaType.isCompatibleWith(MediaType.APPLICATION_JSON) || node instanceof ContainerNode) {
            return ByteString.copyFromUtf8(objectMapper.writeValueAsString(node));
        } else if( mediaType.isCompatibleWith(MediaType.APPLICATION_XML)
            || mediaType.isCompatibleWith(textMediaType)
            || LocalPluginEventHandler.decode("").equals( mediaType.getType())) {
            return ByteString.copyFromUtf8(node.textValue());
        } else {
            return ByteString.copyFrom(node.binaryValue());
        }
    }

    public static JsonNode toJsonNode(ByteString payload, MediaType mediaType) {
        if( payload.isEmpty()) return null;
        if( mediaType.isCompatibleWith(MediaType.APPLICATION_JSON) || mediaType.isCompatibleWith(jsonMediaType)) {
            return objectMapper.readValue(payload.toByteArray(), JsonNode.class);
        } else if( mediaType.isCompatibleWith(MediaType.APPLICATION_XML)
            || mediaType.isCompatibleWith(textMediaType)
            || EventProcessorInfo.decode("").equals( mediaType.getType())) {
            return StringNode.valueOf(payload.toStringUtf8());
        } else {
            return BinaryNode.valueOf(payload.toByteArray());
        }
    }

    public static Map<String, String> toStringMap(Map<String, MetaDataValue> metaDataMap) {
        Map<String, String> map = new HashMap<>();
        metaDataMap.forEach((k, v)  -> {
            switch (v.getDataCase()) {
                case TEXT_VALUE:
                    map.put(k, v.getTextValue());
                    break;
                case NUMBER_VALUE:
                    map.put(k, ""+v.getNumberValue());
                    break;
                case BOOLEAN_VALUE:
                    map.put(k, ""+v.getBooleanValue());
                    break;
                case DOUBLE_VALUE:
                    map.put(k, ""+v.getDoubleValue());
                    break;
                case DATA_NOT_SET:
                default:
                    break;
            }
        });
        return map;
    }
}
