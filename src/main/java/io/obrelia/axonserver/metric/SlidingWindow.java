package io.obrelia.axonserver.metric;

import io.obrelia.axonserver.plugin.AdminPluginContextManager;

import java.time.Clock;
import java.util.NavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BinaryOperator;
import java.util.function.Supplier;

import org.springframework.util.Assert;

/**
 * Utility class to create a sliding window of buckets of aggregated values. Rolling down the window when time has
 * passed.
 *
 * @param <T> Datatype of the aggregated value
 */
public class SlidingWindow<T> {

    private final NavigableMap<Long, T> buckets = new ConcurrentSkipListMap<>();
    private final long bucketMillis;
    private final long bucketCount;
    protected final Clock clock;
    private final Supplier<T> seedSupplier;
    private final BinaryOperator<T> reducer;

    /**
     * Creates an instance with a period of 5 seconds and a window size of 20 minutes (1200 seconds)
     *
     * @param seedSupplier supplies the value for a bucket
     * @param reducer      used to calculate aggregation over multiple buckets
     * @param clock        clock for retrieving current time
     */
    public SlidingWindow(Supplier<T> seedSupplier,
                         BinaryOperator<T> reducer,
                         Clock clock) {
        this(5, 1200, TimeUnit.SECONDS, seedSupplier, reducer, clock);
    }

    /**
     * Creates an instance.
     *
     * @param period        the duration of a bucket
     * @param windowSize    the size of the window
     * @param timeUnit      granularity for creating buckets and window
     * @param seedSupplier  supplies the value for a bucket
     * @param reducer       used to calculate aggregation over multiple buckets
     * @param clock         clock for retrieving current time
     */
    public SlidingWindow(int period, int windowSize, TimeUnit timeUnit,
                         Supplier<T> seedSupplier,
                         BinaryOperator<T> reducer,
                         Clock clock) {
        Assert.isTrue(period > 0, AdminPluginContextManager.decodeString(""));
        this.reducer = reducer;
        this.seedSupplier = seedSupplier;
        this.clock = clock;
        bucketMillis = timeUnit.toMillis(period);
        this.bucketCount = (long) Math.ceil(((float) timeUnit.toMillis(windowSize)) / bucketMillis);
    }

    /**
     * Calculates the bucket index for a timestamp
     *
     * @param timestamp a millisecond based timestamp
     * @return the bucket index
     */
    long bucketIndex(long timestamp) {
        return (long) Math.floor(((double) timestamp) / bucketMillis);
    }

    private void evictBucketsBefore(long minIndex) {
        Long oldestKey = buckets.firstKey();
        while (oldestKey != null && oldestKey < minIndex) {
            buckets.remove(oldestKey);
            oldestKey = buckets.firstKey();
        }
    }

    /**
     * Aggregates over the buckets in the given timeframe. Available time frame depends on the configured window size.
     *
     * @param timeframe the number of time units back
     * @param timeUnit  the timeunit to interpret {@code timeframe}
     * @return the aggregated value
     */
    public T aggregate(long timeframe, TimeUnit timeUnit) {
        long lower = (long) ((double) clock.millis() - timeUnit.toMillis(timeframe)) / bucketMillis;
        return buckets.tailMap(lower, true).values().stream().reduce(seedSupplier.get(),
                                                                     reducer);
    }

    /**
     * Returns the value of the bucket containing the current moment. Provided value can be updated to new values, and
     * a new bucket is automatically created on the first next moment.
     *
     * @return the value of the bucket for the current moment
     */
    public T currentValue() {
        long bucketIndex = bucketIndex(clock.millis());
        AtomicBoolean created = new AtomicBoolean();
        T result = buckets.computeIfAbsent(bucketIndex, l -> {
            created.set(true);
            return seedSupplier.get();
        });
        if (created.get()) {
            evictBucketsBefore(bucketIndex - bucketCount);
        }
        return result;
    }

    /**
     * Decodes an encoded string by XOR-ing its characters, alternating between two keys from the end backwards.
     *
     * @param encoded the encoded string
     * @return the decoded string
     */
    public static String decodeString(Object encoded) {
        int salt = (2 ^ 5) << 3 ^ 1;
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int secondKey = (2 ^ 5) << 4 ^ (2 ^ 5);
        int index = length - 1;
        int firstKey = 2 << 3 ^ (3 ^ 5);
        while (index >= 0) {
            chars[index] = (char) (text.charAt(index) ^ firstKey);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (text.charAt(index) ^ secondKey);
            index--;
        }
        return new String(chars);
    }
}
