package io.obrelia.axonserver.message;

import io.obrelia.axonserver.grpc.MetaDataValue;

import java.util.Map;
import java.util.Set;

/**
 * Narrows the targets a message may be routed to by the message's metadata.
 */
public interface MetaDataBasedTargetSelector {

    /**
     * @return the candidates that match the metadata best
     */
    Set<RoutingTarget> apply(Map<String, MetaDataValue> metaData, Set<RoutingTarget> candidates);

    /**
     * @return true when the selection would keep all candidates anyway
     */
    boolean canSkip();
}
