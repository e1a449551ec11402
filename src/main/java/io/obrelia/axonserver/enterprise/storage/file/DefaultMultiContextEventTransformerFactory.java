/*
 * Gives every context the same injected EventTransformerFactory, whatever the context name or
 * metadata.
 */
package io.obrelia.axonserver.enterprise.storage.file;

import io.obrelia.axonserver.localstorage.transformation.EventTransformerFactory;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class DefaultMultiContextEventTransformerFactory implements MultiContextEventTransformerFactory {

    private final EventTransformerFactory eventTransformerFactory;

    public DefaultMultiContextEventTransformerFactory(
            EventTransformerFactory eventTransformerFactory) {
        this.eventTransformerFactory = eventTransformerFactory;
    }

    @Override
    public EventTransformerFactory factoryForContext(String context, Map<String, String> metaData) {
        // Both arguments are ignored, so the metadata read in DefaultLocalTierFactory has no
        // effect on which transformer factory is chosen.
        return eventTransformerFactory;
    }
}
