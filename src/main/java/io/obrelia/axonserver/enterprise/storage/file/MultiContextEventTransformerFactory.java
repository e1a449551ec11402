/*
 * Resolves an EventTransformerFactory for a context, using the context's metadata map.
 */
package io.obrelia.axonserver.enterprise.storage.file;

import io.obrelia.axonserver.localstorage.transformation.EventTransformerFactory;

import java.util.Map;

/**
 * Gives the event transformer factory of a context, from the context's metadata.
 */
public interface MultiContextEventTransformerFactory {

    EventTransformerFactory factoryForContext(String context, Map<String, String> metaData);
}
