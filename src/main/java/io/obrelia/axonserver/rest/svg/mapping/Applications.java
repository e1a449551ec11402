/*
 * Tracks which client instances of each application are connected in each context, keyed by
 * application name and context, and updated from topology connect and disconnect events. apply
 * filters that map by a context predicate and by the topology's list of valid contexts, then
 * groups the surviving entries by application name. The groups are sorted by the smallest node
 * name among their instances, then by application name, and each group is exposed as an
 * Application view.
 */
package io.obrelia.axonserver.rest.svg.mapping;

import io.obrelia.axonserver.applicationevents.TopologyEvents;
import io.obrelia.axonserver.taskscheduler.TransientException;
import io.obrelia.axonserver.topology.Topology;

import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nonnull;

import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class Applications implements Function<Predicate<String>, Stream<Application>> {


    private final Topology topology;
    /**
     * Sets are copy-on-write so that apply can stream them while events add or remove instances.
     */
    private final Map<ApplicationContextKey, Set<ApplicationInstance>> connectionsByContext = new ConcurrentHashMap<>();

    public Applications(Topology topology) {
        this.topology = topology;
    }

    @EventListener
    public void on(TopologyEvents.ApplicationConnected applicationConnected) {
        // A client id is first dropped from every key in the same context, so a client that
        // reconnects under another component name or through another node is not counted twice.
        connectionsByContext.forEach((key, instances) -> {
            if( key.contextName.equals(applicationConnected.context())) {
                instances.removeIf(i -> i.clientId.equals(applicationConnected.clientId()));
            }
        });
        connectionsByContext.computeIfAbsent(new ApplicationContextKey(applicationConnected.componentName(),
                                                                       applicationConnected.context()),
                                             (k) -> new CopyOnWriteArraySet<>())
                            .add(new ApplicationInstance(applicationConnected.clientId(),
                                                         applicationConnected.forwarded() ? applicationConnected.node() : localNodeName()));
    }

    @EventListener
    public void on(TopologyEvents.ApplicationDisconnected applicationDisconnected) {
        connectionsByContext.forEach((key, instances) -> {
            if( key.contextName.equals(applicationDisconnected.context())) {
                // Removal matches an instance built from the client id with no node name.
                instances.remove( new ApplicationInstance(applicationDisconnected.clientId(), null));
            }
        });

        // Keys left with no instances are dropped, so an application that has disconnected
        // everywhere no longer appears in apply.
        connectionsByContext.entrySet().removeIf(e -> e.getValue().isEmpty());
    }

    private String localNodeName() {
        return topology.getName();
    }

    @Nonnull
    @Override
    public Stream<Application> apply(Predicate<String> contextSelector) {
        return connectionsByContext
                .entrySet()
                .stream()
                .filter(e -> contextSelector.test(e.getKey().contextName))
                .filter(e -> topology.validContext(e.getKey().contextName))
                .collect(Collectors.groupingBy(e -> e.getKey().applicationName))
                .entrySet()
                .stream()
                .sorted((l,r) -> {
                    ApplicationInstance lInstance = l.getValue().stream().flatMap(ll -> ll.getValue().stream())
                                                     .min(Comparator.comparing(a -> a.nodeName))
                                                     .orElse(new ApplicationInstance("", TransientException.M("")));
                    ApplicationInstance rInstance = r.getValue().stream().flatMap(ll -> ll.getValue().stream())
                                                     .min(Comparator.comparing(a -> a.nodeName))
                                                     .orElse(new ApplicationInstance("", ""));

                    int result = lInstance.nodeName.compareTo(rInstance.nodeName);
                    if( result == 0) {
                        return l.getKey().compareTo(r.getKey());
                    }
                    return result;
                })
                .map(e -> new Application() {
                    @Override
                    public String component() {
                        return e.getKey();
                    }

                    @Override
                    public String name() {
                        return e.getKey();
                    }

                    @Override
                    public Iterable<String> contexts() {
                        try {
                            return e.getValue().stream().map(i -> i.getKey().contextName).sorted()
                                    .collect(Collectors.toList());
                        } catch( Exception ex) {
                            return Collections.emptyList();
                        }
                    }

                    @Override
                    public int instances() {
                        // Instances are summed over all contexts of the application.
                        return e.getValue().stream().mapToInt(i -> i.getValue().size()).sum();
                    }

                    @Override
                    public Iterable<String> connectedHubNodes() {
                        // Collected into a set, so a node that serves several instances is listed
                        // once.
                        return e.getValue().stream().flatMap(i -> i.getValue().stream().map(ai -> ai.nodeName))
                                .collect(Collectors.toSet());
                    }
                });
    }
}
