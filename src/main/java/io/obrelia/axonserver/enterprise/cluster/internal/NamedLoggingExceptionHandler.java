/*
 * Disruptor exception handler that logs event, start and shutdown failures at warn level together
 * with the handler's name and the throwable, without rethrowing them. The name is fixed at
 * construction, so several disruptors sharing one logger can be told apart in the log.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import com.lmax.disruptor.ExceptionHandler;

import io.obrelia.axonserver.enterprise.cluster.manager.LeaderEventStoreLocator;

import org.slf4j.Logger;

/**
 * Logging exception handler that displays disruptor name in message.
 */
class NamedLoggingExceptionHandler<T> implements ExceptionHandler<T> {
    private final String name;
    private final Logger logger;

    public NamedLoggingExceptionHandler(String name, Logger logger) {
        this.name = name;
        this.logger = logger;
    }

    @Override
    public void handleEventException(Throwable ex, long sequence, T event) {
        logger.warn(InternalQueryMessageHandler.decodeString(""), this.name, ex);
    }

    @Override
    public void handleOnShutdownException(Throwable ex) {
        logger.warn(InternalQueryMessageHandler.decodeString(""), this.name, ex);
    }

    @Override
    public void handleOnStartException(Throwable ex) {
        logger.warn(LeaderEventStoreLocator.decode(""), this.name, ex);
    }
}
