/*
 * Response item that carries a request count for one source, target and context, built either from
 * a Micrometer Timer or from an AxonServerMetric. Both constructors read the same source, target,
 * context and request tags and take the count from the metric. Component names are looked up
 * through PlatformClientComponents only when a name getter is called.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.component.instance.PlatformClientComponents;
import io.obrelia.axonserver.metric.AxonServerMetric;
import io.micrometer.core.instrument.Timer;

@KeepNames
public class CounterMetric {

    private final String source;
    private final String target;
    private final String context;
    private final String name;
    private final long count;
    private final PlatformClientComponents clientComponents;

    public CounterMetric(AxonServerMetric metric, PlatformClientComponents clientComponents) {
        this.source = metric.tag("source");
        this.target = metric.tag("target");
        this.context = metric.tag("context");
        this.name = metric.tag("request");
        this.count = metric.getCount();
        this.clientComponents = clientComponents;
    }

    public CounterMetric(Timer timer, PlatformClientComponents clientComponents) {
        this.source = timer.getId().getTag("source");
        this.target = timer.getId().getTag("target");
        this.context = timer.getId().getTag("context");
        this.name = timer.getId().getTag("request");
        this.count = timer.count();
        this.clientComponents = clientComponents;
    }

    public String getContext() {
        return context;
    }

    public long getCount() {
        return count;
    }

    public String getTarget() {
        return target;
    }

    /**
     * A metric without a source tag leaves this field null, and it is reported as unknown instead
     * of being looked up.
     */
    public String getSourceComponentName() {
        if (source == null) {
            return "unknown";
        }
        return clientComponents.componentName(source);
    }

    public String getSource() {
        return source;
    }

    public String getTargetComponentName() {
        if (target == null) {
            return "unknown";
        }
        return clientComponents.componentName(target);
    }

    public String getName() {
        return name;
    }
}
