/*
 * Primary CompatConnections bean, a composite over an immutable delegate list that puts legacy
 * connections before bidirectional ones. Fan-out calls therefore reach the legacy connections
 * first, and clusterNode prefers their answer.
 */
package io.obrelia.axonserver.enterprise.cluster.internal.conman.compat;

import java.util.List;

import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

@Primary
@Component
public class CompatConnectionsImpl implements CompatConnections{

    private final List<CompatConnections> delegateList;

    public CompatConnectionsImpl(LegacyCompatConnections legacyCompatConnections, BiDiCompatConnections biDiCompatConnections) {
        this.delegateList = List.of(legacyCompatConnections,biDiCompatConnections);
    }

    @Override
    public List<CompatConnections> delegates() {
        return delegateList;
    }
}
