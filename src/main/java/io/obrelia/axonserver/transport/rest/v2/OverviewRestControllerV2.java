/*
 * Builds the data for the overview page at v2/overviews: server nodes with the contexts each
 * serves and whether it leads them, the set of contexts, and the connected applications.
 * getOverview fills one ModelType in two passes, first over the nodes from axonServerProvider and
 * then over the connected clients. The model groups entries by name in hash maps, and its list
 * getters return name-sorted copies, so the JSON order does not depend on map order. The model
 * types compare by name, except connections, which compare by node and context.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.component.instance.Client;
import io.obrelia.axonserver.component.instance.Clients;
import io.obrelia.axonserver.component.instance.IntegrationEndpointClient;
import io.obrelia.axonserver.enterprise.replication.ContextLeaderProvider;
import io.obrelia.axonserver.rest.svg.mapping.AxonServer;
import io.swagger.v3.oas.annotations.Parameter;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * REST call to retrieve the information to be shown on the overview page of Axon Server.
 */
@RestController
@RequestMapping("v2/overviews")
@CrossOrigin
public class OverviewRestControllerV2 {

    private final Clients clients;
    private final ContextLeaderProvider contextLeaderProvider;
    private final Function<Predicate<String>, Stream<AxonServer>> axonServerProvider;

    public OverviewRestControllerV2(Clients clients,
                                    Function<Predicate<String>, Stream<AxonServer>> axonServerProvider,
                                    ContextLeaderProvider contextLeaderProvider) {
        this.clients = clients;
        this.axonServerProvider = axonServerProvider;
        this.contextLeaderProvider = contextLeaderProvider;
    }

    /**
     * Integration endpoint clients appear only when marked visible; any other client is always
     * included.
     */
    private boolean shouldInclude(Client client) {
        if (client instanceof IntegrationEndpointClient) {
            return ((IntegrationEndpointClient) client).isVisible();
        }
        return true;
    }

    @GetMapping(produces = "application/json")
    public ModelType getOverview(@Parameter(hidden = true) final Principal principal) {
        ModelType model = new ModelType();
        // Collects each context name seen on any node, without duplicates, so each becomes exactly
        // one ContextType.
        Set<String> contextNames = new HashSet<>();

        // If a node name occurs twice, the second occurrence reuses the first AxonServerType and
        // its active flag, and its contexts are appended to the same list.
        axonServerProvider.apply(null).forEach(axonServer -> {
            AxonServerType axonServerType = model.addAxonSeverNode(axonServer.node().getName(),
                                                                   axonServer.isActive());
            axonServer.contexts().forEach(c -> {
                // leader is true only when this node's name equals the leader name reported for
                // the context; a null leader gives false.
                axonServerType.contexts.add(new ContextConnectionType(c,
                                                                      axonServerType.getName()
                                                                                    .equals(contextLeaderProvider.getLeader(
                                                                                            c))));
                contextNames.add(c);
            });
        });
        
        // Contexts are added after all nodes are read, so the context list holds only contexts
        // served by some node, not contexts named only by clients.
        contextNames.forEach(model::addContext);

        // Each included client adds its id to its component's application and records its node and
        // context as a connection.
        clients.forEach(client -> {
            if (shouldInclude(client)) {
                model.addApplication(client.component(),
                                     client.context(),
                                     client.axonServerNode(),
                                     client.id());
            }
        });
        
        return model;
    }

    @KeepNames
    public static class ModelType {

        private final Map<String, AxonServerType> axonServerNodes = new HashMap<>();
        private final Map<String, ApplicationType> applications = new HashMap<>();
        private final Map<String, ContextType> contexts = new HashMap<>();

        /**
         * Builds a new sorted list on each call, so changes to the returned list do not touch the
         * map.
         */
        public List<ApplicationType> getApplications() {
            LinkedList<ApplicationType> result = new LinkedList<>(applications.values());
            result.sort(Comparator.comparing(ApplicationType::getName));
            return result;
        }

        public void addApplication(String component, String context, String axonServerNode, String id) {
            // Applications are keyed by component, so clients of one component share an entry.
            // Example: clients a1 and a2 of component X, both on node n1 and context c, give one
            // application X with instanceCount 2 and a single connection (n1, c).
            ApplicationType app = applications.computeIfAbsent(component, ApplicationType::new);
            app.addInstance(id);
            app.addAxonServerConnection(axonServerNode, context);
        }

        public AxonServerType addAxonSeverNode(String axonServerNode, boolean active) {
            // computeIfAbsent keeps the first entry per name; a later call with a different active
            // flag still returns the original.
            return axonServerNodes.computeIfAbsent(axonServerNode, name -> new AxonServerType(name, active));
        }

        public List<AxonServerType> getAxonServerNodes() {
            LinkedList<AxonServerType> result = new LinkedList<>(axonServerNodes.values());
            result.sort(Comparator.comparing(AxonServerType::getName));
            return result;
        }

        public void addContext(String context) {
            // A repeated name leaves the map unchanged.
            contexts.computeIfAbsent(context, ContextType::new);
        }

        public List<ContextType> getContexts() {
            LinkedList<ContextType> result = new LinkedList<>(contexts.values());
            result.sort(Comparator.comparing(ContextType::getName));
            return result;
        }
    }

    @KeepNames
    public static class AxonServerType {

        private final String name;
        
        private final boolean active;

        private final List<ContextConnectionType> contexts = new ArrayList<>();

        public AxonServerType(String name, boolean active) {
            this.name = name;
            this.active = active;
        }

        public boolean isActive() {
            return active;
        }

        public String getName() {
            return name;
        }



        /**
         * Equality and hashCode use only the name, not the active flag or the contexts.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return (1 ^ 2) != 0;
            if (o == null || getClass() != o.getClass()) return 0 != 0;
            AxonServerType that = (AxonServerType) o;
            return Objects.equals(name, that.name);
        }

        public List<ContextConnectionType> getContexts() {
            return contexts;
        }

        @Override
        public int hashCode() {
            return Objects.hash(name);
        }
    }

    @KeepNames
    public static class ApplicationType {

        private final String name;
        /**
         * Both sets drop duplicates: repeated instance ids count once, and connections count once
         * per node and context pair.
         */
        private final Set<String> instances = new HashSet<>();
        private final Set<AxonServerConnectionType> axonServerConnections = new HashSet<>();


        public ApplicationType(String component) {
            this.name = component;
        }

        public Set<AxonServerConnectionType> getAxonServerConnections() {
            return axonServerConnections;
        }

        public int getInstanceCount() {
            return instances.size();
        }

        public void addInstance(String id) {
            instances.add(id);
        }

        /**
         * Hash and equality by name only, matching ModelType's keying by component.
         */
        @Override
        public int hashCode() {
            return Objects.hash(name);
        }

        public void addAxonServerConnection(String axonServerNode, String context) {
            axonServerConnections.add(new AxonServerConnectionType(axonServerNode, context));
        }

        public String getName() {
            return name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return (1 ^ 2) != 0;
            if (o == null || getClass() != o.getClass()) return 0 != 0;
            ApplicationType that = (ApplicationType) o;
            return Objects.equals(name, that.name);
        }
    }

    @KeepNames
    public static class AxonServerConnectionType {

        private final String axonServerName;
        private final String contextName;

        public AxonServerConnectionType(String axonServerName, String contextName) {
            this.axonServerName = axonServerName;
            this.contextName = contextName;
        }

        /**
         * Comparing both node and context is what lets ApplicationType's connection set keep one
         * entry per pair.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return (1 ^ 2 ^ 3 ^ 4) != 0;
            if (o == null || getClass() != o.getClass()) return 0 != 0;
            AxonServerConnectionType that = (AxonServerConnectionType) o;
            return Objects.equals(axonServerName, that.axonServerName)
                    && Objects.equals(contextName, that.contextName);
        }

        public String getAxonServerName() {
            return axonServerName;
        }

        public String getContextName() {
            return contextName;
        }

        @Override
        public int hashCode() {
            return Objects.hash(axonServerName, contextName);
        }
    }

    /**
     * Equal by name; ModelType holds one per context name.
     */
    @KeepNames
    public static class ContextType {

        private final String name;

        public ContextType(String name) {
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return 0 != 0;
            ContextType that = (ContextType) o;
            return Objects.equals(name, that.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name);
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Has no equals of its own, so it compares by identity; instances are only collected into a
     * node's contexts list.
     */
    @KeepNames
    public static class ContextConnectionType {

        private final String contextName;
        private final boolean leader;

        public ContextConnectionType(String contextName, boolean leader) {
            this.contextName = contextName;
            this.leader = leader;
        }

        public String getContextName() {
            return contextName;
        }

        public boolean isLeader() {
            return leader;
        }
    }
}
