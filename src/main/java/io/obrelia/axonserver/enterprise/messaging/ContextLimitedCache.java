/*
 * Wraps a NonReplacingConstraintCache and caps how many entries each context may hold at once.
 * putIfAbsent derives the context from the value, looks up and memoizes that context's limit, and
 * bumps a per-context counter before delegating. remove lowers the counter only when the delegate
 * actually removed an entry. Reads, timeout scans and entry listings pass straight through, so the
 * counters change only through putIfAbsent and remove on this class.
 */
package io.obrelia.axonserver.enterprise.messaging;

import io.obrelia.axonserver.enterprise.logging.ClusterEventsLogger;
import io.obrelia.axonserver.message.command.InsufficientBufferCapacityException;
import io.obrelia.axonserver.util.NonReplacingConstraintCache;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

import javax.annotation.Nonnull;

public abstract class ContextLimitedCache<CACHE extends NonReplacingConstraintCache<String, T>, T> implements NonReplacingConstraintCache<String
        , T> {

    private final CACHE delegate;
    /**
     * Holds the live entry count per context. A counter is only created for contexts with a limit,
     * because putIfAbsent skips counting when the limit is -1.
     */
    private final Map<String, AtomicLong> activeMessageCounts = new ConcurrentHashMap<>();

    /**
     * Holds memoized limits, filled from limitLookup on a context's first use and overwritable
     * through setMaxMessagesForContext.
     */
    private final Map<String, Long> maxMessagesByContext = new ConcurrentHashMap<>();
    private final Function<T, String> keyFunction;
    private final Function<String, Long> limitLookup;

    protected ContextLimitedCache(Function<T, String> keyFunction, Function<String, Long> limitLookup,
                                  CACHE delegate) {
        this.keyFunction = keyFunction;
        this.limitLookup = limitLookup;
        this.delegate = delegate;
    }


    @Override
    public int size() {
        return delegate.size();
    }

    public long activeMessages(String context) {
        // getOrDefault does not insert, so querying an unknown context returns 0 without creating
        // a counter.
        AtomicLong activeMessages = activeMessageCounts.getOrDefault(context, new AtomicLong(0));
        return activeMessages.get();
    }

    @Override
    public T get(String key) {
        return (T) delegate.get(key);
    }

    @Override
    public Set<Map.Entry<String, T>> timedOut() {
        return delegate.timedOut();
    }

    @Override
    public T remove(@Nonnull String s) {
        T ci;
        if ( (ci = delegate.remove(s)) != null) {
            // computeIfPresent leaves contexts that were never counted untouched instead of
            // creating a counter for them.
            activeMessageCounts.computeIfPresent(keyFunction.apply(ci),
                    (k, count) -> {
                        count.decrementAndGet();
                        return count;
                    });
        }
        return ci;
    }

    @Override
    public T putIfAbsent(@Nonnull String key, @Nonnull T value) {
        String contextName = keyFunction.apply(value);
        // A limit of -1 means unlimited. The first lookup per context is cached, so later limit
        // changes are seen only through setMaxMessagesForContext.
        long limit = maxMessagesByContext.computeIfAbsent(contextName, limitLookup::apply);
        if (limit != -1) {
            activeMessageCounts.computeIfAbsent(contextName, k -> new AtomicLong())
                               .getAndUpdate(current -> {
                                   if (current >= limit) {
                                       throw new InsufficientBufferCapacityException(ClusterEventsLogger.unscramble(""));
                                   }
                                   return current + 1;
                               });
        }
        try {
            return (T) delegate.putIfAbsent(key, value);
        } catch (InsufficientBufferCapacityException insufficientBufferCapacityException) {
            // Undoes the increment made above when the delegate itself rejects the entry for lack
            // of capacity, so the context's slot is not lost.
            activeMessageCounts.computeIfPresent(contextName, (k, count) -> {
                count.decrementAndGet();
                return count;
            });
            throw insufficientBufferCapacityException;
        }
    }

    public void setMaxMessagesForContext(String context, long maxMessages) {
        maxMessagesByContext.put(context, maxMessages);
    }

    @Override
    public Collection<Map.Entry<String, T>> entrySet() {
        return delegate.entrySet();
    }
}
