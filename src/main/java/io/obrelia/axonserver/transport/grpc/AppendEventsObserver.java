/*
 * Handles one client-streamed append call against a single event-store transaction. Each request's
 * events are wrapped, appended to the transaction in arrival order, and any condition on the
 * request is attached. When the client stream completes, the commit is submitted to the shared
 * executor. The first acceptance callback answers the client with the first assigned sequence, the
 * number of events appended and a consistency marker. A stream that carried no events is rolled
 * back and answered with an empty default response, and a client-side error rolls the transaction
 * back.
 */
package io.obrelia.axonserver.transport.grpc;

import io.obrelia.axonserver.enterprise.event.EventStoreService;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.grpc.event.dcb.AppendEventsRequest;
import io.obrelia.axonserver.grpc.event.dcb.AppendEventsResponse;
import io.obrelia.axonserver.integration.EventHandlerController;
import io.obrelia.axonserver.message.command.CommandDispatcher;
import io.grpc.stub.StreamObserver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

class AppendEventsObserver implements StreamObserver<AppendEventsRequest> {
    // true until the first event is appended to the transaction
    private boolean empty;
    private final ExecutorService executor;
    /**
     * Flipped once by the first onAccepted callback, so the client receives at most one response
     * even if acceptance is reported more than once.
     */
    final AtomicBoolean accepted;
    /**
     * Running total of events appended over all requests of the stream; it becomes the transaction
     * size and drives the consistency marker.
     */
    final AtomicInteger appendCount;
    private final EventStoreService.AppendTransaction transaction;
    final StreamObserver<AppendEventsResponse> responseObserver;

    public AppendEventsObserver(EventStoreService.AppendTransaction transaction,
                                StreamObserver<AppendEventsResponse> responseObserver,
                                ExecutorService executor) {
        this.empty = true;
        this.appendCount = new AtomicInteger();
        this.accepted = new AtomicBoolean();
        this.transaction = transaction;
        this.responseObserver = responseObserver;
        this.executor = executor;
    }

    @Override
    public void onNext(AppendEventsRequest appendEventsRequest) {
        // Events of one request are appended in list order, after those of earlier requests; each
        // one marks the transaction as non-empty.
        appendEventsRequest.getEventList()
                           .stream()
                           .map(TaggedEventAppendImpl::new)
                           .forEach(e -> {
                               empty = false;
                               appendCount.incrementAndGet();
                               transaction.append(e);
                           });
        // The condition is optional per request and is handed to the transaction as soon as its
        // request arrives, before the stream completes.
        if (appendEventsRequest.hasCondition()) {
            transaction.condition(new ConditionImpl(appendEventsRequest.getCondition()));
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Only a failed rollback is logged; the response observer is not signalled on this path.
        transaction.rollback().whenComplete((v, e) -> {
            if (e != null) {
                EventStoreGrpcController.logger.warn(EventHandlerController.F(""), e);
            }
        });
    }

    @Override
    public void onCompleted() {
        // With no events there is nothing to commit, so the transaction is discarded and the
        // client still gets a successful, empty response.
        if (empty) {
            transaction.rollback();
            responseObserver.onNext(AppendEventsResponse.getDefaultInstance());
            responseObserver.onCompleted();
            return;
        }
        // The commit runs on the executor rather than on the thread that delivered completion; an
        // exception thrown while starting the commit is logged and sent to the client as a gRPC
        // error.
        executor.submit(() -> {
            try {
                commit();
            } catch (Exception error) {
                EventStoreGrpcController.logger.warn(CommandDispatcher.F(""), error);
                responseObserver.onError(GrpcExceptionBuilder.build(error));
            }
        });
    }

    private void commit() {
        transaction.commit(new EventStoreService.CommitCallback() {
            @Override
            public void onSync(Sequence committed) {
                // ignore
            }

            @Override
            public void onAccepted(Sequence firstPosition) {
                // Example: with 3 events appended and acceptance at sequence 100, the response
                // carries first sequence 100, size 3 and a marker of 100 advanced by 3.
                if (accepted.compareAndSet(false, true)) {
                    try {
                        int count = appendCount.get();
                        responseObserver.onNext(appendEventsResponse(firstPosition,
                                                                     count,
                                                                     firstPosition.advance(count)));
                        responseObserver.onCompleted();
                    } catch (Exception t) {
                        // Failures while writing the response are only logged at debug level and
                        // are not passed on.
                        EventStoreGrpcController.logger.debug("", t);
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                // Commit failures reported by the store are converted to a gRPC status and sent to
                // the client.
                responseObserver.onError(GrpcExceptionBuilder.build(error));
            }
        });
    }

    /**
     * Copies the raw long values out of both sequences into the protobuf response.
     */
    static AppendEventsResponse appendEventsResponse(Sequence sequenceOfFirstEvent,
                                                     int transactionSize,
                                                     Sequence consistencyMarker) {
        return AppendEventsResponse.newBuilder().setSequenceOfTheFirstEvent(sequenceOfFirstEvent.value())
                                   .setTransactionSize(transactionSize).setConsistencyMarker(consistencyMarker.value())
                                   .build();
    }
}
