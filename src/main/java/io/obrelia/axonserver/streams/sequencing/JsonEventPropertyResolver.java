/*
 * Evaluates a JsonPath expression against the event payload, decoded as UTF-8 text.
 */
package io.obrelia.axonserver.streams.sequencing;

import com.jayway.jsonpath.JsonPath;
import io.obrelia.axonserver.grpc.event.Event;

/**
 * Reads a property from a JSON payload with a JsonPath expression, such as {@code $.id}.
 */
public class JsonEventPropertyResolver implements EventPropertyResolver {

    /**
     * Holds no state, so this single instance can be shared.
     */
    public static final JsonEventPropertyResolver INSTANCE = new JsonEventPropertyResolver();

    @Override
    public Object resolve(Event event, String expression) {
        // The payload is parsed again on every call.
        return JsonPath.read(event.getPayload().getData().toStringUtf8(), expression);
    }
}
