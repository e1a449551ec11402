/*
 * Checks how ApplicationLimitationService counts unique clients from topology and cluster events,
 * and how it uses the licence's maximum connections to decide whether a client may send requests.
 * Connect events add a client's connection on a node, and disconnect events remove it. An
 * instance-disconnected event removes every connection on that node.
 */
package io.obrelia.axonserver.limits;

import io.micrometer.core.instrument.simple.SimpleMeterRegistry;
import io.obrelia.axonserver.applicationevents.TopologyEvents;
import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.enterprise.cluster.events.ClusterEvents;
import io.obrelia.axonserver.topology.Topology;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

class ApplicationLimitationServiceTest {

    /**
     * Clients are counted once across the nodes they connect to; a new client is allowed only below the licence's
     * number of connections, a connected one always; a client stays counted until its last connection goes, and a
     * node that leaves takes its clients with it.
     */
    @Test
    void uniqueClientsAreCountedAcrossNodesAndLimitNewOnes() {
        Topology topology = mock(Topology.class);
        when(topology.getName()).thenReturn("node-1");
        FeatureChecker features = mock(FeatureChecker.class);
        // One connection is allowed, so once client-1 is counted, any other new client is over the
        // limit.
        when(features.maxConnections()).thenReturn(1);
        ApplicationLimitationService service = new ApplicationLimitationService(new SimpleMeterRegistry(), topology,
                                                                                features);

        // The same client connects through node-1 and node-2. It is counted once, so the total is
        // 1, not 2.
        service.on(new TopologyEvents.ApplicationConnected("default", "app", "client-1", "billing", "node-1", null));
        service.on(new TopologyEvents.ApplicationConnected("default", "app", "client-1", "billing", "node-2",
                                                           "node-2"));
        assertEquals(1, service.getTotalUniqueClients());
        assertTrue(service.allowRequestFromClientId("client-1"));
        // client-2 is new and the count already equals the maximum of 1, so it is refused.
        // client-1 passes because it is already connected.
        assertFalse(service.allowRequestFromClientId("client-2"));

        // Dropping the node-1 connection leaves the node-2 one, so client-1 is still connected.
        service.on(new TopologyEvents.ApplicationDisconnected("default", "billing", "client-1", "node-1"));
        assertTrue(service.isClientConnected("client-1"));

        // node-2 leaving removes client-1's last connection. The count drops to 0, which makes
        // room for client-2.
        service.on(new ClusterEvents.AxonServerInstanceDisconnected("node-2"));
        assertEquals(0, service.getTotalUniqueClients());
        assertTrue(service.allowRequestFromClientId("client-2"));
    }
}
