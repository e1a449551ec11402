/*
 * Reads events and snapshots from the lower-tier event store of one other node over gRPC. Every
 * call builds its own channel for that node's host and internal port, wrapped so that the context
 * travels with the request. The two listing methods share one helper. It opens a bidirectional
 * stream, sends a single request with the start token and the number of permits, and turns the
 * responses into a Flux. The token and sequence number lookups use blocking stubs and wait for the
 * reply.
 */
package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.enterprise.cluster.NodeAddress;
import io.obrelia.axonserver.enterprise.cluster.internal.ContextAddingInterceptor;
import io.obrelia.axonserver.enterprise.cluster.internal.FluxStreamObserver;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.ChannelProvider;
import io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberRequest;
import io.obrelia.axonserver.grpc.internal.GetLastSnapshotTokenRequest;
import io.obrelia.axonserver.grpc.internal.GetTransactionsRequest;
import io.obrelia.axonserver.grpc.internal.LowerTierEventStoreServiceGrpc;
import io.obrelia.axonserver.grpc.internal.TransactionWithToken;
import io.grpc.Channel;
import io.grpc.stub.StreamObserver;

import java.util.Optional;
import java.util.function.Function;

import reactor.core.publisher.Flux;

/**
 * Event store of the next tier on another node: the events and snapshots that are no longer held here are read
 * through the lower tier event store service of that node.
 */
public class RemoteLowerTierEventStore extends RemoteEventStore implements LowerTierEventStore {

    public RemoteLowerTierEventStore(NodeAddress nodeAddress, ChannelProvider channelProvider,
                                     RemoteEventDispatcherConnectorProvider dispatcherConnectorProvider) {
        // The superclass gets null as its third argument and a function that returns the context
        // it is given, whatever the second argument is.
        super(nodeAddress, channelProvider, null, (context, forceLeader) -> context, dispatcherConnectorProvider);
    }

    @Override
    public Flux<TransactionWithToken> snapshotTransactions(String context, long token, long maxResults) {
        // The function picks the stub's listSnapshots call, and the helper supplies the stub and
        // the response observer.
        return transactions(context, token, maxResults, stub -> stub::listSnapshots);
    }

    @Override
    public Flux<TransactionWithToken> eventTransactions(String context, long token, long maxResults) {
        return transactions(context, token, maxResults, stub -> stub::listEvents);
    }

    @Override
    public long getLastToken(String context) {
        // Waits on the inherited lastEventToken result for this context, so the caller's thread is
        // held until the remote node answers.
        return lastEventToken(context).block();
    }

    @Override
    public long getLastSnapshotToken(String context) {
        return LowerTierEventStoreServiceGrpc.newBlockingStub(channel(context))
                                             .getLastSnapshotToken(GetLastSnapshotTokenRequest.newBuilder()
                                                                                              .setContext(context)
                                                                                              .build())
                                             .getToken();
    }

    @Override
    public Optional<Long> getHighestSequenceNr(String context, String aggregateId, int attempts, long waitTime) {
        // The attempts value goes out as the max segments hint and waitTime as the max token hint.
        // A negative sequence number from the remote node is turned into an empty Optional by the
        // filter.
        return Optional.of(LowerTierEventStoreServiceGrpc.newBlockingStub(channel(context))
                                                         .getHighestSequenceNumber(GetHighestSequenceNumberRequest.newBuilder()
                                                                                                                  .setContext(context)
                                                                                                                  .setAggregateIdentifier(aggregateId)
                                                                                                                  .setMaxSegmentsHint(attempts)
                                                                                                                  .setMaxTokenHint(waitTime)
                                                                                                                  .build())
                                                         .getSequenceNumber())
                       .filter(sequenceNumber -> sequenceNumber >= 0);
    }

    private Flux<TransactionWithToken> transactions(String context, long token, long maxResults,
                                                    Function<LowerTierEventStoreServiceGrpc.LowerTierEventStoreServiceStub,
                                                            Function<StreamObserver<TransactionWithToken>, StreamObserver<GetTransactionsRequest>>> call) {
        // Flux.create runs this lambda once per subscriber, so every subscription opens its own
        // stream to the remote node.
        return Flux.create(sink -> {
            // The call function first binds a stub method such as listEvents, then takes the
            // observer that pushes each response, error and completion into the sink. It returns
            // the stream on which requests go out.
            StreamObserver<GetTransactionsRequest> requestStream =
                    call.apply(LowerTierEventStoreServiceGrpc.newStub(channel(context)))
                        .apply(new FluxStreamObserver<>(sink));
            // This is registered before the request goes out, so whenever the subscriber cancels
            // or the Flux ends, the request side of the call is completed.
            sink.onDispose(requestStream::onCompleted);
            // Only one request is ever sent: it names the tracking token to read from and grants
            // maxResults permits.
            requestStream.onNext(GetTransactionsRequest.newBuilder()
                                                       .setContext(context)
                                                       .setTrackingToken(token)
                                                       .setNumberOfPermits(maxResults)
                                                       .build());
        });
    }

    private Channel channel(String context) {
        // A null channel means the provider has no connection to that node, and the error carries
        // the node address.
        Channel channel = channelProvider.get(nodeAddress.getHostName(), nodeAddress.getGrpcInternalPort());
        if (channel == null) {
            throw new MessagingPlatformException(ErrorCode.NO_EVENTSTORE, nodeAddress.toString());
        }
        // The interceptor attaches the context to every call made on the returned channel, and
        // each call of this method builds a new wrapper.
        return io.grpc.ClientInterceptors.intercept(channel, new ContextAddingInterceptor(() -> context));
    }
}
