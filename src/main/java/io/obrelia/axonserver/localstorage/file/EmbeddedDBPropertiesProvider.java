/*
 * Answers storage questions for a context by combining node-wide settings with what the runtime
 * context registry knows. The event and snapshot settings are the same for every context. Meta
 * data lookups go through the registry, so a context missing from it yields empty meta data, and
 * every property then falls back to its default.
 */
package io.obrelia.axonserver.localstorage.file;

import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.localstorage.ContextPropertyDefinition;
import io.obrelia.axonserver.localstorage.EventTypeContext;
import org.springframework.stereotype.Component;

import java.util.Map;
import java.util.Optional;

/**
 * Gives the storage settings of a context: the node's settings for events and snapshots, and the context's meta
 * data, which holds its tier configuration.
 */
@Component
public class EmbeddedDBPropertiesProvider {

    private final EmbeddedDBProperties embeddedDBProperties;
    private final Contexts contexts;

    public EmbeddedDBPropertiesProvider(EmbeddedDBProperties embeddedDBProperties, Contexts contexts) {
        this.embeddedDBProperties = embeddedDBProperties;
        this.contexts = contexts;
    }

    /**
     * The context is not used: every context gets the same event settings object, and the same
     * holds for snapshots below.
     */
    public StorageProperties getEventProperties(String context) {
        return embeddedDBProperties.getEvent();
    }

    public StorageProperties getSnapshotProperties(String context) {
        return embeddedDBProperties.getSnapshot();
    }

    public StorageProperties getProperties(EventTypeContext eventTypeContext) {
        // A base type reads the event settings; any other type reads the snapshot settings.
        return eventTypeContext.isBaseType() ? getEventProperties(eventTypeContext.getName())
                : getSnapshotProperties(eventTypeContext.getName());
    }

    /**
     * @return the meta data of the context, empty when the context is not known here
     */
    public Optional<Map<String, String>> getContextMetaData(String context) {
        return contexts.findById(context).map(Context::getMetaDataMap);
    }

    /**
     * @return the directory of the context's events in the primary storage location
     */
    public String eventsBasePath(String context) {
        // The primary storage of the event settings gives the path for the context; the snapshot
        // path below is found the same way from the snapshot settings.
        return embeddedDBProperties.getEvent().getPrimaryStorage(context);
    }

    /**
     * @return the directory of the context's snapshots in the primary storage location
     */
    public String snapshotsBasePath(String context) {
        return embeddedDBProperties.getSnapshot().getPrimaryStorage(context);
    }

    /**
     * @return the value of the property in the context's meta data, the default value when the context does not
     * set it
     */
    public long property(String context, ContextPropertyDefinition property, long defaultValue) {
        // A missing context or a missing key gives the default, while a value that is not a whole
        // number makes Long.parseLong throw. Example: meta data holding "5" under the key gives 5.
        return getContextMetaData(context).map(metaData -> metaData.get(property.key()))
                                          .map(Long::parseLong)
                                          .orElse(defaultValue);
    }
}
