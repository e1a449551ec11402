/*
 * Exposes the snapshot store over gRPC. Each call takes its context from ContextProvider, passes
 * the key to SnapshotStoreService as raw bytes, and turns the results back into protobuf
 * responses. Snapshot payloads are stored as bytes from SnapshotCodec.serialize and read back with
 * SnapshotCodec.deserialize, so internal metadata is dropped both when writing and when reading.
 * getLast and add send one response, list streams entries under flow control, and delete answers
 * when the store's completion stage finishes. Failures go to the client after conversion by
 * GrpcExceptionBuilder.
 */
package io.obrelia.axonserver.transport.grpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.enterprise.snapshot.SnapshotStoreService;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.grpc.AxonServerClientService;
import io.obrelia.axonserver.grpc.ContextProvider;
import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.grpc.GrpcFlowControlExecutorProvider;
import io.obrelia.axonserver.grpc.event.dcb.AddSnapshotRequest;
import io.obrelia.axonserver.grpc.event.dcb.AddSnapshotResponse;
import io.obrelia.axonserver.grpc.event.dcb.DcbSnapshotStoreGrpc;
import io.obrelia.axonserver.grpc.event.dcb.DeleteSnapshotsRequest;
import io.obrelia.axonserver.grpc.event.dcb.DeleteSnapshotsResponse;
import io.obrelia.axonserver.grpc.event.dcb.GetLastSnapshotRequest;
import io.obrelia.axonserver.grpc.event.dcb.GetLastSnapshotResponse;
import io.obrelia.axonserver.grpc.event.dcb.ListSnapshotsRequest;
import io.obrelia.axonserver.grpc.event.dcb.ListSnapshotsResponse;
import io.obrelia.axonserver.snapshotstore.api.SnapshotEntry;
import io.obrelia.flowcontrol.producer.grpc.FlowControlledOutgoingStream;
import io.grpc.stub.CallStreamObserver;
import io.grpc.stub.StreamObserver;

import org.springframework.stereotype.Controller;

@Controller
public class SnapshotStoreGrpcController extends DcbSnapshotStoreGrpc.DcbSnapshotStoreImplBase
        implements AxonServerClientService {

    /**
     * A sentinel that getLast compares by identity (==). Only the empty-result substitute matches
     * it, never a stored entry that happens to hold the same values.
     */
    private static final SnapshotEntry emptySnapshotEntry = new SnapshotEntry(null, -1L, null);
    private final ContextProvider contextProvider;
    private final SnapshotStoreService snapshotStoreService;
    private final GrpcFlowControlExecutorProvider flowControlExecutorProvider;

    public SnapshotStoreGrpcController(ContextProvider contextProvider,
                                       SnapshotStoreService snapshotStoreService,
                                       GrpcFlowControlExecutorProvider flowControlExecutorProvider) {
        this.contextProvider = contextProvider;
        this.snapshotStoreService = snapshotStoreService;
        this.flowControlExecutorProvider = flowControlExecutorProvider;
    }

    @Override
    public void getLast(GetLastSnapshotRequest request, StreamObserver<GetLastSnapshotResponse> responseObserver) {
        // Read once, so the store lookup and the not-found message name the same context.
        String context = contextProvider.getContext();
        // defaultIfEmpty swaps an empty lookup for the sentinel, so a missing snapshot is answered
        // with SNAPSHOT_NOT_FOUND instead of a call that gets no reply.
        snapshotStoreService.getLast(context, request.getKey().toByteArray())
                            .defaultIfEmpty(emptySnapshotEntry)
                            .subscribe(
                                    snapshotEntry -> {
                                        if (snapshotEntry == emptySnapshotEntry) {
                                            // The key in the message is the ByteString's string
                                            // form, not the raw bytes.
                                            responseObserver.onError(GrpcExceptionBuilder.build(ErrorCode.SNAPSHOT_NOT_FOUND,
                                                                                                "No snapshot found for key "
                                                                                                        + request.getKey()
                                                                                                        + " in context "
                                                                                                        + context));
                                            // Stops the handler here so that no response or
                                            // completion follows the error.
                                            return;
                                        }
                                        try {
                                            // The key bytes are copied into a new ByteString, and
                                            // the stored payload is parsed back into a Snapshot
                                            // without internal metadata.
                                            responseObserver.onNext(GetLastSnapshotResponse
                                                                            .newBuilder()
                                                                            .setKey(ByteString.copyFrom(snapshotEntry.key()))
                                                                            .setSequence(snapshotEntry.sequence())
                                                                            .setSnapshot(SnapshotCodec.deserialize(
                                                                                    snapshotEntry.snapshot()))
                                                                            .build());
                                            responseObserver.onCompleted();
                                        } catch (InvalidProtocolBufferException e) {
                                            // Stored bytes that do not parse as a Snapshot end the
                                            // call with an error and send no response.
                                            responseObserver.onError(GrpcExceptionBuilder.build(e));
                                        }
                                    },
                                    e -> responseObserver.onError(GrpcExceptionBuilder.build(e))
                            );
    }


    /**
     * Sends every entry the store returns for the key and sequence range as its own message, paced
     * by the client's readiness to receive.
     */
    @Override
    public void list(ListSnapshotsRequest request, StreamObserver<ListSnapshotsResponse> responseObserver) {
        String context = contextProvider.getContext();
        // The cast assumes the observer is a CallStreamObserver, which gRPC server observers are;
        // it gives access to the readiness hooks the flow-controlled stream needs.
        CallStreamObserver<ListSnapshotsResponse> flowControlledResponseObserver =
                (CallStreamObserver<ListSnapshotsResponse>) responseObserver;
        // A new stream is built for each call, with an executor from the provider, and is fed the
        // entire response publisher below.
        FlowControlledOutgoingStream<ListSnapshotsResponse> flowControlledOutgoingStream =
                new FlowControlledOutgoingStream<>(flowControlledResponseObserver, flowControlExecutorProvider.provide());
        // The from and to sequences are passed unchanged. limitRate(32) caps how many entries are
        // requested upstream at a time, so the store never runs far ahead of what the client has
        // taken.
        flowControlledOutgoingStream.accept(snapshotStoreService.list(context,
                                                                      request.getKey().toByteArray(),
                                                                      request.getFromSequence(),
                                                                      request.getToSequence())
                                                                .<ListSnapshotsResponse>handle((snapshotEntry, sink) -> {
                                                                    // handle turns the checked parse exception into an
                                                                    // error signal, which a map lambda could not throw.
                                                                    try {
                                                                        sink.next(toListResponse(snapshotEntry));
                                                                    } catch (InvalidProtocolBufferException e) {
                                                                        // Wrapped so the sink accepts it. onErrorMap below
                                                                        // then converts this and any store failure into a
                                                                        // gRPC exception.
                                                                        sink.error(new RuntimeException(e));
                                                                    }
                                                                })
                                                                .onErrorMap(GrpcExceptionBuilder::build)
                                                                .limitRate(32)
        );
    }

    /**
     * Shared conversion for list. It copies the key, keeps the sequence and parses the stored
     * snapshot bytes.
     */
    private static ListSnapshotsResponse toListResponse(SnapshotEntry snapshotEntry) throws InvalidProtocolBufferException {
        return ListSnapshotsResponse
                .newBuilder()
                .setKey(ByteString.copyFrom(snapshotEntry.key()))
                .setSequence(snapshotEntry.sequence())
                .setSnapshot(SnapshotCodec.deserialize(snapshotEntry.snapshot()))
                .build();
    }

    @Override
    public void add(AddSnapshotRequest request, StreamObserver<AddSnapshotResponse> responseObserver) {
        // Only a second reference to the same request; nothing is copied.
        AddSnapshotRequest addRequest = request;
        String context = contextProvider.getContext();
        // The snapshot is serialized through SnapshotCodec, so internal metadata keys are not
        // stored. The prune flag is passed on unchanged, and what it does is up to the store.
        snapshotStoreService.add(context,
                                 new SnapshotEntry(addRequest.getKey().toByteArray(),
                                                   addRequest.getSequence(),
                                                   SnapshotCodec.serialize(addRequest.getSnapshot())),
                                 addRequest.getPrune())
                            .subscribe(
                                    added -> {
                                        // The stored result is ignored; each success gets the same
                                        // empty response and then completion.
                                        responseObserver.onNext(AddSnapshotResponse.getDefaultInstance());
                                        responseObserver.onCompleted();
                                    },
                                    e -> responseObserver.onError(GrpcExceptionBuilder.build(e))
                            );
    }

    /**
     * Removes snapshots for the key up to toSequence, as the store interprets that bound.
     */
    @Override
    public void delete(DeleteSnapshotsRequest request, StreamObserver<DeleteSnapshotsResponse> responseObserver) {
        String context = contextProvider.getContext();
        snapshotStoreService.delete(context, request.getKey().toByteArray(), request.getToSequence())
                            .whenComplete((v, e) -> {
                                // A non-null e means the deletion failed. The value v is never
                                // used, and success sends an empty response before completing.
                                if (e != null) {
                                    responseObserver.onError(GrpcExceptionBuilder.build(e));
                                } else {
                                    responseObserver.onNext(DeleteSnapshotsResponse.getDefaultInstance());
                                    responseObserver.onCompleted();
                                }
                            });
    }
}
