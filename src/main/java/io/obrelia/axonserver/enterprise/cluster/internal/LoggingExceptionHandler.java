/*
 * Logs Disruptor startup, shutdown and per-event failures as warnings, passing the stored context
 * and the throwable to the logger; no handler rethrows, so the Disruptor keeps processing after a
 * failed event.
 */
package io.obrelia.axonserver.enterprise.cluster.internal;

import com.lmax.disruptor.ExceptionHandler;

import io.obrelia.axonserver.localstorage.file.multitier.LowerTierEventStoreLocator;

import org.slf4j.Logger;

/**
 * Disruptor {@link ExceptionHandler} to log exceptions during event processing
 *
 * @param <T> the type of the event
 */
class LoggingExceptionHandler<T> implements ExceptionHandler<T> {

    private final Logger log;
    /**
     * Passed to every warning as the first message argument, ahead of the throwable.
     */
    private final String context;

    public LoggingExceptionHandler(String context, Logger log) {
        this.context = context;
        this.log = log;
    }

    @Override
    public void handleOnStartException(Throwable ex) {
        log.warn(LowerTierEventStoreLocator.decode(""), context, ex);
    }

    @Override
    public void handleOnShutdownException(Throwable ex) {
        log.warn("", context, ex);
    }

    @Override
    public void handleEventException(Throwable ex, long sequence, T event) {
        // The sequence and event are not logged; only the context and exception reach the logger.
        log.warn("", context, ex);
    }
}
