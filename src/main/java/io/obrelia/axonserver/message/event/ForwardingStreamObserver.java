/*
 * Wraps a gRPC CallStreamObserver and passes calls on through the delegator base, changing only
 * onError: the error is logged at debug level with the context name and rebuilt by
 * GrpcExceptionBuilder before it reaches the delegate.
 */
package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.grpc.stream.CallStreamObserverDelegator;
import io.grpc.stub.CallStreamObserver;

import org.slf4j.Logger;

public class ForwardingStreamObserver<T> extends CallStreamObserverDelegator<T> {
    private final Logger logger;
    private final String contextName;

    public ForwardingStreamObserver(Logger logger, String contextName,
                                    CallStreamObserver<T> delegatingStreamObserver) {
        super(delegatingStreamObserver);
        this.logger = logger;
        this.contextName = contextName;
    }

    @Override
    public void onError(Throwable throwable) {
        logger.debug("{}:  Error on connection from event store: {}", contextName, throwable.getMessage());
        // The delegate gets the built exception, not the original throwable; the original appears
        // only as its message in the log.
        delegate().onError(GrpcExceptionBuilder.build(throwable));
    }
}
