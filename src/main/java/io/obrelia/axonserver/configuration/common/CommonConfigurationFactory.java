/*
 * Builds simple anonymous implementations of the tracking processor and event processor interfaces
 * that just return the values they were created with. Plugin package creation is left to
 * implementors. The two-argument tracking processor overload delegates to the three-argument one.
 */
package io.obrelia.axonserver.configuration.common;

public interface CommonConfigurationFactory {

    /**
     * Captures the three arguments without any checks, so null arguments come back unchanged from
     * the accessors.
     */
    default TrackingEventProcessor trackingEventProcessor(String processor, String context,
                                                          String tokenstore) {
        return new TrackingEventProcessor() {
            @Override
            public String name() {
                return processor;
            }

            @Override
            public String context() {
                return context;
            }

            @Override
            public String tokenStoreIdentifier() {
                return tokenstore;
            }
        };
    }

    /**
     * Wraps a tracking processor built elsewhere together with a strategy string.
     */
    default EventProcessor eventProcessor(TrackingEventProcessor trackingEventProcessor,
                                          String strategy) {
        return new EventProcessor() {
            @Override
            public TrackingEventProcessor processor() {
                return trackingEventProcessor;
            }

            @Override
            public String strategy() {
                return strategy;
            }
        };
    }

    /**
     * Delegates with an empty token store identifier, for callers that have none.
     */
    default TrackingEventProcessor trackingEventProcessor(String processor, String context) {
        return trackingEventProcessor(processor, context, "");
    }

    /**
     * Abstract, so each implementation chooses the concrete plugin package it returns.
     */
    PluginPackage pluginPackage(String name, String version, String filename);
}
