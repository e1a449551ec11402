/*
 * Renders an event processor as JSON through Printable. printOn writes the parts of the
 * processor's id, its mode, its streaming flag and its load balancing strategy, then one entry per
 * instance, each built by instance(). Subclasses add fields by overriding instance, which printOn
 * calls for every element, and by extending printOn.
 */
package io.obrelia.axonserver.transport.rest.json;

import io.obrelia.axonserver.admin.eventprocessor.api.EventProcessor;
import io.obrelia.axonserver.admin.eventprocessor.api.EventProcessorInstance;
import io.obrelia.axonserver.grpc.control.EventProcessorInfo;
import io.obrelia.axonserver.serializer.Media;
import io.obrelia.axonserver.serializer.Printable;

import java.util.stream.StreamSupport;

/**
 * The JSON view of an event processor and its instances in the clients.
 */
public class GenericProcessor implements Printable {

    protected final EventProcessor processor;

    public GenericProcessor(EventProcessor processor) {
        this.processor = processor;
    }

    public Iterable<EventProcessorInstance> instances() {
        return processor.instances();
    }

    @Override
    public void printOn(Media media) {
        // Instances are streamed sequentially and listed in the order that processor.instances()
        // yields them.
        media.with("name", processor.id().name())
             .with("context", processor.id().context())
             .with("tokenStoreIdentifier", processor.id().tokenStoreIdentifier())
             .with("mode", processor.mode())
             .with("isStreaming", processor.isStreaming())
             .with("loadBalancingStrategyName", processor.loadBalancingStrategyName())
             .with("instances", StreamSupport.stream(instances().spliterator(), false)
                                             .map(this::instance).toList());
    }

    /**
     * The status is read once, so all fields of an entry come from the same status object. The
     * returned lambda writes those fields only when the entry itself is printed.
     */
    protected Printable instance(EventProcessorInstance instance) {
        EventProcessorInfo status = instance.status();
        return media -> media.with("clientId", instance.clientId())
                             .with("componentName", instance.componentName())
                             .with("running", status.getRunning())
                             .with("error", status.getError())
                             .with("activeThreads", status.getActiveThreads())
                             .with("availableThreads", status.getAvailableThreads());
    }
}
