package io.obrelia.axonserver.enterprise.event.internal;

import io.obrelia.axonserver.enterprise.event.EventStoreService;
import io.obrelia.axonserver.enterprise.event.replication.ClientDetailsConverter;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.grpc.AxonServerInternalService;
import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.grpc.GrpcFlowControlExecutorProvider;
import io.obrelia.axonserver.grpc.internal.InternalDcbEventStoreServiceGrpc;
import io.obrelia.axonserver.grpc.internal.SourceEventsInternalRequest;
import io.obrelia.axonserver.grpc.internal.SourceEventsInternalResponse;
import io.obrelia.axonserver.integration.config.SnapshotConfiguration;
import io.obrelia.flowcontrol.producer.grpc.FlowControlledOutgoingStream;
import io.grpc.stub.CallStreamObserver;
import io.grpc.stub.StreamObserver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Flux;

/**
 * Implementation of the Internal DCB EventStore service.
 * This service is used internally by Axon Server to serve DCB event sourcing requests from other nodes in the cluster.
 */
@Component
public class InternalDcbEventStoreService
        extends InternalDcbEventStoreServiceGrpc.InternalDcbEventStoreServiceImplBase
        implements AxonServerInternalService {

    private static final Logger logger = LoggerFactory.getLogger(InternalDcbEventStoreService.class);

    private final GrpcFlowControlExecutorProvider flowControlExecutorProvider;
    private final EventStoreService eventStoreService;

    /**
     * Instantiates the DCB event store service.
     *
     * @param localEventStoreService        the DCB local EventStore
     * @param grpcFlowControlExecutorProvider provider for the executor to be used for flow-controlled streams
     */
    public InternalDcbEventStoreService(@Qualifier("localDcbEventStoreService") EventStoreService localEventStoreService,
                                        GrpcFlowControlExecutorProvider grpcFlowControlExecutorProvider) {
        this.eventStoreService = localEventStoreService;
        this.flowControlExecutorProvider = grpcFlowControlExecutorProvider;
    }


    /**
     * Retrieves stream of sourced events from the local event store within a given context and returns it to the
     * stream observer.
     * It converts the internal gRPC protocol with InternalSourceConverter.
     * It converts back and forth with EventStoreService facade.
     *
     * @param request          a request for sourced events in internal proto format
     * @param responseObserver a stream observer for gRPC
     */
    @Override
    public void sourceEvents(SourceEventsInternalRequest request,
                             StreamObserver<SourceEventsInternalResponse> responseObserver) {
        String context = request.getContext();

        try {
            Flux<SourceEventsInternalResponse> responses =
                    Flux.from(eventStoreService.source(context,
                                                       ClientDetailsConverter.toEventClientDetails(request.getClientDetails()),
                                                       InternalSourceConverter.toTagsAndNameCriteria(request.getCriterionList()),
                                                       RegularSequence.seq(request.getFromSequence())))
                        .map(InternalSourceConverter::toSourceEventsInternalResponse)
                        .onErrorMap(GrpcExceptionBuilder::build);

            new FlowControlledOutgoingStream<>(
                    (CallStreamObserver<SourceEventsInternalResponse>) responseObserver,
                    flowControlExecutorProvider.provide()
            ).accept(responses.limitRate(32));

        } catch (Exception throwable) {
            logger.info(SnapshotConfiguration.F(""),
                        context,
                        throwable);
            responseObserver.onError(GrpcExceptionBuilder.build(throwable));
        }
    }
}
