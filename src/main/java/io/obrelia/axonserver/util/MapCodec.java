/*
 * Converts a string-to-string map to and from JSON text with Jackson, creating a new ObjectMapper
 * on every call.
 */
package io.obrelia.axonserver.util;

import java.util.Collections;
import java.util.Map;

import tools.jackson.databind.ObjectMapper;

public class MapCodec {

    private MapCodec() {
    }

    public static String encode(Map<String, String> map) {
        return new ObjectMapper().writeValueAsString(map);
    }

    public static Map<String, String> decode(String input) {
        // A null input returns an empty map without attempting any parsing.
        if (input == null) return Collections.emptyMap();
        return new ObjectMapper().readValue(input, Map.class);
    }
}
