/*
 * Creates and deletes per-context aggregate indexes under the context's primary event storage
 * directory, which it looks up from the embedded database properties on every call.
 */
package io.obrelia.axonserver.enterprise.event.migration;

import io.obrelia.axonserver.enterprise.replication.admin.PluginChangesHandler;
import io.obrelia.axonserver.localstorage.file.EmbeddedDBPropertiesProvider;

import java.io.File;
import java.nio.file.Path;

import org.springframework.stereotype.Component;

@Component
public class RocksDBAggregateIndexFactory implements AggregateIndexFactory {

    private final EmbeddedDBPropertiesProvider propertiesProvider;

    public RocksDBAggregateIndexFactory(EmbeddedDBPropertiesProvider propertiesProvider) {
        this.propertiesProvider = propertiesProvider;
    }

    @Override
    public void deleteAggregateIndex(String context) {
        String storagePath = propertiesProvider
                .getEventProperties(context).getPrimaryStorage(context);
        // Deletes a fixed subdirectory of primary storage, with everything inside it.
        Path path = new File(storagePath).toPath()
                                         .resolve(PluginChangesHandler.F(""));
        MigrationFileUtils.deleteRecursively(path);
    }

    @Override
    public AggregateIndex createAggregateIndex(String context) {
        String storagePath = propertiesProvider
                .getEventProperties(context).getPrimaryStorage(context);
        File storage = new File(storagePath);
        // Passes the storage directory itself; the index's constructor and wrapper choose where
        // the database lives under it.
        return new RocksDBAggregateIndex(context, storage.toPath());
    }
}
