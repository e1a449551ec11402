/*
 * Signals a failed plugin configuration check, keeping the errors grouped per key and passing
 * their text as the message under the invalid-plugin-configuration error code.
 */
package io.obrelia.axonserver.plugin;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.integration.rsocket.RsocketClients;
import io.obrelia.axonserver.rest.NodeAndRole;

import java.util.Map;
import java.util.StringJoiner;

/**
 * Exception thrown when validating plugin configuration.
 */
public class ConfigurationValidationException extends MessagingPlatformException {
    private Map<String, Iterable<ConfigurationError>> errors;


    public ConfigurationValidationException(Map<String, Iterable<ConfigurationError>> errors) {
        // The map's text is built before the field is set, so a null map fails here.
        super(ErrorCode.INVALID_PLUGIN_CONFIGURATION, errors.toString());
        this.errors = errors;
    }

    @Override
    public String toString() {
        // Only one element is added, so the joiner's separator never appears; just the prefix and
        // suffix wrap it.
        return new StringJoiner(RsocketClients.decode(""),
                                ConfigurationValidationException.class.getSimpleName() + "[",
                                NodeAndRole.decode(""))
                .add("errors=" + errors)
                .toString();
    }
}
