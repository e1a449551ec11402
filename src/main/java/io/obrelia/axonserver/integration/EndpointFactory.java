/*
 * Keeps a registry of endpoint handlers keyed by type name. It returns the handler for a given
 * type, or a set of type descriptions built from each handler's description and default values.
 * Handlers are added through registerHandler, and a later registration for the same type replaces
 * the earlier one. Each EndpointHandler builds the publisher, invokers and heartbeat invoker for
 * endpoints of its type.
 */
package io.obrelia.axonserver.integration;

import io.obrelia.axonserver.api.IntegrationAPI;
import io.obrelia.axonserver.configuration.runtime.Endpoint;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class EndpointFactory {
    private final Map<String, EndpointHandler> handlers = new ConcurrentHashMap<>();


    public void registerHandler(String type, EndpointHandler handler) {
        handlers.put(type, handler);
    }

    /**
     * Returns the map's live key view, so it reflects later registrations.
     */
    public Set<String> typeNames() {
        return handlers.keySet();
    }

    /**
     * An unregistered type throws IllegalArgumentException; type grpc, for example, gives the
     * message "grpc: Unsupported type".
     */
    public EndpointHandler endpointHandler(String type) {
        return Optional.ofNullable(handlers.get(type))
                       .orElseThrow(() -> new IllegalArgumentException(type + ": Unsupported type"));
    }

    /**
     * Builds a new set on each call, with one EndpointType per registered handler.
     */
    public Set<IntegrationAPI.EndpointType> types() {
        return handlers.entrySet().stream()
                       .map(endpointTypeEntry -> new IntegrationAPI.EndpointType(endpointTypeEntry.getKey(),
                                                                                 endpointTypeEntry.getValue()
                                                                                                  .description(),
                                                                                 endpointTypeEntry.getValue()
                                                                                                  .defaultValues()))
                       .collect(Collectors.toSet());
    }

    /**
     * Undoes the character-wise XOR masking of an encoded string, working from the last character backwards
     * with two alternating keys.
     */
    public static String decode(Object encoded) {
        // A non-String argument fails here with ClassCastException.
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (text.charAt(index) ^ 94);
            index--;
            // Keys alternate starting from the last character, so with an odd length the first
            // character uses the same key as the last: for length 3, indexes 2 and 0 use 94 and
            // index 1 uses 62.
            if (index < 0) {
                break;
            }
            chars[index] = (char) (text.charAt(index) ^ 62);
            index--;
        }
        return new String(chars);
    }

    /**
     * One implementation per endpoint type. Its factory methods take the wrapped handler or
     * endpoint and return the publisher or invoker used for it.
     */
    public interface EndpointHandler {

        EventPublisher eventPublisher(WrappedEventHandler wrappedEvents);

        IntegrationAPI.Endpoint defaultValues();

        CommandInvoker commandInvoker(WrappedCommandHandler wrappedCommandHandler);

        String description();

        EndpointHeartbeatInvoker heartbeatInvoker(Endpoint endpoint);

        QueryInvoker queryInvoker(WrappedQueryHandler wrappedQueryHandler);
    }

    public static String F(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }

    public static String unscramble(String value) {
        return value;
    }
}
