package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.grpc.AxonServerInternalService;
import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.grpc.event.TrackingToken;
import io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberRequest;
import io.obrelia.axonserver.grpc.internal.GetHighestSequenceNumberResponse;
import io.obrelia.axonserver.grpc.internal.GetLastSnapshotTokenRequest;
import io.obrelia.axonserver.grpc.internal.GetTransactionsRequest;
import io.obrelia.axonserver.grpc.internal.LowerTierEventStoreServiceGrpc;
import io.obrelia.axonserver.grpc.internal.TransactionWithToken;
import io.obrelia.axonserver.localstorage.LocalEventStore;
import io.grpc.stub.StreamObserver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * The serving side of a lower tier: a node that holds a context's older events and snapshots sends them, the
 * context's last snapshot token and an aggregate's highest sequence number to the node of the tier above it
 * ({@link RemoteLowerTierEventStore}), from its local event store.
 */
@Component
public class LowerTierEventStoreService extends LowerTierEventStoreServiceGrpc.LowerTierEventStoreServiceImplBase
        implements AxonServerInternalService {

    final Logger logger = LoggerFactory.getLogger(LowerTierEventStoreService.class);
    private final LocalEventStore localEventStore;

    public LowerTierEventStoreService(LocalEventStore localEventStore) {
        this.localEventStore = localEventStore;
    }

    @Override
    public StreamObserver<GetTransactionsRequest> listEvents(StreamObserver<TransactionWithToken> responseObserver) {
        return new LowerTierEventStoreService$1(this, request -> localEventStore.eventTransactionsIterator(
                request.getContext(), request.getTrackingToken(), Long.MAX_VALUE), responseObserver);
    }

    @Override
    public StreamObserver<GetTransactionsRequest> listSnapshots(
            StreamObserver<TransactionWithToken> responseObserver) {
        return new LowerTierEventStoreService$1(this, request -> localEventStore.snapshotTransactionsIterator(
                request.getContext(), request.getTrackingToken(), Long.MAX_VALUE), responseObserver);
    }

    @Override
    public void getHighestSequenceNumber(GetHighestSequenceNumberRequest request,
                                         StreamObserver<GetHighestSequenceNumberResponse> responseObserver) {
        try {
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
            responseObserver.onNext(TrackingToken.newBuilder()
                                                 .setToken(localEventStore.getLastSnapshot(request.getContext()))
                                                 .build());
            responseObserver.onCompleted();
        } catch (RuntimeException e) {
            responseObserver.onError(GrpcExceptionBuilder.build(e));
        }
    }
}
