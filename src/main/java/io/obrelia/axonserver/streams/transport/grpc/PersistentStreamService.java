/*
 * Exposes persistent-stream management and consumption over gRPC for the caller's context. Create,
 * delete, reset, update and list calls go to the connection manager or the stream coordinator; the
 * reactive results of delete, reset and update are turned into gRPC completion or error by a small
 * subscriber. A bidirectional open call must begin with an Open message, which builds a delegate
 * that opens a client connection. After that, acknowledgements, errors and flow-control requests
 * go to that connection, while events and segment open/close signals flow back to the client
 * through a publisher callback. Closing or failing the inbound side releases the connection once.
 */
package io.obrelia.axonserver.streams.transport.grpc;

import com.google.protobuf.Empty;

import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.AuthenticationProvider;
import io.obrelia.axonserver.grpc.AxonServerClientService;
import io.obrelia.axonserver.grpc.ContextProvider;
import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.grpc.streams.CreateResult;
import io.obrelia.axonserver.grpc.streams.CreateStreamRequest;
import io.obrelia.axonserver.grpc.streams.CreateStreamResponse;
import io.obrelia.axonserver.grpc.streams.DeleteStreamRequest;
import io.obrelia.axonserver.grpc.streams.ListStreamsRequest;
import io.obrelia.axonserver.grpc.streams.Open;
import io.obrelia.axonserver.grpc.streams.OpenSegment;
import io.obrelia.axonserver.grpc.streams.PersistentStreamEvent;
import io.obrelia.axonserver.grpc.streams.PersistentStreamServiceGrpc;
import io.obrelia.axonserver.grpc.streams.ResetStreamConfiguration;
import io.obrelia.axonserver.grpc.streams.ResetStreamRequest;
import io.obrelia.axonserver.grpc.streams.SegmentPosition;
import io.obrelia.axonserver.grpc.streams.SequencingPolicy;
import io.obrelia.axonserver.grpc.streams.StreamRequest;
import io.obrelia.axonserver.grpc.streams.StreamSignal;
import io.obrelia.axonserver.grpc.streams.StreamStatus;
import io.obrelia.axonserver.grpc.streams.UpdateStreamRequest;
import io.obrelia.axonserver.streams.SimpleStreamId;
import io.obrelia.axonserver.streams.connection.ClientPublisher;
import io.obrelia.axonserver.streams.connection.ClientStreamConnection;
import io.obrelia.axonserver.streams.connection.PersistentStreamConnectionManager;
import io.obrelia.axonserver.streams.connection.StreamEvent;
import io.obrelia.axonserver.streams.manager.PersistentStreamStatus;
import io.obrelia.axonserver.streams.manager.ResetConfiguration;
import io.obrelia.axonserver.streams.manager.StreamCoordinator;
import io.obrelia.axonserver.util.StringUtils;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.StreamObserver;

import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.lang.NonNull;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Component;

import reactor.core.publisher.BaseSubscriber;
import reactor.core.publisher.Mono;

/**
 * GRPC service for persistent streams.
 */
@Component
public class PersistentStreamService extends PersistentStreamServiceGrpc.PersistentStreamServiceImplBase
        implements AxonServerClientService {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());
    /**
     * Owns client connections: creates streams and opens or closes the per-client connection used
     * by openStream.
     */
    private final PersistentStreamConnectionManager streamConnectionManager;
    /**
     * Handles administrative operations (delete, reset, rename, resegment, list) that are not tied
     * to one open connection.
     */
    private final StreamCoordinator streamCoordinator;
    private final AuthenticationProvider authenticationProvider;
    private final ContextProvider contextProvider;

    public PersistentStreamService(PersistentStreamConnectionManager streamConnectionManager,
                                   StreamCoordinator streamCoordinator,
                                   AuthenticationProvider authenticationProvider,
                                   ContextProvider contextProvider) {
        this.streamConnectionManager = streamConnectionManager;
        this.streamCoordinator = streamCoordinator;
        this.authenticationProvider = authenticationProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public void createStream(CreateStreamRequest request, StreamObserver<CreateStreamResponse> responseObserver) {
        // The context is resolved before the try block, so a failure here propagates to gRPC
        // instead of being reported through onError.
        String context = contextProvider.getContext();
        try {
            // The manager returns false when the stream id already exists in this context, which
            // is reported as already_exists rather than as an error.
            boolean created = streamConnectionManager.create(new SimpleStreamId(request.getStreamId(), context),
                                                             request.getInitializationProperties());
            responseObserver.onNext(CreateStreamResponse
                                            .newBuilder()
                                            .setResult(created ? CreateResult.created : CreateResult.already_exists)
                                            .build());
            responseObserver.onCompleted();
        } catch (Exception ex) {
            // Any exception, including one thrown by the observer calls above, is converted by
            // GrpcExceptionBuilder into a gRPC error.
            responseObserver.onError(GrpcExceptionBuilder.build(ex));
        }
    }

    @Override
    public StreamObserver<StreamRequest> openStream(StreamObserver<StreamSignal> responseObserver) {
        // Authentication and context are captured once when the call starts and reused when the
        // Open message arrives later, so the connection is opened with the values in force at call
        // start.
        Authentication authentication = authenticationProvider.get();
        String context = contextProvider.getContext();
        return new StreamObserver<StreamRequest>() {

            // Null until a successful Open, and reset to null by close; its presence is what
            // distinguishes an opened stream from an unopened one.
            private final AtomicReference<PersistentStreamDelegate> persistentStreamDelegateRef = new AtomicReference<>();

            @Override
            public void onNext(StreamRequest streamCommand) {
                logger.trace("Received message: {}", streamCommand);
                // Three cases: an opened stream forwards non-Open commands and rejects a repeated
                // Open; an unopened stream accepts only Open; anything else fails the call.
                PersistentStreamDelegate persistentStreamDelegate = persistentStreamDelegateRef.get();
                if (persistentStreamDelegate != null) {
                    if (streamCommand.hasOpen()) {
                        // The existing delegate is not closed here; its connection is released
                        // only when the client later calls onError or onCompleted.
                        responseObserver.onError(
                                GrpcExceptionBuilder
                                        .build(new MessagingPlatformException(ErrorCode.OTHER,
                                                                              "Stream is already open")));
                        return;
                    }
                    persistentStreamDelegate.next(streamCommand);
                } else if (streamCommand.hasOpen()) {
                    try {
                        // The delegate constructor opens the connection; if it throws, the
                        // reference stays null and the failure is sent to the client.
                        persistentStreamDelegateRef.set(new PersistentStreamDelegate(streamCommand.getOpen(),
                                                                                     context,
                                                                                     authentication,
                                                                                     responseObserver));
                    } catch (Exception ex) {
                        logger.warn("Could not open stream {}",
                                    streamCommand.getOpen(),
                                    ex);
                        responseObserver.onError(GrpcExceptionBuilder.build(ex));
                    }
                } else {
                    // For example, an acknowledgement sent before any Open reaches this branch and
                    // ends the call with "Stream is not open".
                    responseObserver.onError(
                            GrpcExceptionBuilder.build(new MessagingPlatformException(ErrorCode.OTHER,
                                                                                      "Stream is not open")));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // The inbound side has already failed, so only the connection is released; nothing
                // further is sent to the client.
                close();
            }

            @Override
            public void onCompleted() {
                // The connection is released before the response is completed, so no further
                // events are pushed after completion.
                close();
                try {
                    // The response may already be completed, for example by the publisher's close
                    // callback, in which case gRPC throws IllegalStateException and it is ignored.
                    responseObserver.onCompleted();
                } catch (IllegalStateException ex) {
                    // already completed
                }
            }

            private void close() {
                // getAndSet guarantees the delegate is closed at most once even if onError and
                // onCompleted both run.
                PersistentStreamDelegate persistentStreamDelegate = persistentStreamDelegateRef.getAndSet(null);
                if (persistentStreamDelegate != null) {
                    persistentStreamDelegate.close();
                }
            }
        };
    }

    @Override
    public void deleteStream(DeleteStreamRequest request, StreamObserver<Empty> responseObserver) {
        // The coordinator's result completes with no value; VoidBaseSubscriber turns completion or
        // failure into the gRPC outcome.
        streamCoordinator.deleteStream(new SimpleStreamId(request.getStreamId(), contextProvider.getContext()))
                         .subscribe(new VoidBaseSubscriber(responseObserver));
    }

    @Override
    public void resetStream(ResetStreamRequest request, StreamObserver<Empty> responseObserver) {
        // The protobuf options are wrapped rather than copied into another type, so the
        // coordinator reads the chosen reset type through the adapter.
        streamCoordinator
                .resetStream(new SimpleStreamId(request.getStreamId(), contextProvider.getContext()),
                             new GrpcResetConfiguration(request.getOptions()))
                .subscribe(new VoidBaseSubscriber(responseObserver));
    }

    @Override
    public void updateStream(UpdateStreamRequest request, StreamObserver<Empty> responseObserver) {
        // Rename and resegment run in sequence: the rename only when a name is given, then the
        // segment change only when the count is positive. Mono.defer delays each coordinator call
        // until subscription, so the segment change starts only after the rename completes and is
        // skipped if the rename fails. With an empty name and zero segments both steps yield
        // Mono.empty and the call just completes.
        Mono.defer(() -> {
            if (!request.getStreamName().isEmpty()) {
                return streamCoordinator.updateStream(new SimpleStreamId(request.getStreamId(),
                                                                         contextProvider.getContext()),
                                                      request.getStreamName());
            }

            return Mono.empty();
        })
            .then(Mono.defer(() -> {
                if (request.getSegments() > 0) {
                    return streamCoordinator.changeNumberOfSegments(new SimpleStreamId(request.getStreamId(),
                                                                                       contextProvider.getContext()),
                                                                    request.getSegments());
                }
                return Mono.empty();
            }))
            .subscribe(new VoidBaseSubscriber(responseObserver));
    }

    @Override
    public void listStreams(ListStreamsRequest request, StreamObserver<StreamStatus> responseObserver) {
        try {
            // Statuses are sent one by one as they are iterated; if an exception occurs midway,
            // statuses already sent stay delivered and the call then ends with an error.
            streamCoordinator.streams(contextProvider.getContext())
                             .forEach(persistentStream -> responseObserver.onNext(streamStatus(persistentStream)));
            responseObserver.onCompleted();
        } catch (Exception ex) {
            responseObserver.onError(GrpcExceptionBuilder.build(ex));
        }
    }

    /**
     * Null filter, client and error values become empty strings because protobuf setters reject
     * null.
     */
    private StreamStatus streamStatus(PersistentStreamStatus persistentStream) {
        StreamStatus.Builder builder = StreamStatus
                .newBuilder()
                .setStreamId(persistentStream.streamId().id())
                .setFilter(StringUtils.getOrDefault(persistentStream.filter(), ""))
                .setSequencingPolicy(SequencingPolicy
                                             .newBuilder()
                                             .addAllParameter(persistentStream.sequencingPolicy().parameters())
                                             .setPolicyName(persistentStream.sequencingPolicy().id())
                                             .build());
        // One SegmentPosition is added per segment, in the order the status returns them, with the
        // acknowledged position and the owning client id.
        persistentStream.segments().forEach(
                segment -> builder.addSegments(SegmentPosition.newBuilder()
                                                              .setPosition(segment.position())
                                                              .setSegment(segment.segment())
                                                              .setClientId(StringUtils.getOrDefault(segment.client(),
                                                                                                    ""))
                                                              .setError(StringUtils.getOrDefault(segment.error(), ""))
                                                              .build()));


        return builder.build();
    }

    /**
     * Bridges a completion-only publisher to a gRPC observer: it forwards completion and errors
     * and never sends a message itself.
     */
    private static class VoidBaseSubscriber extends BaseSubscriber<Void>{
        private final StreamObserver<Empty> responseObserver;

        public VoidBaseSubscriber(StreamObserver<Empty> responseObserver) {
            this.responseObserver = responseObserver;
        }

        @Override
        protected void hookOnComplete() {
            responseObserver.onCompleted();
        }

        @Override
        protected void hookOnError(@NonNull Throwable throwable) {
            responseObserver.onError(GrpcExceptionBuilder.build(throwable));
        }

        @Override
        protected void hookOnCancel() {
            // A cancelled subscription is reported to the client as a CANCELLED status instead of
            // leaving the call open.
            responseObserver.onError(GrpcExceptionBuilder.build(new StatusRuntimeException(Status.CANCELLED)));
        }
    }

    /**
     * Per-call state for an opened stream: owns the client connection and the response observer
     * used to push signals back.
     */
    private class PersistentStreamDelegate {

        private final StreamObserver<StreamSignal> responseObserver;
        private final ClientStreamConnection connection;

        public PersistentStreamDelegate(Open open, String context, Authentication authentication,
                                        StreamObserver<StreamSignal> responseObserver) {
            SimpleStreamId streamId = new SimpleStreamId(open.getStreamId(), context);
            this.responseObserver = responseObserver;
            // Initialization properties are passed only when the Open message contains them,
            // otherwise null. The ClientPublisher is how the connection manager pushes events and
            // segment changes to this client.
            this.connection = streamConnectionManager.open(open.getClientId(), streamId,
                                                           open.hasInitializationProperties() ? open.getInitializationProperties() : null, authentication,
                                                           new ClientPublisher() {
                                                               @Override
                                                               public void accept(StreamEvent streamEvent) {
                                                                   logger.trace("{}: Received event: {}",
                                                                                streamEvent.stream(),
                                                                                streamEvent.event());
                                                                   // Unlike the segment signals, failures while sending
                                                                   // an event are not caught here and propagate to the
                                                                   // caller of accept.
                                                                   send(eventSignal(streamEvent));
                                                               }

                                                               @Override
                                                               public void closeSegment(int segment) {
                                                                   logger.info("{}: Close segment {}", streamId,
                                                                               segment);
                                                                   try {
                                                                       // Errors while signalling a closed segment are
                                                                       // ignored, for example when the call has already
                                                                       // ended.
                                                                       send(cancelSignal(segment));
                                                                   } catch (Exception ignored) {

                                                                   }
                                                               }

                                                               @Override
                                                               public void openSegment(int segment,
                                                                                       long positionAtReset) {
                                                                   logger.info("{}: Open segment {}", streamId,
                                                                               segment);
                                                                   try {
                                                                       // The position at reset is logged nowhere and not
                                                                       // sent; the client only learns the segment number.
                                                                       send(openSignal(segment));
                                                                   } catch (Exception ignored) {
                                                                   }

                                                               }

                                                               @Override
                                                               public void close() {
                                                                   try {
                                                                       logger.info("{}: Close All", streamId.id());
                                                                       // Completes the client call from the server side;
                                                                       // failures, such as an already finished call, are
                                                                       // ignored.
                                                                       responseObserver.onCompleted();
                                                                   } catch (Exception ignored) {
                                                                   }
                                                               }

                                                               @Override
                                                               public void cancel(Throwable cause) {
                                                                   try {
                                                                       logger.info("Stream {}: Cancel All", streamId.id());
                                                                       // The cause is sent as a gRPC error first, then the
                                                                       // connection is released in the manager whether or
                                                                       // not sending succeeded.
                                                                       responseObserver
                                                                               .onError(GrpcExceptionBuilder.build(cause));
                                                                   } catch (Exception ignored) {
                                                                   }

                                                                   streamConnectionManager.close(connection);
                                                               }
                                                           });
        }

        /**
         * An open signal carries an empty OpenSegment message plus the segment number it applies
         * to.
         */
        private StreamSignal openSignal(int segment) {
            return StreamSignal.newBuilder()
                               .setOpen(OpenSegment.getDefaultInstance())
                               .setSegment(segment).build();
        }

        /**
         * The segment number comes from streamEvent.stream(); the replay flag is copied so the
         * client can tell replayed events from new ones.
         */
        private StreamSignal eventSignal(StreamEvent streamEvent) {
            return StreamSignal.newBuilder()
                               .setEvent(PersistentStreamEvent.newBuilder()
                                                              .setEvent(streamEvent.event())
                                                              .setReplay(streamEvent.replay()))
                               .setSegment(streamEvent.stream()).build();
        }

        private void send(StreamSignal streamSignal) {
            // gRPC StreamObserver does not allow concurrent onNext calls, so sends from the
            // publisher callbacks are serialised on the observer.
            synchronized (responseObserver) {
                responseObserver.onNext(streamSignal);
            }
        }

        /**
         * Tells the client to stop processing the given segment, without ending the whole call.
         */
        private StreamSignal cancelSignal(int segment) {
            return StreamSignal.newBuilder()
                               .setClosed(true)
                               .setSegment(segment)
                               .build();
        }

        /**
         * One request may carry several parts; each present part is applied in the fixed order
         * acknowledge, error, then requests.
         */
        void next(StreamRequest streamCommand) {
            if (streamCommand.hasAcknowledgeProgress()) {
                int segment = streamCommand.getAcknowledgeProgress().getSegment();
                long position = streamCommand.getAcknowledgeProgress().getPosition();
                // Records how far the client has processed the segment, for example segment 2 at
                // position 150.
                this.connection.progress(segment, position);
            }
            if (streamCommand.hasError()) {
                this.connection.error(streamCommand.getError().getSegment(), streamCommand.getError().getError());
            }
            if (streamCommand.hasRequests()) {
                // Grants the segment more events to send, as flow control.
                this.connection.request(streamCommand.getRequests().getSegment(),
                                        streamCommand.getRequests().getRequests());
            }
        }

        void close() {
            // Releases this client's connection in the manager; called from the inbound observer's
            // close.
            streamConnectionManager.close(connection);
        }
    }


    /**
     * Adapts the protobuf reset options to ResetConfiguration: at most one is* method returns
     * true, matching the oneof case that is set, and none when no type is set.
     */
    private static class GrpcResetConfiguration implements ResetConfiguration {

        private final ResetStreamConfiguration options;

        public GrpcResetConfiguration(ResetStreamConfiguration options) {
            this.options = options;
        }

        @Override
        public boolean isHead() {
            // For a request with head set, only isHead returns true and the coordinator resets to
            // the head.
            return ResetStreamConfiguration.TypeCase.HEAD.equals(options.getTypeCase());
        }

        @Override
        public boolean isTail() {
            return ResetStreamConfiguration.TypeCase.TAIL.equals(options.getTypeCase());
        }

        @Override
        public boolean isPosition() {
            return ResetStreamConfiguration.TypeCase.POSITION.equals(options.getTypeCase());
        }

        @Override
        public long position() {
            // Protobuf returns 0 here when the oneof holds a case other than position, so this
            // value is meaningful only when isPosition is true.
            return options.getPosition();
        }

        @Override
        public boolean isDateTime() {
            return ResetStreamConfiguration.TypeCase.DATETIME.equals(options.getTypeCase());
        }

        @Override
        public long instant() {
            // Like position(), this returns 0 unless the oneof holds datetime, so callers should
            // check isDateTime first.
            return options.getDatetime();
        }
    }
}
