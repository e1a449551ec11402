/*
 * Serves the gRPC event-store API for the context of each call. Every call resolves the caller's
 * context and client details, delegates to EventStoreService, and turns results and failures into
 * gRPC responses. Tag add, remove and lookup act on the event at a given sequence, while head,
 * tail and sequence-at-timestamp each return one sequence value. Source and stream calls turn the
 * store's publisher into a Flux of protobuf messages and map out-of-bounds errors to an
 * invalid-sequence error. That Flux is then pushed through a flow-controlled outgoing stream.
 * Append calls hand a freshly started store transaction to AppendEventsObserver, which commits on
 * this class's bounded executor.
 */
package io.obrelia.axonserver.transport.grpc;

import com.google.protobuf.ByteString;

import io.obrelia.axonserver.cluster.util.AxonThreadFactory;
import io.obrelia.axonserver.enterprise.event.ClientDetails;
import io.obrelia.axonserver.enterprise.event.EventStoreService;
import io.obrelia.axonserver.enterprise.event.SourceResult;
import io.obrelia.axonserver.enterprise.event.TagsAndNameCriterion;
import io.obrelia.axonserver.eventstore.api.Event;
import io.obrelia.axonserver.eventstore.api.LabelAction;
import io.obrelia.axonserver.eventstore.api.OutOfBoundsException;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.AuthenticationProvider;
import io.obrelia.axonserver.grpc.AxonServerClientService;
import io.obrelia.axonserver.grpc.ClientIdProvider;
import io.obrelia.axonserver.grpc.ContextProvider;
import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.grpc.GrpcFlowControlExecutorProvider;
import io.obrelia.axonserver.grpc.event.dcb.AddTagsRequest;
import io.obrelia.axonserver.grpc.event.dcb.AddTagsResponse;
import io.obrelia.axonserver.grpc.event.dcb.AppendEventsRequest;
import io.obrelia.axonserver.grpc.event.dcb.AppendEventsResponse;
import io.obrelia.axonserver.grpc.event.dcb.Criterion;
import io.obrelia.axonserver.grpc.event.dcb.DcbEventStoreGrpc;
import io.obrelia.axonserver.grpc.event.dcb.GetHeadRequest;
import io.obrelia.axonserver.grpc.event.dcb.GetHeadResponse;
import io.obrelia.axonserver.grpc.event.dcb.GetSequenceAtRequest;
import io.obrelia.axonserver.grpc.event.dcb.GetSequenceAtResponse;
import io.obrelia.axonserver.grpc.event.dcb.GetTagsRequest;
import io.obrelia.axonserver.grpc.event.dcb.GetTagsResponse;
import io.obrelia.axonserver.grpc.event.dcb.GetTailRequest;
import io.obrelia.axonserver.grpc.event.dcb.GetTailResponse;
import io.obrelia.axonserver.grpc.event.dcb.RemoveTagsRequest;
import io.obrelia.axonserver.grpc.event.dcb.RemoveTagsResponse;
import io.obrelia.axonserver.grpc.event.dcb.SourceEventsRequest;
import io.obrelia.axonserver.grpc.event.dcb.SourceEventsResponse;
import io.obrelia.axonserver.grpc.event.dcb.StreamEventsRequest;
import io.obrelia.axonserver.grpc.event.dcb.StreamEventsResponse;
import io.obrelia.axonserver.grpc.event.dcb.Tag;
import io.obrelia.axonserver.integration.rsocket.RsocketClients;
import io.obrelia.flowcontrol.producer.grpc.FlowControlledOutgoingStream;
import io.grpc.stub.CallStreamObserver;
import io.grpc.stub.StreamObserver;

import jakarta.annotation.PreDestroy;

import java.time.Instant;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;

import reactor.core.publisher.Flux;

@Controller
public class EventStoreGrpcController extends DcbEventStoreGrpc.DcbEventStoreImplBase implements AxonServerClientService {
    /**
     * Shared with AppendEventsObserver, which logs through it.
     */
    final static Logger logger = LoggerFactory.getLogger(EventStoreGrpcController.class);

    /**
     * Holds up to 50000 waiting commit tasks; once it is full, CallerRunsPolicy runs a new task on
     * the submitting thread instead of rejecting it.
     */
    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(50000);
    /**
     * Fixed pool of 16 threads; in this class it is used only for append commits.
     */
    private final ExecutorService executor  = new ThreadPoolExecutor(16,
                                                                     16,
                                                                     0,
                                                                     TimeUnit.MILLISECONDS,
                                                                     workQueue,
                                                                     new AxonThreadFactory(RsocketClients.F("")),
                                                                     new ThreadPoolExecutor.CallerRunsPolicy());

    private final ClientIdProvider clientIdProvider;

    private final GrpcFlowControlExecutorProvider flowControlExecutorProvider;

    private final ContextProvider contextProvider;

    private final AuthenticationProvider authenticationProvider;

    private final EventStoreService eventStoreService;

    public EventStoreGrpcController(ContextProvider contextProvider,
                                    AuthenticationProvider authenticationProvider,
                                    EventStoreService eventStoreService,
                                    GrpcFlowControlExecutorProvider flowControlExecutorProvider,
                                    ClientIdProvider clientIdProvider) {
        this.contextProvider = contextProvider;
        this.authenticationProvider = authenticationProvider;
        this.eventStoreService = eventStoreService;
        this.flowControlExecutorProvider = flowControlExecutorProvider;
        this.clientIdProvider = clientIdProvider;
    }

    @Override
    public void addTags(AddTagsRequest request, StreamObserver<AddTagsResponse> responseObserver) {
        // The context is resolved before the try so it is available to the log lines in both error
        // paths.
        var context = contextProvider.getContext();
        try {
            var clientDetails = currentClientDetails();

            // Each tag becomes a label action built from its raw key and value bytes with the
            // two-argument constructor, whereas removeTags passes LabelAction.Action.REMOVE and 0L
            // explicitly.
            var tags = request.getTagList()
                    .stream()
                    .map(t -> (LabelAction) new LabelAction.SimpleLabelAction(t.getKey().toByteArray(),
                                                                              t.getValue().toByteArray()))
                    .toList();
            var sequence = RegularSequence.seq(request.getSequence());
            // The response is written when the returned future completes, so this method returns
            // without waiting; a failed future becomes a gRPC error.
            eventStoreService.applyLabelActions(context, clientDetails, sequence, tags).whenComplete((v, e) -> {
                if (e != null) {
                    logger.info("", context, e);
                    responseObserver.onError(GrpcExceptionBuilder.build(e));
                } else {
                    responseObserver.onNext(AddTagsResponse.newBuilder().build());
                    responseObserver.onCompleted();
                }
            });
        } catch (Throwable e) {
            // Catches synchronous failures, such as resolving client details or building the
            // sequence, that occur before any future exists.
            logger.info("", context, e);
            responseObserver.onError(GrpcExceptionBuilder.build(e));
        }
    }

    @Override
    public void source(SourceEventsRequest request,
                       StreamObserver<SourceEventsResponse> responseObserver) {
        var context = contextProvider.getContext();
        try {
            var clientDetails = currentClientDetails();

            // The request's from-sequence is where reading starts.
            var far = RegularSequence.seq(request.getFromSequence());
            // The response observer is cast to CallStreamObserver so it can be wrapped by
            // FlowControlledOutgoingStream; any other observer type throws ClassCastException,
            // which the catch below reports.
            FlowControlledOutgoingStream<SourceEventsResponse> stream =
                    new FlowControlledOutgoingStream<>((CallStreamObserver<SourceEventsResponse>) responseObserver,
                                                       flowControlExecutorProvider.provide());

            var fr = eventStoreService.source(context, clientDetails, toTagsAndNames(request.getCriterionList()), far);

            Flux<SourceResult> flux = Flux.from(fr);

            // A start sequence out of bounds is reported as INVALID_SEQUENCE; the second
            // onErrorMap then converts every error, including that one, into a gRPC exception.
            // limitRate(32) makes the pipeline request at most 32 results from upstream at a time.
            var stm = flux.onErrorMap(OutOfBoundsException.class,
                                      oo -> new MessagingPlatformException(ErrorCode.INVALID_SEQUENCE,
                                                                           oo.getMessage()))
                          .onErrorMap(GrpcExceptionBuilder::build)
                          .map(se -> switch (se) {
                              case SourceResult.SourcedEvent se1 -> SourceEventsResponse.newBuilder()
                                                                           .setEvent(toGrpcSequencedEvent(se1.event()))
                                                                           .build();
                              case SourceResult.EndOfSource es1 -> toSourceEventsResponse(es1.consistencyMarker());
                          })
                    .limitRate(32);

            stream.accept(stm);
        } catch (Exception e) {
            // Only exceptions thrown while setting up the pipeline land here; errors raised while
            // streaming travel through the Flux.
            logger.info(RsocketClients.F(""), context, e);
            responseObserver.onError(GrpcExceptionBuilder.build(e));
        }
    }

    /**
     * Identifies the caller by the authenticated principal's name together with the client id of
     * the current call.
     */
    private ClientDetails.SimpleClientDetails currentClientDetails() {
        return new ClientDetails.SimpleClientDetails(authenticationProvider.get().getName(),
                                                     clientIdProvider.getClientId());
    }

    /**
     * Builds a response that holds only the consistency marker, with no event set.
     */
    private SourceEventsResponse toSourceEventsResponse(Sequence consistencyMarker) {
        return SourceEventsResponse.newBuilder()
                                   .setConsistencyMarker(consistencyMarker.value())
                                   .build();
    }

    /**
     * One criterion per requested name, or a single name-less criterion when no names are given.
     */
    static Stream<SimpleTagsAndNameCriterion> criterionToTagsAndNames(Criterion c) {
        // Example: tags {a=1} with names [X, Y] yield two criteria, X with {a=1} and Y with {a=1};
        // with no names they yield one criterion whose name() is empty.
        var tn = c.getTagsAndNames();
        var tags = tn.getTagList();
        var names = tn.getNameList();
        return names.isEmpty()
                ? Stream.of(new SimpleTagsAndNameCriterion(tags))
                : names.stream().map(n -> new SimpleTagsAndNameCriterion(n, tags));
    }

    /**
     * All entries of the request are flattened into one set. SimpleTagsAndNameCriterion does not
     * override equals, so equal criteria from separate entries stay distinct members.
     */
    private Set<TagsAndNameCriterion> toTagsAndNames(List<Criterion> criterionList) {
        return criterionList.stream().flatMap(EventStoreGrpcController::criterionToTagsAndNames)
                            .collect(Collectors.toSet());
    }

    /**
     * Sends exactly one response and then completes the call.
     */
    private void sendSequenceAt(StreamObserver<GetSequenceAtResponse> responseObserver, long sa) {
        responseObserver.onNext(GetSequenceAtResponse.newBuilder().setSequence(sa).build());
        responseObserver.onCompleted();
    }

    /**
     * Logs the context, the requested time and the failure message, then returns the failure to
     * the client as a gRPC error.
     */
    private void handleSequenceAtError(String context, Instant timestamp, StreamObserver<?> responseObserver,
                                       Throwable t) {
        logger.warn("", context, timestamp, t.getMessage(), t);
        responseObserver.onError(GrpcExceptionBuilder.build(t));
    }

    @Override
    public void getSequenceAt(GetSequenceAtRequest request, StreamObserver<GetSequenceAtResponse> responseObserver) {
        // Client details and context are resolved outside the try, so a failure there propagates
        // out of the method instead of being converted here.
        var cd = currentClientDetails();
        var context = contextProvider.getContext();
        // The request timestamp is read as milliseconds since the epoch.
        var timestamp = Instant.ofEpochMilli(request.getTimestamp());
        try {
            logger.debug(RsocketClients.F(""), context, timestamp);
            // The lookup is synchronous, and its result is sent before the method returns.
            var sa = eventStoreService.getSequenceAt(context, cd, timestamp);
            sendSequenceAt(responseObserver, sa.value());
        } catch (Exception e) {
            handleSequenceAtError(context, timestamp, responseObserver, e);
        }
    }

    @Override
    public void stream(StreamEventsRequest request, StreamObserver<StreamEventsResponse> responseObserver) {
        // Unlike source, nothing here is inside a try, so exceptions thrown while resolving
        // details or building the pipeline propagate out of the method.
        var context = contextProvider.getContext();
        var stream = new FlowControlledOutgoingStream<StreamEventsResponse>((CallStreamObserver<StreamEventsResponse>) responseObserver,
                                                                            flowControlExecutorProvider.provide());

        var clientDetails = currentClientDetails();

        var fr = eventStoreService.stream(context,
                                          clientDetails,
                                          toTagsAndNames(request.getCriterionList()),
                                          RegularSequence.seq(request.getFromSequence()));

        Flux<SequencedEvent> flux = Flux.from(fr);

        // Same error mapping and rate limit as source, but every element is an event and no
        // consistency-marker message is produced.
        var stm = flux.onErrorMap(OutOfBoundsException.class,
                                  oore -> new MessagingPlatformException(ErrorCode.INVALID_SEQUENCE,
                                                                         oore.getMessage()))
                      .onErrorMap(GrpcExceptionBuilder::build)
                      .map(ev -> StreamEventsResponse.newBuilder()
                                                     .setEvent(toGrpcSequencedEvent(ev))
                                                     .build())
                .limitRate(32);

        stream.accept(stm);
    }

    @Override
    public void getHead(GetHeadRequest request, StreamObserver<GetHeadResponse> responseObserver) {

        var cd = currentClientDetails();

        var context = contextProvider.getContext();
        try {
            // Synchronous; the sequence value returned by head is sent as the only response, and
            // any Throwable becomes a gRPC error.
            var sa = eventStoreService.head(context, cd);
            responseObserver.onNext(GetHeadResponse.newBuilder().setSequence(sa.value()).build());
            responseObserver.onCompleted();
        } catch (Throwable e) {
            logger.info("", context, e);
            responseObserver.onError(GrpcExceptionBuilder.build(e));
        }
    }

    @Override
    public void getTail(GetTailRequest request, StreamObserver<GetTailResponse> responseObserver) {

        var cd = currentClientDetails();

        var context = contextProvider.getContext();
        try {
            // Same shape as getHead, using the sequence value returned by tail.
            var sa = eventStoreService.tail(context, cd);
            responseObserver.onNext(GetTailResponse.newBuilder().setSequence(sa.value()).build());
            responseObserver.onCompleted();
        } catch (Throwable e) {
            logger.info(RsocketClients.F(""), context, e);
            responseObserver.onError(GrpcExceptionBuilder.build(e));
        }
    }

    @Override
    public StreamObserver<AppendEventsRequest> append(StreamObserver<AppendEventsResponse> responseObserver) {
        var context = contextProvider.getContext();
        try {
            var clientDetails = currentClientDetails();
            // The transaction is opened when the call starts, before any request arrives;
            // AppendEventsObserver then commits it or rolls it back.
            var transaction = eventStoreService.startTransaction(context, clientDetails);
            return new AppendEventsObserver(transaction, responseObserver, executor);
        } catch (Exception e) {
            logger.info("", context, e);
            // The error is reported right away, so the client learns of the failure without
            // sending any requests.
            responseObserver.onError(GrpcExceptionBuilder.build(e));
            // gRPC still needs a request observer from this method, so a no-op one is returned
            // that ignores everything the client sends.
            return new StreamObserver<AppendEventsRequest>() {
                @Override
                public void onNext(AppendEventsRequest appendEventsRequest) {

                }

                @Override
                public void onError(Throwable throwable) {

                }

                @Override
                public void onCompleted() {

                }
            };
        }
    }

    public void removeTags(RemoveTagsRequest request, StreamObserver<RemoveTagsResponse> responseObserver) {
        var context = contextProvider.getContext();
        try {
            var clientDetails = currentClientDetails();

            // Same conversion as addTags, except each label action is built with REMOVE and 0L.
            var tags = request.getTagList()
                              .stream()
                              .map(t -> (LabelAction) new LabelAction.SimpleLabelAction(t.getKey().toByteArray(),
                                                                                        t.getValue().toByteArray(),
                                                                                        LabelAction.Action.REMOVE,
                                                                                        0L))
                              .toList();
            var sequence = RegularSequence.seq(request.getSequence());
            // As in addTags, the reply waits on the future, and only a failed future is logged.
            eventStoreService.applyLabelActions(context, clientDetails, sequence, tags).whenComplete((v, e) -> {
                if (e != null) {
                    logger.info(RsocketClients.F(""), context, e);
                    responseObserver.onError(GrpcExceptionBuilder.build(e));
                } else {
                    responseObserver.onNext(RemoveTagsResponse.newBuilder().build());
                    responseObserver.onCompleted();
                }
            });
        } catch (Throwable e) {
            logger.info(RsocketClients.F(""), context, e);
            responseObserver.onError(GrpcExceptionBuilder.build(e));
        }
    }

    @Override
    public void getTags(GetTagsRequest request, StreamObserver<GetTagsResponse> responseObserver) {
        var context = contextProvider.getContext();
        try {
            var clientDetails = currentClientDetails();

            var sequence = RegularSequence.seq(request.getSequence());
            // Labels for the event at the given sequence are read synchronously and copied into
            // protobuf tags; collecting into a set drops tags with equal key and value, since
            // protobuf messages compare by value.
            var labels = eventStoreService.labelsFor(context, clientDetails, sequence);
            responseObserver.onNext(GetTagsResponse.newBuilder().addAllTag(labels.labels()
                                                                                 .stream()
                                                                                 .map(l -> Tag.newBuilder()
                                                                                              .setKey(ByteString.copyFrom(
                                                                                                      l.key()))
                                                                                              .setValue(ByteString.copyFrom(
                                                                                                      l.value()))
                                                                                              .build())
                                                                                 .collect(
                                                                                 Collectors.toSet())).build());
            responseObserver.onCompleted();
        } catch (Throwable e) {
            logger.info("", context, e);
            responseObserver.onError(GrpcExceptionBuilder.build(e));
        }
    }

    /**
     * Copies the stored event into its protobuf form, copying payload bytes into a ByteString and
     * adding all client metadata, and wraps it with its sequence value.
     */
    private io.obrelia.axonserver.grpc.event.dcb.SequencedEvent toGrpcSequencedEvent(SequencedEvent ev) {
        Event event = ev.event();
        return io.obrelia.axonserver.grpc.event.dcb.SequencedEvent.newBuilder()
                                                                 .setSequence(ev.sequence().value())
                                                                 .setEvent(io.obrelia.axonserver.grpc.event.dcb.Event.newBuilder()
                                                                                                                    .setIdentifier(event.identifier())
                                                                                                                    .setTimestamp(event.timestamp())
                                                                                                                    .setName(event.name())
                                                                                                                    .setVersion(event.version())
                                                                                                                    .setPayload(
                                                                                                                            ByteString.copyFrom(
                                                                                                                                    event.payload()))
                                                                                                                    .putAllMetadata(
                                                                                                                            event.clientMetadata()))
                                                                 .build();
    }

    /**
     * On bean destruction, new commit tasks are no longer accepted while tasks already queued
     * still run.
     */
    @PreDestroy
    public void shutdown() {
        executor.shutdown();
    }
}
