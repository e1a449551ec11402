/*
 * Creates the JPA-backed versions of the common configuration objects for callers that work
 * through the CommonConfigurationFactory interface. Plugin packages and tracking event processors
 * are built as their Jpa entity classes. Event processors are plain in-memory wrappers and are
 * never persisted here.
 */
package io.obrelia.axonserver.configuration.common.jpa;

import io.obrelia.axonserver.configuration.common.CommonConfigurationFactory;
import io.obrelia.axonserver.configuration.common.EventProcessor;
import io.obrelia.axonserver.configuration.common.PluginPackage;
import io.obrelia.axonserver.configuration.common.TrackingEventProcessor;

import org.springframework.stereotype.Component;

@Component
public class CommonConfigurationFactoryJpa implements CommonConfigurationFactory {

    @Override
    public PluginPackage pluginPackage(String symbolicName, String packageVersion, String mainJarFileName) {
        return new PluginPackageJpa(symbolicName, packageVersion, mainJarFileName);
    }

    @Override
    public TrackingEventProcessor trackingEventProcessor(String name, String context,
                                                         String tokenStoreId) {
        return new TrackingEventProcessorJpa(name, context, tokenStoreId);
    }

    /**
     * Builds an anonymous EventProcessor that only holds both arguments. strategy() returns
     * tokenStoreIdentifier exactly as it was passed in, and that value need not match the wrapped
     * processor's own token store identifier.
     */
    public EventProcessor eventProcessor(TrackingEventProcessor processor, String tokenStoreIdentifier) {
        return new EventProcessor() {
            @Override
            public TrackingEventProcessor processor() {
                return processor;
            }

            @Override
            public String strategy() {
                return tokenStoreIdentifier;
            }
        };
    }
}
