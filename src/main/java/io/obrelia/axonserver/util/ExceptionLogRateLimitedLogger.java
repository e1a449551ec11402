/*
 * Wraps an SLF4J logger. LegacyAbstractLogger sends every per-level call to
 * handleNormalizedLoggingCall, which drops a call carrying a throwable when the same message
 * pattern was last written with one under ten seconds ago. Otherwise it rebuilds the call on the
 * delegate through the fluent builder. The lastLogged map, shared by all threads, holds the last
 * write time of each pattern that came with a throwable.
 */
package io.obrelia.axonserver.util;

import org.slf4j.Logger;
import org.slf4j.Marker;
import org.slf4j.event.Level;
import org.slf4j.helpers.LegacyAbstractLogger;
import org.slf4j.spi.LoggingEventBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A logger that writes a message that carries an exception at most once per interval per message, so that a
 * failure that repeats fast does not flood the log. Other messages pass to the wrapped logger as they are.
 */
public class ExceptionLogRateLimitedLogger extends LegacyAbstractLogger {

    /**
     * The minimum gap between two writes of the same pattern that carry an exception.
     */
    private static final long INTERVAL_MILLIS = 10_000;

    private final transient Logger delegate;
    /**
     * Keyed by message pattern, not by the formatted text, so messages that differ only in their
     * arguments share one slot.
     */
    private final transient Map<String, Long> lastLogged = new ConcurrentHashMap<>();

    public ExceptionLogRateLimitedLogger(Logger delegate) {
        this.delegate = delegate;
        // name is the protected field of the SLF4J base class; setting it makes this logger report
        // the delegate's name.
        this.name = delegate.getName();
    }

    @Override
    protected void handleNormalizedLoggingCall(Level level, Marker marker, String messagePattern, Object[] arguments,
                                               Throwable throwable) {
        // String.valueOf turns a null pattern into the key null, so ConcurrentHashMap, which
        // rejects null keys, is never given one.
        if (throwable != null && !due(String.valueOf(messagePattern))) {
            return;
        }
        // The pattern and arguments are passed on unformatted, so the delegate formats them as
        // usual.
        LoggingEventBuilder builder = delegate.makeLoggingEventBuilder(level).setMessage(messagePattern);
        if (marker != null) {
            builder.addMarker(marker);
        }
        if (arguments != null) {
            for (Object argument : arguments) {
                builder.addArgument(argument);
            }
        }
        if (throwable != null) {
            builder.setCause(throwable);
        }
        builder.log();
    }

    private boolean due(String key) {
        long now = System.currentTimeMillis();
        Long last = lastLogged.get(key);
        // For example, a write at t=0 suppresses repeats up to t=9999 and lets the one at t=10000
        // through, which starts a new interval.
        if (last != null && now - last < INTERVAL_MILLIS) {
            return false;
        }
        // Only writes that go through update the time, so suppressed repeats do not extend the
        // silence.
        lastLogged.put(key, now);
        return true;
    }

    @Override
    protected String getFullyQualifiedCallerName() {
        return null;
    }

    /**
     * Level checks go to the delegate, so the wrapped logger's configuration decides which levels
     * are enabled.
     */
    @Override
    public boolean isTraceEnabled() {
        return delegate.isTraceEnabled();
    }

    @Override
    public boolean isDebugEnabled() {
        return delegate.isDebugEnabled();
    }

    @Override
    public boolean isInfoEnabled() {
        return delegate.isInfoEnabled();
    }

    @Override
    public boolean isWarnEnabled() {
        return delegate.isWarnEnabled();
    }

    @Override
    public boolean isErrorEnabled() {
        return delegate.isErrorEnabled();
    }
}
