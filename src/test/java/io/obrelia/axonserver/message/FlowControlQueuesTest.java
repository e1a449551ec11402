/*
 * Builds the server's command flow-control queues through RoutingFlowControlQueuesConfig on a
 * Prometheus registry. Registering the stream with ClientIdRegistry first ties stream-1 to client
 * id handler-1, the target under which the queue's gauge is found. Every command carries a
 * priority processing instruction. The test fills one stream's queue to its capacity of 3, checks
 * the refusal and the gauge, then drains the queue with poll.
 */
package io.obrelia.axonserver.message;

import io.micrometer.prometheusmetrics.PrometheusConfig;
import io.micrometer.prometheusmetrics.PrometheusMeterRegistry;
import io.obrelia.axonserver.ProcessingInstructionHelper;
import io.obrelia.axonserver.enterprise.routing.RoutingFlowControlQueuesConfig;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.ClientContext;
import io.obrelia.axonserver.grpc.ClientIdRegistry;
import io.obrelia.axonserver.grpc.SerializedCommand;
import io.obrelia.axonserver.grpc.command.Command;
import io.obrelia.axonserver.message.command.WrappedCommand;
import io.obrelia.axonserver.metric.BaseMetricName;
import io.obrelia.axonserver.metric.MeterFactory;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class FlowControlQueuesTest {

    /**
     * Every command goes to stream-1 in context default; only its message identifier and priority
     * differ.
     */
    private static WrappedCommand command(String id, long priority) {
        return new WrappedCommand(new ClientStreamIdentification("default", "stream-1"), new SerializedCommand(
                Command.newBuilder().setMessageIdentifier(id)
                       .addProcessingInstructions(ProcessingInstructionHelper.priority(priority)).build()));
    }

    /**
     * The command queues that the server builds, on a Prometheus registry: the highest priority goes first, then the
     * order of arrival; a command over the capacity is refused with TOO_MANY_REQUESTS; the queue's size gauge is
     * registered, though its second gauge (under a wiped tag key) is refused by the registry.
     */
    @Test
    void commandsWaitByPriorityUpToTheCapacity() {
        PrometheusMeterRegistry registry = new PrometheusMeterRegistry(PrometheusConfig.DEFAULT);
        ClientIdRegistry clientIdRegistry = new ClientIdRegistry();
        // The size gauge is looked up under target handler-1, the client id registered here for
        // stream-1.
        clientIdRegistry.register("stream-1", new ClientContext("handler-1", "default"),
                                  ClientIdRegistry.ConnectionType.COMMAND);
        FlowControlQueues<WrappedCommand> queues = new RoutingFlowControlQueuesConfig()
                .commandFlowControlQueues(new MeterFactory(registry), clientIdRegistry, 3);

        queues.put("stream-1", command("low", 0));
        queues.put("stream-1", command("high", 5));
        queues.put("stream-1", command("low-2", 0));
        // Priority 9 does not make room, so a full queue refuses a command whatever its priority.
        MessagingPlatformException refused = assertThrows(MessagingPlatformException.class,
                                                          () -> queues.put("stream-1", command("over", 9)));

        assertEquals(ErrorCode.TOO_MANY_REQUESTS, refused.getErrorCode());
        assertNotNull(registry.find(BaseMetricName.COMMAND_QUEUE_SIZE.metric()).tag("target", "handler-1").gauge());
        // high (priority 5) leaves first; low and low-2 share priority 0 and leave in the order
        // they arrived.
        assertEquals("high", queues.poll("stream-1").command().getMessageIdentifier());
        assertEquals("low", queues.poll("stream-1").command().getMessageIdentifier());
        assertEquals("low-2", queues.poll("stream-1").command().getMessageIdentifier());
    }
}
