/*
 * Reacts to each new cluster configuration by calling CompatConnections.synchronize, without
 * reading the Config contents.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import io.obrelia.axonserver.cluster.NewConfigurationConsumer;
import io.obrelia.axonserver.enterprise.cluster.internal.conman.compat.CompatConnections;
import io.obrelia.axonserver.grpc.cluster.Config;

import org.springframework.stereotype.Component;

@Component
public class NewConfigurationConsumerImpl implements NewConfigurationConsumer {

    private final CompatConnections compatConnections;

    public NewConfigurationConsumerImpl(
                                        CompatConnections compatConnections) {
        this.compatConnections = compatConnections;
    }

    @Override
    public void consume(Config config) {
        // The config argument is ignored, so every configuration change triggers synchronize
        // whatever changed.
        compatConnections.synchronize();
    }
}
