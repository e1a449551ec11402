package io.obrelia.axonserver.cluster;

import io.obrelia.axonserver.grpc.cluster.Config;

/**
 * Interface to inform the {@link RaftGroup} about a new {@link Config}.
 * The consumer will ensure that the new configuration is passed on to the {@link ClusterConfiguration} and is set as
 * the group's  {@link CurrentConfiguration}.
 */
public interface NewConfigurationConsumer {

    /**
     * Consumes the {@code newConfiguration}. When the newly provided configuration represents the current server as
     * removed from the group, the consumer will close the given {@link RaftGroup} and shutdown the node in question.
     *
     * @param newConfiguration the new configuration of servers forming the {@link RaftGroup}, provided by the group's
     *                         {@link ClusterConfiguration}
     */
    void consume(Config newConfiguration);
}
