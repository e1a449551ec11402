package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.enterprise.replication.admin.PluginChangesHandler;
import io.obrelia.axonserver.grpc.internal.GetTransactionsRequest;
import io.obrelia.axonserver.grpc.internal.TransactionWithToken;
import io.obrelia.axonserver.integration.CommandHandlerController;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.localstorage.SerializedTransactionWithToken;
import io.grpc.stub.StreamObserver;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.data.util.CloseableIterator;

class LowerTierEventStoreService$1 implements StreamObserver<GetTransactionsRequest> {
    private final LowerTierEventStoreService lowerTierEventStoreService;
    private final Function<GetTransactionsRequest, CloseableIterator<SerializedTransactionWithToken>> iteratorFactory;
    private final StreamObserver<TransactionWithToken> responseObserver;
    private final AtomicBoolean started;
    private final AtomicLong permits;
    private CloseableIterator<SerializedTransactionWithToken> iterator;
    private String context;

    LowerTierEventStoreService$1(LowerTierEventStoreService lowerTierEventStoreService,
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
            long currentPermits = permits.getAndAdd(getTransactionsRequest.getNumberOfPermits());
            if (currentPermits <= 0) {
                lowerTierEventStoreService.logger.debug(PluginChangesHandler.F(""), context, permits, currentPermits);
                permits.getAndAdd(Math.abs(currentPermits));
                sendTransactions();
            }
        }
    }

    private void sendTransactions() {
        long currentPermits = permits.get();
        while( currentPermits > 0 && iterator.hasNext() ) {
            SerializedTransactionWithToken serializedTransactionWithToken = iterator.next();
            responseObserver.onNext(TransactionWithToken.newBuilder()
                                                        .setContext(context)
                                                        .setToken(serializedTransactionWithToken.getToken())
                                                        .setVersion(serializedTransactionWithToken.getFlags())
                                                        .addAllEvents(serializedTransactionWithToken.getEvents()
                                                                                                    .stream()
                                                                                                    .map(SerializedEvent::toByteString)
                                                                                                    .collect(Collectors.toList()))
                                                        .build());
            currentPermits = permits.decrementAndGet();
        }
        if (!iterator.hasNext()) {
            responseObserver.onCompleted();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        iterator.close();
    }

    @Override
    public void onCompleted() {
        iterator.close();
    }
}
