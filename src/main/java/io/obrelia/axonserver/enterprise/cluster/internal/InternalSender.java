/*
 * Queues outgoing ConnectorCommand messages for one peer node and writes them, on a single daemon
 * consumer thread, to whichever gRPC stream observer is currently attached. Callers publish
 * through send into a 65536-slot Disruptor ring buffer, and the consumer hands each command to the
 * observer held in observerRef, which replaceObserver, removeObserver, onError and complete swap
 * out or clear. Dispatched command responses and query completions draw down separate permit
 * counters. When a counter reaches zero, a prepared flow-control command granting new permits is
 * queued back through the same buffer. The update methods for command and query flow control set
 * those counters and prepared commands, so they have to run before any permit is consumed.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import com.lmax.disruptor.RingBuffer;
import com.lmax.disruptor.TimeoutException;
import com.lmax.disruptor.dsl.Disruptor;

import io.obrelia.axonserver.config.FlowControl;
import io.obrelia.axonserver.enterprise.replication.admin.ConfigurationChangesReplicator;
import io.obrelia.axonserver.grpc.internal.ConnectorCommand;
import io.obrelia.axonserver.grpc.internal.Group;
import io.obrelia.axonserver.grpc.internal.InternalFlowControl;
import io.obrelia.axonserver.message.command.InsufficientBufferCapacityException;
import io.obrelia.axonserver.rest.ReplicationGroupJSON;
import io.obrelia.axonserver.util.DaemonThreadFactory;
import io.obrelia.axonserver.util.StreamObserverUtils;
import io.grpc.stub.StreamObserver;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InternalSender {

    private static final Logger logger = LoggerFactory.getLogger(InternalSender.class);
    private final String nodeName;
    /**
     * Holds the stream that currently receives commands; null means none is attached, so send
     * rejects new commands and the consumer drops ones already queued.
     */
    private final AtomicReference<StreamObserver<ConnectorCommand>> observerRef = new AtomicReference<>();
    private final Disruptor<LockFreeStreamObserver.Wrapper<ConnectorCommand>> disruptor;
    private final RingBuffer<LockFreeStreamObserver.Wrapper<ConnectorCommand>> ringBuffer;
    private FlowControl commandFlowControl;
    private ConnectorCommand commandFlowControlCommand;
    /**
     * Counts the dispatched command responses left before the next permit grant; queryPermits
     * works the same way for query completions.
     */
    private final AtomicLong commandPermits = new AtomicLong();
    private FlowControl queryFlowControl;
    private ConnectorCommand queryFlowControlCommand;
    private final AtomicLong queryPermits = new AtomicLong();


    public void updateQueryFlowControl(FlowControl flowControl) {
        // Starting at initial minus threshold sends the first grant while the peer still has
        // threshold permits left: with an initial 1000 and a threshold of 100 the counter starts
        // at 900, so the 900th query completion brings it to zero and triggers a grant of
        // newPermits.
        queryPermits.set(flowControl.getInitialPermits() - flowControl.getThreshold());
        this.queryFlowControl = flowControl;
        // Prepared once and reused for every later grant, each of which carries newPermits rather
        // than the initial amount.
        queryFlowControlCommand = ConnectorCommand.newBuilder()
                                                  .setFlowControl(InternalFlowControl.newBuilder().setNodeName(
                                                          nodeName).setGroup(Group.QUERY).setPermits(flowControl
                                                                                                             .getNewPermits()))
                                                  .build();
        // The first message announces the initial permit count; it goes through send, so it throws
        // if no observer is attached yet.
        send(ConnectorCommand.newBuilder()
                             .setFlowControl(InternalFlowControl.newBuilder(queryFlowControlCommand.getFlowControl())
                                                                .setPermits(flowControl.getInitialPermits())).build());
    }

    public void replaceObserver(
            StreamObserver<ConnectorCommand> newObserver) {
        // The atomic swap means each concurrent replacement completes exactly the observer it
        // displaced.
        StreamObserver<ConnectorCommand> oldObserver = observerRef.getAndSet(newObserver);
        logger.debug(ConfigurationChangesReplicator.F(""), nodeName);
        if (oldObserver != null) {
            StreamObserverUtils.complete(oldObserver);
        }
    }

    public void send(ConnectorCommand command) {
        if (observerRef.get() == null) {
            logger.debug(ConfigurationChangesReplicator.F(""),
                         nodeName,
                         command.getRequestCase());
            throw new IllegalStateException(ReplicationGroupJSON.F(
                    ""));
        }
        // tryPublishEvent does not block: when all 65536 slots hold unprocessed commands the call
        // fails at once with an exception instead of waiting.
        if (!ringBuffer.tryPublishEvent((event, sequence) -> event.set(command))) {
            throw new InsufficientBufferCapacityException(ConfigurationChangesReplicator.F(""));
        }
    }

    public void consumeQueryPermit() {
        // A counter at zero is first reset to newPermits and then decremented; with newPermits
        // 500, the call after a grant yields 499, so the next grant follows 500 completions after
        // the previous one.
        if (queryPermits.updateAndGet(p -> {
            long updatedPermits = p == 0 ? queryFlowControl.getNewPermits() : p;
            return updatedPermits - 1;
        }) == 0) {
            send(queryFlowControlCommand);
        }
    }

    public void onError(Throwable exception) {
        // Clearing before signalling makes later sends fail fast and stops the consumer from
        // writing to the failed stream.
        StreamObserver<ConnectorCommand> oldObserver = observerRef.getAndSet(null);
        if (oldObserver != null) {
            oldObserver.onError(exception);
        }
    }

    public void updateCommandFlowControl(FlowControl flowControl) {
        commandPermits.set(flowControl.getInitialPermits() - flowControl.getThreshold());
        this.commandFlowControl = flowControl;
        commandFlowControlCommand = ConnectorCommand.newBuilder()
                                                    .setFlowControl(InternalFlowControl.newBuilder()
                                                                                       .setNodeName(nodeName)
                                                                                       .setGroup(Group.COMMAND)
                                                                                       .setPermits(flowControl
                                                                                                           .getNewPermits()))
                                                    .build();
        send(ConnectorCommand.newBuilder()
                             .setFlowControl(InternalFlowControl.newBuilder(commandFlowControlCommand.getFlowControl())
                                                                .setPermits(flowControl.getInitialPermits()))
                             .build());
    }

    public InternalSender(String nodeName) {
        this.nodeName = nodeName;
        this.disruptor =
                new Disruptor<>(LockFreeStreamObserver.Wrapper::new, 65536, new DaemonThreadFactory("" + nodeName + ""));
        disruptor.handleEventsWith(((event, sequence, endOfBatch) -> {
            dispatch(event.get());
            // Clearing the slot drops the ring buffer's reference to the dispatched command.
            event.clear();
        }));
        disruptor.setDefaultExceptionHandler(new NamedLoggingExceptionHandler<>(nodeName, logger));
        disruptor.start();
        this.ringBuffer = disruptor.getRingBuffer();
    }

    public void removeObserver(
            StreamObserver<ConnectorCommand> targetObserver) {
        // Compare-and-set detaches the observer only if it is still the current one, so a stale
        // stream closing late does not drop a newer replacement; in that case the target is not
        // completed here.
        boolean removed = this.observerRef
                .compareAndSet(targetObserver, null);
        if (removed) {
            logger.debug(ReplicationGroupJSON.F(""), nodeName);
            StreamObserverUtils.complete(targetObserver);
        } else {
            logger.debug(ConfigurationChangesReplicator.F(""), nodeName, targetObserver);
        }
    }

    /**
     * Called only from the single Disruptor handler, so observer.onNext is never invoked
     * concurrently.
     */
    private void dispatch(ConnectorCommand connectorCommand) {
        StreamObserver<ConnectorCommand> observer = this.observerRef.get();
        if (observer != null) {
            observer.onNext(connectorCommand);
            // Permits are counted after the message has been written, and only for these two
            // request types.
            switch (connectorCommand.getRequestCase()) {
                case COMMAND_RESPONSE:
                    consumeCommandPermit();
                    break;
                case QUERY_COMPLETE:
                    consumeQueryPermit();
                    break;
                default:
                    break;
            }
        }
    }

    public void shutdown() {
        try {
            // Waits up to 500 ms for queued commands to drain; on timeout halt stops the consumer
            // and the remaining commands are not sent.
            disruptor.shutdown(500, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            logger.debug(ReplicationGroupJSON.F(""), nodeName);
            disruptor.halt();
        }
    }

    private void consumeCommandPermit() {
        if (commandPermits.updateAndGet(p -> {
            long updatedPermits = p == 0 ? commandFlowControl.getNewPermits() : p;
            return updatedPermits - 1;
        }) == 0) {
            send(commandFlowControlCommand);
        }
    }

    /**
     * Unlike removeObserver, this closes whichever observer is current and leaves the sender
     * without a stream.
     */
    public void complete() {
        StreamObserver<ConnectorCommand> oldObserver = observerRef.getAndSet(null);
        if (oldObserver != null) {
            oldObserver.onCompleted();
        }
    }
}
