package io.obrelia.axonserver.message;

import io.obrelia.axonserver.message.command.InsufficientBufferCapacityException;
import io.obrelia.axonserver.util.NonReplacingConstraintCache;

import jakarta.annotation.Nonnull;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * Cache implementation decorator that keeps track of the active messages for each context. The active messages are
 * messages added to the cache and not removed. Also, the cache implementation supports a limit for the number of active
 * messages for a context. Adding a message to the cache will fail when the limit is reached.
 *
 * @param <CACHE> the type of the decorated cache
 * @param <T>     the type of the cache entry
 */
public abstract class ContextLimitedCache<CACHE extends NonReplacingConstraintCache<String, T>, T>
        implements NonReplacingConstraintCache<String, T> {

    private final Function<T, String> keyExtractor;
    private final Function<String, Long> limitFunction;
    private final Map<String, AtomicLong> activeMessagesByContext = new ConcurrentHashMap<>();
    private final Map<String, Long> maxMessagesByContext = new ConcurrentHashMap<>();

    private final CACHE delegate;

    /**
     * Constructor for the cache.
     *
     * @param keyExtractor a function to retrieve the context name from the cache entry
     * @param limitFunction a function to retrieve the maximum number of active messages for a context
     * @param delegate the cache implementation to decorate
     */
    protected ContextLimitedCache(Function<T, String> keyExtractor,
                                  Function<String, Long> limitFunction, CACHE delegate) {
        this.keyExtractor = keyExtractor;
        this.limitFunction = limitFunction;
        this.delegate = delegate;
    }

    /**
     * Returns the number of active messages for a context. Active message are message pushed to the cache and not
     * removed.
     *
     * @param context the context name
     * @return the number of active messages for the context
     */
    public long activeMessages(String context) {
        return activeMessagesByContext.getOrDefault(context, new AtomicLong(0)).get();
    }

    @Override
    public int size() {
        return delegate.size();
    }

    /**
     * Set the maximum number of active messages of a context.
     *
     * @param context     the context name
     * @param maxMessages the maximum number of active messages for the context. Set -1 to have unlimited number of
     *                    messages.
     */
    public void setMaxMessagesForContext(String context, long maxMessages) {
        maxMessagesByContext.put(context, maxMessages);
    }

    @Override
    public T putIfAbsent(@Nonnull String key, @Nonnull T value) {
        String context = keyExtractor.apply(value);
        long maxMessagesPerContext =
                maxMessagesByContext.computeIfAbsent(context, limitFunction::apply);

        if (maxMessagesPerContext != -1) {
            activeMessagesByContext.computeIfAbsent(context, k -> new AtomicLong())
                                   .getAndUpdate(msgCount -> {
                                       if (msgCount >= maxMessagesPerContext) {
                                           throw new InsufficientBufferCapacityException("");
                                       }

                                       return msgCount + 1;
                                   });
        }

        try {
            return delegate
                    .putIfAbsent(key, value);
        } catch (InsufficientBufferCapacityException e) {
            activeMessagesByContext.computeIfPresent(context,
                                                     (ctx, activeCount) -> {
                                                         activeCount.decrementAndGet();
                                                         return activeCount;
                                                     });
            throw e;
        }
    }

    @Override
    public Set<Map.Entry<String, T>> timedOut() {
        return delegate.timedOut();
    }

    @Override
    public T remove(@Nonnull String s) {
        T removed = delegate.remove(s);
        if (removed != null) {
            activeMessagesByContext.computeIfPresent(keyExtractor.apply(removed),
                                                     (ctx, activeCount) -> {
                                                         activeCount.decrementAndGet();
                                                         return activeCount;
                                                     });
        }

        return removed;
    }

    @Override
    public T get(String s) {
        return delegate.get(s);
    }

    @Override
    public Collection<Map.Entry<String, T>> entrySet() {
        return delegate.entrySet();
    }

    /**
     * Returns all pending request for a context.
     *
     * @param context the context to search
     * @return the stream of pending requests
     */
    public Stream<T> getMessagesForContext(String context) {
        return delegate.entrySet().stream()
                       .filter(e -> context.equals(keyExtractor.apply(e.getValue())))
                       .map(Map.Entry::getValue);
    }
}
