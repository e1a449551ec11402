package io.obrelia.axonserver.enterprise.cluster.internal;

import io.grpc.Channel;

/**
 * Provides a connection channel to the leader.
 */
public interface LeaderChannelProvider {

    Channel channel(String name);
}
