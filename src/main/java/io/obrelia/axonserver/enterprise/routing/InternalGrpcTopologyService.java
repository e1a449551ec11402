/*
 * Serves the internal topology gRPC service that cluster nodes use to exchange topology state. A
 * peer calling request receives the local snapshot from TopologyReader as a stream: one message
 * per entry, then one message carrying the checksum, then completion. A peer calling share reports
 * its node name and checksum, which are handed to TopologyService and acknowledged with an empty
 * reply. Both methods catch any exception, log a warning and end the same observer with a gRPC
 * error built by GrpcExceptionBuilder.
 */
package io.obrelia.axonserver.enterprise.routing;

import com.google.protobuf.Empty;

import io.obrelia.axonserver.grpc.AxonServerInternalService;
import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.grpc.internal.EmptyRequest;
import io.obrelia.axonserver.grpc.internal.TopologyChecksum;
import io.obrelia.axonserver.grpc.internal.TopologyServiceGrpc;
import io.obrelia.axonserver.grpc.internal.TopologySnapshot;
import io.obrelia.axonserver.localstorage.QueryEventUtils;
import io.obrelia.axonserver.localstorage.file.AggregateSequence;
import io.obrelia.axonserver.util.StreamObserverUtils;
import io.grpc.stub.StreamObserver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * GRPC service to exchange TopologySnapshots between cluster nodes.
 */
@Component
public class InternalGrpcTopologyService extends TopologyServiceGrpc.TopologyServiceImplBase implements AxonServerInternalService {

    private static final Logger logger = LoggerFactory.getLogger(InternalGrpcTopologyService.class);

    private final TopologyReader topologyReader;
    private final TopologyService topologyService;

    public InternalGrpcTopologyService(TopologyReader topologyReader, TopologyService topologyService) {
        this.topologyReader = topologyReader;
        this.topologyService = topologyService;
    }

    /**
     * Takes a fresh snapshot on every call, so each caller sees the state at the moment of its
     * request; entries and checksum come from that same snapshot object.
     */
    public void request(EmptyRequest request, StreamObserver<TopologySnapshot> snapshotStreamObserver) {
        try {
            LocalTopologySnapshot localTopologySnapshot = topologyReader.snapshot();
            localTopologySnapshot.entries().forEach(topologyEntry ->
                    snapshotStreamObserver.onNext(TopologySnapshot.newBuilder()
                            .setEntry(TopologyEntryMapper.toDomain(topologyEntry)).build()));
            // The checksum goes out only after every entry, as its own message, so a caller can
            // treat it as the end of the entry list.
            snapshotStreamObserver.onNext(TopologySnapshot.newBuilder()
                    .setChecksum(localTopologySnapshot.checksum())
                    .build());

            snapshotStreamObserver.onCompleted();
        } catch (Exception ex) {
            logger.warn(QueryEventUtils.decode((Object) ""), ex);
            StreamObserverUtils.error(snapshotStreamObserver, GrpcExceptionBuilder.build(ex));
        }
    }

    @Override
    public void share(TopologyChecksum request, StreamObserver<Empty> responseObserver) {
        try {
            // Stores the checksum under the node name carried in the request; the empty reply is
            // sent only after recording succeeds.
            topologyService.recordChecksum(request.getNodeName(), request.getChecksum());
            responseObserver.onNext(Empty.getDefaultInstance());
            responseObserver.onCompleted();
        } catch (Exception ex) {
            logger.warn(AggregateSequence.decode(""), request.getNodeName(), ex);
            StreamObserverUtils.error(responseObserver, GrpcExceptionBuilder.build(ex));
        }
    }
}
