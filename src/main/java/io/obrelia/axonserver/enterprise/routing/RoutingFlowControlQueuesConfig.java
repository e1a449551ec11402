/*
 * Spring configuration that builds the two per-client flow-control queues used to dispatch queries
 * and commands. Both beans follow the same recipe. Each registers queue size and wait metrics
 * through DispatchQueueMetrics together with the client id registry. Each takes a capacity per
 * client from a property that defaults to 10000. Each passes ErrorCode.TOO_MANY_REQUESTS to
 * FlowControlQueues.
 */
package io.obrelia.axonserver.enterprise.routing;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.grpc.ClientIdRegistry;
import io.obrelia.axonserver.message.DispatchQueueMetrics;
import io.obrelia.axonserver.message.FlowControlQueues;
import io.obrelia.axonserver.message.command.WrappedCommand;
import io.obrelia.axonserver.message.query.QueryInstruction;
import io.obrelia.axonserver.metric.BaseMetricName;
import io.obrelia.axonserver.metric.MeterFactory;

import java.util.Comparator;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class RoutingFlowControlQueuesConfig {

    @Bean
    public FlowControlQueues<QueryInstruction> queryFlowControlQueues(MeterFactory meterFactory,
                                                                      ClientIdRegistry clientIdRegistry,
                                                                      @Value("${obrelia.axonserver.query-queue-capacity-per-client:10000}")
                                                                              int capacityPerClient) {
        // Query metrics use the QUERY_QUEUE_SIZE and QUERY_QUEUE_WAIT names, which keeps them
        // apart from the command queue's metrics.
        DispatchQueueMetrics dispatchQueueMetrics = new DispatchQueueMetrics(meterFactory,
                BaseMetricName.QUERY_QUEUE_SIZE,
                BaseMetricName.QUERY_QUEUE_WAIT,
                clientIdRegistry);
        // The natural priority order is reversed, so higher priority values come first: an
        // instruction with priority 5 sorts ahead of one with priority 1.
        return new FlowControlQueues<>(Comparator.comparing(QueryInstruction::priority).reversed(),
                capacityPerClient,
                dispatchQueueMetrics,
                ErrorCode.TOO_MANY_REQUESTS);
    }

    /**
     * The capacity is read from its own property, separate from the query queue's, so each queue
     * can be sized without touching the other.
     */
    @Bean
    public FlowControlQueues<WrappedCommand> commandFlowControlQueues(MeterFactory meterFactory,
                                                                      ClientIdRegistry clientIdRegistry,
                                                                      @Value("${obrelia.axonserver.command-queue-capacity-per-client:10000}")
                                                                              int capacityPerClient) {

        DispatchQueueMetrics dispatchQueueMetrics = new DispatchQueueMetrics(meterFactory,
                BaseMetricName.COMMAND_QUEUE_SIZE,
                BaseMetricName.COMMAND_QUEUE_WAIT,
                clientIdRegistry);
        // Uses the same reversed ordering as the query queue, so commands with a larger priority
        // value are placed ahead of lower ones.
        return new FlowControlQueues<>(Comparator.comparing(WrappedCommand::priority).reversed(),
                capacityPerClient,
                dispatchQueueMetrics,
                ErrorCode.TOO_MANY_REQUESTS);
    }
}
