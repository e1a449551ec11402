/*
 * Serves DCB event sourcing by streaming events from the context's current leader node over the
 * internal gRPC service. Each subscription resolves the leader's address, gets a stub for it,
 * builds one request from the context, start sequence, criteria and client details, and opens a
 * server stream. That stream is bridged into a Flux with manual flow control: downstream demand
 * builds up in a counter and is forwarded to the gRPC call once the call exists, and cancelling
 * the Flux cancels the call. Responses become SourceResult objects one at a time, and the stream's
 * completion or error ends the Flux.
 */
package io.obrelia.axonserver.enterprise.event.internal;

import io.obrelia.axonserver.config.SnapshotStoreConfiguration;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.cluster.NodeAddress;
import io.obrelia.axonserver.enterprise.event.ClientDetails;
import io.obrelia.axonserver.enterprise.event.SourceResult;
import io.obrelia.axonserver.enterprise.event.TagsAndNameCriterion;
import io.obrelia.axonserver.enterprise.event.replication.ClientDetailsConverter;
import io.obrelia.axonserver.enterprise.replication.ContextLeaderProvider;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.ChannelProvider;
import io.obrelia.axonserver.grpc.internal.InternalDcbEventStoreServiceGrpc;
import io.obrelia.axonserver.grpc.internal.InternalDcbEventStoreServiceGrpc.InternalDcbEventStoreServiceStub;
import io.obrelia.axonserver.grpc.internal.SourceEventsInternalRequest;
import io.obrelia.axonserver.grpc.internal.SourceEventsInternalResponse;
import io.grpc.stub.ClientCallStreamObserver;
import io.grpc.stub.ClientResponseObserver;
import io.grpc.stub.StreamObserver;

import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import org.reactivestreams.Publisher;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Flux;
import reactor.core.publisher.FluxSink;

/**
 * This class is responsible for forwarding event sourcing request to the leader node in the cluster.
 */
@Component
public class LeaderEventSource {

    /**
     * Names the leader node of a context, and a null result means the context has no leader.
     */
    private final ContextLeaderProvider contextLeaderProvider;
    /**
     * Maps a node name to its address, and null means the node cannot be resolved.
     */
    private final Function<String, NodeAddress> nodeAddressResolver;
    /**
     * Builds the async stub used to call the internal DCB service on the given node.
     */
    private final Function<NodeAddress, InternalDcbEventStoreServiceStub> stubProvider;

    /**
     * Resolves node names through the cluster controller and makes a new stub on the channel
     * provider's channel for each address.
     */
    @Autowired
    public LeaderEventSource(ContextLeaderProvider contextLeaderProvider,
                             ClusterController clusterController,
                             ChannelProvider channelProvider) {
        this(contextLeaderProvider, clusterController::nodeAddress,
             address -> InternalDcbEventStoreServiceGrpc.newStub(channelProvider.get(address)));
    }

    /**
     * Takes the lookups as plain functions, so any address resolver and stub source can be
     * supplied.
     */
    public LeaderEventSource(ContextLeaderProvider contextLeaderProvider,
                             Function<String, NodeAddress> nodeAddressResolver,
                             Function<NodeAddress, InternalDcbEventStoreServiceGrpc.InternalDcbEventStoreServiceStub> stubProvider) {
        this.contextLeaderProvider = contextLeaderProvider;
        this.nodeAddressResolver = nodeAddressResolver;
        this.stubProvider = stubProvider;
    }

    /**
     * Retrieves a Flux of sourced events from the leader for the given context.
     *
     * @param context       the context of the events to source
     * @param clientDetails the client details for the request
     * @param criteria      the set of tags and names criteria to filter events
     * @param fromSequence  the sequence from which to start sourcing events
     * @return a Publisher that emits SourceResult objects
     */
    public Publisher<SourceResult> source(String context,
                                          ClientDetails clientDetails,
                                          Set<TagsAndNameCriterion> criteria,
                                          Sequence fromSequence) {
        // defer moves the leader lookup and stub creation to each subscription, so every
        // subscriber uses the leader current at that moment. A failure there, such as no leader,
        // is emitted as an error signal instead of being thrown from source().
        return Flux.defer(() -> {
            final InternalDcbEventStoreServiceStub stub;
            try {
                stub = stubProvider.apply(resolveLeaderAddress(context));
            } catch (Exception e) {
                return Flux.error(e);
            }

            SourceEventsInternalRequest request =
                    SourceEventsInternalRequest.newBuilder()
                                               .setContext(context)
                                               .setFromSequence(fromSequence.value())
                                               .addAllCriterion(InternalSourceConverter.toInternalCriteria(criteria))
                                               .setClientDetails(ClientDetailsConverter.toGrpcClientDetails(clientDetails))
                                               .build();

            return createSourceFlux(stub, request);
        });
    }

    private void cancelCall(
            AtomicReference<ClientCallStreamObserver<SourceEventsInternalRequest>> call) {
        ClientCallStreamObserver<SourceEventsInternalRequest> callStreamObserver;
        if ((callStreamObserver = call.get()) != null) {
            // The call is cancelled with a message and no cause. This does nothing while the call
            // is not yet published, which is why createSourceFlux checks for cancellation again
            // afterwards.
            callStreamObserver.cancel(SnapshotStoreConfiguration.F(""), null);
        }
    }

    private NodeAddress resolveLeaderAddress(String context) {
        String node;
        // Two cases fail with NO_LEADER_AVAILABLE: the context has no leader, or the leader's name
        // does not resolve to an address.
        if ((node = contextLeaderProvider.getLeader(context)) == null) {
            throw new MessagingPlatformException(ErrorCode.NO_LEADER_AVAILABLE, "No leader for " + context);
        }

        NodeAddress address;
        if ((address = nodeAddressResolver.apply(node)) == null) {
            throw new MessagingPlatformException(ErrorCode.NO_LEADER_AVAILABLE,
                                                 "Leader node " + node + " not found for " + context);
        }

        return address;
    }

    /**
     * Request more messages from the call.
     */
    private void requestMore(AtomicReference<ClientCallStreamObserver<SourceEventsInternalRequest>> clientCall,
                             AtomicLong requestCountSink) {
        ClientCallStreamObserver<SourceEventsInternalRequest> callStreamObserver;
        if (((callStreamObserver = clientCall.get()) == null)) {
            return; // early exit. requestMore will be called again once set
        }

        long requestCount;
        // getAndSet(0) takes all pending demand at once, and the loop repeats in case more arrived
        // meanwhile. gRPC's request takes an int, so an unbounded demand of Long.MAX_VALUE becomes
        // a single request of Integer.MAX_VALUE.
        while ((requestCount = requestCountSink.getAndSet(0L)) > 0) {
            callStreamObserver.request((int) Math.min(requestCount, Integer.MAX_VALUE));
        }
    }

    private Flux<SourceResult> createSourceFlux(InternalDcbEventStoreServiceStub stub,
                                                SourceEventsInternalRequest request) {
        return Flux.create(sink -> {
            // callRef is filled by beforeStart when the call starts, and clientCallRef receives it
            // only after sourceEvents has returned, so demand and cancellation act on the call
            // only from then on.
            AtomicReference<ClientCallStreamObserver<SourceEventsInternalRequest>> clientCallRef = new AtomicReference<>();
            AtomicReference<ClientCallStreamObserver<SourceEventsInternalRequest>> callRef = new AtomicReference<>();
            AtomicLong requestCountSink = new AtomicLong();

            // Demand is added to the counter before anything else, so requests that arrive before
            // the call is published are kept and sent later.
            sink.onRequest(n -> {
                requestCountSink.addAndGet(n);
                requestMore(clientCallRef, requestCountSink);
            });
            sink.onCancel(() -> {
                cancelCall(clientCallRef);
            });

            InternalDcbEventStoreServiceStub internalDcbEventStoreServiceStub = stub;
            StreamObserver<SourceEventsInternalResponse> responseObserver =
                    new ClientResponseObserver<SourceEventsInternalRequest, SourceEventsInternalResponse>() {

                        @Override
                        public void onCompleted() {
                            sink.complete();
                        }

                        @Override
                        public void onNext(SourceEventsInternalResponse sourceEventsInternalResponse) {
                            // Each response becomes one SourceResult and uses one unit of the
                            // requested demand.
                            sink.next(InternalSourceConverter.toSourceResult(sourceEventsInternalResponse));
                        }

                        @Override
                        public void beforeStart(ClientCallStreamObserver<SourceEventsInternalRequest> requestStream) {
                            // The server is asked for no messages until requestMore forwards
                            // downstream demand, so it never sends more than the subscriber asked
                            // for.
                            requestStream.disableAutoRequestWithInitial(0);
                            callRef.set(requestStream);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            sink.error(throwable);
                        }
                    };
            internalDcbEventStoreServiceStub.sourceEvents(request, responseObserver);

            // Publishes the started call and forwards any demand that arrived while the call was
            // being opened.
            clientCallRef.set(callRef.get());
            requestMore(clientCallRef, requestCountSink);

            // Handles a cancellation that came before the call was published, when onCancel found
            // no call to cancel.
            if (sink.isCancelled()) {
                cancelCall(clientCallRef);
            }
        });
    }

}
