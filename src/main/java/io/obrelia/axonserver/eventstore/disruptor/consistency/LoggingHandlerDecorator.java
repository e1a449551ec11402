/*
 * Wraps another ring handler and writes trace entries with the component, stage and ring sequence
 * before and after delegating. The transaction itself is left untouched.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency;

import com.lmax.disruptor.EventHandler;

import io.obrelia.axonserver.eventstore.disruptor.engine.segment.EventNotFoundException;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.EventCodec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoggingHandlerDecorator<T> implements EventHandler<T> {

    private static final Logger logger = LoggerFactory.getLogger(LoggingHandlerDecorator.class);
    private final String component;
    private final String stage;
    private final EventHandler<T> delegate;

    public LoggingHandlerDecorator(String component, String stage, EventHandler<T> delegate) {
        this.component = component;
        this.stage = stage;
        this.delegate = delegate;
    }

    @Override
    public void onEvent(T tx, long sequence, boolean endOfBatch) throws Exception {
        logger.trace(EventNotFoundException.F(""), component, stage, sequence);
        // If the delegate throws, the exception propagates and the trace entry after the call is
        // not written, so a missing second entry points to the stage that failed.
        delegate.onEvent(tx, sequence, endOfBatch);
        logger.trace(EventCodec.F(""), component, stage, sequence);
    }
}
