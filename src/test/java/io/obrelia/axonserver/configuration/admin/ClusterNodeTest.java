package io.obrelia.axonserver.configuration.admin;

import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

class ClusterNodeTest {

    /**
     * The node info that a node sends when it joins or connects carries its stored version, which the admin group
     * compares with the versions of the other nodes.
     */
    @Test
    void nodeInfoCarriesTheNodeVersion() {
        ClusterNode node = mock(ClusterNode.class, CALLS_REAL_METHODS);
        when(node.getName()).thenReturn("node-1");
        when(node.getTags()).thenReturn(Map.of());
        when(node.getVersion()).thenReturn(2);

        assertEquals(2, node.toNodeInfo().getVersion());
    }
}
