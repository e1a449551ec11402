/*
 * Converts plugin configuration between JSON text and nested maps with one shared Jackson
 * ObjectMapper, treating null (and, when reading, empty text) as no configuration. It also offers
 * a static XOR helper on characters and a pass-through F.
 */
package io.obrelia.axonserver.plugin;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;

import java.util.Map;

import org.springframework.stereotype.Component;

import tools.jackson.core.JacksonException;
import tools.jackson.databind.ObjectMapper;

@Component
public class PluginConfigurationSerializer {

    private final ObjectMapper objectMapper = new ObjectMapper();

    // XORs every character of the given string with a fixed key.
    public static String unscramble(Object object) {
        // A non-String argument fails here with ClassCastException, and a null one fails at
        // length().
        String scrambled = (String) object;
        int length = scrambled.length();
        char[] chars = new char[length];
        // Both keys evaluate to 74 (64 ^ 10), so even and odd positions get the same XOR; for
        // example 'A' (65) becomes 65 ^ 74 = 11, and running the method again restores 65.
        int t = (4 << 4) ^ (5 << 1);
        int h = (4 << 4) ^ (5 << 1);
        int evenEnd = length - 1;
        String source = scrambled;
        for (int i = 0; i <= evenEnd; ++i) {
            chars[i] = (char) (source.charAt(i) ^ t);
            // Moves to the odd index within the same pass; the break ends odd-length strings after
            // their last even character.
            if (++i > evenEnd) break;
            chars[i] = (char) (source.charAt(i) ^ h);
        }
        return new String(chars);
    }

    /**
     * Returns null rather than an empty map for null or empty text.
     */
    public Map<String, Map<String, Object>> deserialize(String configuration) {
        if (configuration != null && !configuration.isEmpty()) {
            try {
                return objectMapper.readValue(configuration, Map.class);
            } catch (JacksonException e) {
                // The raw input is put into the exception message.
                throw new MessagingPlatformException(ErrorCode.OTHER, "Deserializing configuration failed: " + configuration, e);
            }
        }
        return null;
    }

    public String serialize(Map<String, Map<String, Object>> configuration) {
        if (configuration == null) {
            return null;
        } else {
            return objectMapper.writeValueAsString(configuration);
        }
    }

    public static String F(String value) {
        return value;
    }
}
