/*
 * Exposes four RPCs over the local event store. The two unary calls each send one value and
 * complete, and they turn any runtime failure into a gRPC error. The two streaming calls give each
 * caller its own TransactionsRequestObserver. The caller's first request opens an iterator over
 * events or snapshots starting at its tracking token, and every request, the first included,
 * grants permits. One transaction is sent per permit, and the response stream completes once the
 * iterator is exhausted.
 */
package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.enterprise.replication.admin.PluginChangesHandler;
import io.obrelia.axonserver.grpc.AxonServerInternalService;
import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.grpc.event.TrackingToken;
import io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberRequest;
import io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberResponse;
import io.obrelia.axonserver.grpc.internal.GetLastSnapshotTokenRequest;
import io.obrelia.axonserver.grpc.internal.GetTransactionsRequest;
import io.obrelia.axonserver.grpc.internal.LowerTierEventStoreServiceGrpc;
import io.obrelia.axonserver.grpc.internal.TransactionWithToken;
import io.obrelia.axonserver.integration.CommandHandlerController;
import io.obrelia.axonserver.localstorage.LocalEventStore;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.localstorage.SerializedTransactionWithToken;
import io.grpc.stub.StreamObserver;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.util.CloseableIterator;
import org.springframework.stereotype.Component;

/**
 * The serving side of a lower tier: a node that holds a context's older events and snapshots sends them, the
 * context's last snapshot token and an aggregate's highest sequence number to the node of the tier above it
 * ({@link RemoteLowerTierEventStore}), from its local event store.
 */
@Component
public class LowerTierEventStoreService extends LowerTierEventStoreServiceGrpc.LowerTierEventStoreServiceImplBase
        implements AxonServerInternalService {

    /**
     * Package-private and non-static, so the nested observer can log through the service instance
     * it is given.
     */
    final Logger logger = LoggerFactory.getLogger(LowerTierEventStoreService.class);
    private final LocalEventStore localEventStore;

    public LowerTierEventStoreService(LocalEventStore localEventStore) {
        this.localEventStore = localEventStore;
    }

    @Override
    public StreamObserver<GetTransactionsRequest> listEvents(StreamObserver<TransactionWithToken> responseObserver) {
        // Each call gets a fresh observer; the iterator is opened only when the first request
        // arrives, using that request's context and token.
        return new TransactionsRequestObserver(this, request -> localEventStore.eventTransactionsIterator(
                request.getContext(), request.getTrackingToken(), Long.MAX_VALUE), responseObserver);
    }

    @Override
    public StreamObserver<GetTransactionsRequest> listSnapshots(
            StreamObserver<TransactionWithToken> responseObserver) {
        // Same flow as listEvents, but the iterator reads the snapshot store.
        return new TransactionsRequestObserver(this, request -> localEventStore.snapshotTransactionsIterator(
                request.getContext(), request.getTrackingToken(), Long.MAX_VALUE), responseObserver);
    }

    @Override
    public void getHighestSequenceNumber(GetHighestSequenceNumberRequest request,
                                         StreamObserver<GetHighestSequenceNumberResponse> responseObserver) {
        try {
            // block waits for the store's answer. An empty result makes block return null, and
            // unboxing that into long throws a NullPointerException, which the catch sends to the
            // caller as an error.
            long sequenceNumber = localEventStore.highestSequenceNumber(request.getContext(),
                                                                        request.getAggregateIdentifier()).block();
            responseObserver.onNext(GetHighestSequenceNumberResponse.newBuilder()
                                                                    .setSequenceNumber(sequenceNumber).build());
            responseObserver.onCompleted();
        } catch (RuntimeException e) {
            responseObserver.onError(GrpcExceptionBuilder.build(e));
        }
    }

    @Override
    public void getLastSnapshotToken(GetLastSnapshotTokenRequest request,
                                     StreamObserver<TrackingToken> responseObserver) {
        try {
            // onNext and onCompleted are reached only if the token lookup succeeds; on failure the
            // caller receives only the error.
            responseObserver.onNext(TrackingToken.newBuilder()
                                                 .setToken(localEventStore.getLastSnapshot(request.getContext()))
                                                 .build());
            responseObserver.onCompleted();
        } catch (RuntimeException e) {
            responseObserver.onError(GrpcExceptionBuilder.build(e));
        }
    }

    private static class TransactionsRequestObserver implements StreamObserver<GetTransactionsRequest> {
        private final LowerTierEventStoreService lowerTierEventStoreService;
        private final Function<GetTransactionsRequest, CloseableIterator<SerializedTransactionWithToken>> iteratorFactory;
        private final StreamObserver<TransactionWithToken> responseObserver;
        /**
         * Flips once, on the first request; later requests only add permits, and their context and
         * token are never read.
         */
        private final AtomicBoolean started;
        /**
         * Counts the transactions the caller will still accept. It ends at zero after a send run
         * that used them all, and it stays at its initial value if that was zero or negative.
         */
        private final AtomicLong permits;
        /**
         * Opened by the first request and closed when the caller completes or fails its stream.
         */
        private CloseableIterator<SerializedTransactionWithToken> iterator;
        private String context;

        TransactionsRequestObserver(LowerTierEventStoreService lowerTierEventStoreService,
                                    Function<GetTransactionsRequest, CloseableIterator<SerializedTransactionWithToken>> iteratorFactory,
                                    StreamObserver<TransactionWithToken> responseObserver) {
            this.lowerTierEventStoreService = lowerTierEventStoreService;
            this.iteratorFactory = iteratorFactory;
            this.responseObserver = responseObserver;
            this.started = new AtomicBoolean();
            this.permits = new AtomicLong();
        }

        @Override
        public void onNext(GetTransactionsRequest getTransactionsRequest) {
            lowerTierEventStoreService.logger.debug(CommandHandlerController.F(""), context, getTransactionsRequest.getNumberOfPermits());
            if (started.compareAndSet(false, true)) {
                context = getTransactionsRequest.getContext();
                iterator = iteratorFactory.apply(getTransactionsRequest);
                permits.set(getTransactionsRequest.getNumberOfPermits());
                sendTransactions();
            } else {
                // If a send run is in progress, it re-reads the count after each transaction, so
                // permits added here extend that run.
                long currentPermits = permits.getAndAdd(getTransactionsRequest.getNumberOfPermits());
                if (currentPermits <= 0) {
                    lowerTierEventStoreService.logger.debug(PluginChangesHandler.F(""), context, permits, currentPermits);
                    // A new run starts only from a non-positive count, so any shortfall is added
                    // back first. With -3 left and 5 granted, getAndAdd leaves 2 and this step
                    // brings it to 5, so the new grant counts in full.
                    permits.getAndAdd(Math.abs(currentPermits));
                    sendTransactions();
                }
            }
        }

        private void sendTransactions() {
            long currentPermits = permits.get();
            // Stops when the permits are used up or the store has no more transactions; each
            // transaction sent uses one permit.
            while( currentPermits > 0 && iterator.hasNext() ) {
                SerializedTransactionWithToken serializedTransactionWithToken = iterator.next();
                // Events go out as their stored bytes, and the transaction's flags go into the
                // version field.
                responseObserver.onNext(TransactionWithToken.newBuilder()
                                                            .setContext(context)
                                                            .setToken(serializedTransactionWithToken.getToken())
                                                            .setVersion(serializedTransactionWithToken.getFlags())
                                                            .addAllEvents(serializedTransactionWithToken.getEvents()
                                                                                                        .stream()
                                                                                                        .map(SerializedEvent::toByteString)
                                                                                                        .collect(Collectors.toList()))
                                                            .build());
                // decrementAndGet sees permits granted concurrently, so a grant arriving during a
                // run is used at once.
                currentPermits = permits.decrementAndGet();
            }
            // Completing here ends the stream only when the store is exhausted; a run cut short by
            // permits leaves the stream open for the next grant.
            if (!iterator.hasNext()) {
                responseObserver.onCompleted();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // Releases the store iterator whether the caller ends with an error or normally.
            iterator.close();
        }

        @Override
        public void onCompleted() {
            iterator.close();
        }
    }
}
