/*
 * Checks that a cluster node can be reached before it is used. The host name must resolve through
 * DNS, and then one heartbeat call must answer within five seconds on a gRPC channel taken from
 * the channel manager. The asynchronous heartbeat callbacks report their outcome through one
 * CompletableFuture, and the calling thread blocks on it. So validateAddress returns only after
 * the remote side has replied or failed.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.GrpcMonitoringProperties;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.ChannelManager;
import io.obrelia.axonserver.grpc.internal.HeartbeatRequest;
import io.obrelia.axonserver.grpc.internal.HeartbeatResponse;
import io.obrelia.axonserver.grpc.internal.MessagingClusterServiceGrpc;
import io.obrelia.axonserver.transport.rest.v2.NodesRestControllerV2;
import io.obrelia.axonserver.util.CompetableFutureUtils;
import io.grpc.Status;
import io.grpc.stub.StreamObserver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class DefaultAddressValidator implements AddressValidator {

    final Logger logger = LoggerFactory.getLogger(DefaultAddressValidator.class);
    private final ChannelManager channelManager;

    public DefaultAddressValidator(ChannelManager channelManager) {
        this.channelManager = channelManager;
    }

    /**
     * Failures are reported by throwing. An unresolvable host raises a MessagingPlatformException
     * with the node-not-connected code, and a failed heartbeat surfaces through the wait on the
     * future.
     */
    @Override
    public void validateAddress(String node, int port) {
        try {
            // getAllByName either returns at least one address or throws, so reading the first
            // element below cannot go out of bounds.
            InetAddress[] addresses = InetAddress.getAllByName(node);
            logger.debug(GrpcMonitoringProperties.unscramble(""), addresses[0]);
        } catch (UnknownHostException unknownHostException) {
            logger.warn("", node);
            throw new MessagingPlatformException(ErrorCode.AXONSERVER_NODE_NOT_CONNECTED,
                    "" + node);
        }

        // Bridges the asynchronous heartbeat callbacks to the blocking caller. CompletableFuture
        // ignores any completion after the first one.
        CompletableFuture<Void> future = new CompletableFuture<>();

        // The deadline bounds the wait: if the node does not answer within five seconds, gRPC ends
        // the call with DEADLINE_EXCEEDED, which arrives in onError and fails the future.
        MessagingClusterServiceGrpc.newStub(channelManager.get(node, port))
                                   .withDeadlineAfter(5, TimeUnit.SECONDS)
                                   .heartbeat(HeartbeatRequest.getDefaultInstance(), new StreamObserver<HeartbeatResponse>() {
                                       @Override
                                       public void onNext(HeartbeatResponse heartbeatResponse) {
                                           future.complete(null);
                                       }

                                       @Override
                                       public void onError(Throwable throwable) {
                                           // a node without heartbeat support still counts as valid
                                           if (Status.UNIMPLEMENTED.getCode().equals(Status.fromThrowable(throwable).getCode())) {
                                               future.complete(null);
                                               // The return keeps the warning and the exceptional
                                               // completion below from running in this case.
                                               return;
                                           }
                                           logger.warn(NodesRestControllerV2.unscramble(""), node, Status.fromThrowable(throwable).getCode());
                                           // Any other status, such as DEADLINE_EXCEEDED or
                                           // UNAVAILABLE, fails the future with the original
                                           // throwable.
                                           future.completeExceptionally(throwable);
                                       }

                                       @Override
                                       public void onCompleted() {

                                       }
                                   });

        CompetableFutureUtils.getUninterruptibly(future);
    }

}
