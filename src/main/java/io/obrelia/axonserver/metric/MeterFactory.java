/*
 * Wraps meter registration so every meter takes its name and description from a MetricName and
 * goes into the one registry. RateMeter pairs a counter with a gauge over a sixty-slot ring of
 * per-second counts. mark adds to the slot of the current second, and roll, called under the same
 * lock by both mark and the gauge, first clears the slots of the seconds that passed since the
 * last call.
 */
package io.obrelia.axonserver.metric;

import io.micrometer.core.instrument.Counter;
import io.micrometer.core.instrument.Gauge;
import io.micrometer.core.instrument.Meter;
import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.Tags;
import io.micrometer.core.instrument.Timer;
import org.springframework.stereotype.Component;

import java.time.Clock;
import java.util.Arrays;
import java.util.function.Supplier;
import java.util.function.ToDoubleFunction;

/**
 * Creates the meters of the server in the meter registry, named and described by {@link MetricName}s.
 */
@Component
public class MeterFactory {

    private final MeterRegistry meterRegistry;
    private final Clock clock = Clock.systemUTC();

    public MeterFactory(MeterRegistry meterRegistry) {
        this.meterRegistry = meterRegistry;
    }

    public Counter counter(MetricName name) {
        return counter(name, Tags.empty());
    }

    public Counter counter(MetricName name, Tags tags) {
        // Micrometer's register returns the existing meter when name and tags match, so callers
        // may call this on every event instead of keeping the counter.
        return Counter.builder(name.metric()).description(name.description()).tags(tags).register(meterRegistry);
    }

    public Timer timer(MetricName name, Tags tags) {
        return Timer.builder(name.metric()).description(name.description()).tags(tags).register(meterRegistry);
    }

    /**
     * The gauge applies the function to the object each time it is read; Micrometer holds that
     * object weakly by default, so the caller must keep it reachable.
     */
    public <T> Gauge gauge(MetricName name, Tags tags, T objectToWatch, ToDoubleFunction<T> valueFunction) {
        return Gauge.builder(name.metric(), objectToWatch, valueFunction)
                    .description(name.description())
                    .tags(tags)
                    .register(meterRegistry);
    }

    public Gauge gauge(MetricName name, Tags tags, Supplier<Number> valueSupplier) {
        return Gauge.builder(name.metric(), valueSupplier)
                    .description(name.description())
                    .tags(tags)
                    .register(meterRegistry);
    }

    public RateMeter rateMeter(MetricName name, Tags tags) {
        return new RateMeter(name, tags);
    }

    public void remove(Meter meter) {
        meterRegistry.remove(meter);
    }

    /**
     * Removes all meters with this name that have the tag with this value.
     */
    public void remove(MetricName name, String tagKey, String tagValue) {
        // A find with one tag matches meters that carry that tag among others, so all meters of
        // the name with that tag value are removed.
        meterRegistry.find(name.metric()).tag(tagKey, tagValue).meters().forEach(meterRegistry::remove);
    }

    /**
     * Counts events, and gives the rate of the last minute (per second) as a gauge named after the meter with
     * ".rate" appended.
     */
    public class RateMeter {

        private final Counter counter;
        private final Gauge rate;
        // events per second of the last minute, by second
        private final long[] buckets = new long[60];
        /**
         * Last second that roll has seen; it starts at zero, so the first roll clears all sixty
         * slots. It is read and written only under the buckets lock.
         */
        private long lastSecond;

        private RateMeter(MetricName name, Tags tags) {
            this.counter = counter(name, tags);
            // This RateMeter is the watched object, so the gauge reads oneMinuteRate for as long
            // as the RateMeter is kept reachable.
            this.rate = Gauge.builder(name.metric() + ".rate", this, RateMeter::oneMinuteRate)
                             .description(name.description())
                             .tags(tags)
                             .register(meterRegistry);
        }

        public void mark() {
            counter.increment();
            synchronized (buckets) {
                // roll returns the current second after clearing any stale count in its slot, so
                // the event lands in a fresh or current slot.
                buckets[(int) (roll() % buckets.length)]++;
            }
        }

        public double oneMinuteRate() {
            synchronized (buckets) {
                roll();
                // The sum of the sixty slots divided by sixty: 120 events in the last minute give
                // 2.0 per second.
                return Arrays.stream(buckets).sum() / (double) buckets.length;
            }
        }

        // clears the buckets of the seconds passed since the last call, returns the current second
        private long roll() {
            long now = clock.millis() / 1000;
            // Runs at most sixty times, from the second after the last one seen but no earlier
            // than the oldest slot still in the window; with last 97 and now 100 it clears slots
            // 38, 39 and 40, and a second call within second 100 clears nothing. If the clock
            // steps back, nothing is cleared and lastSecond keeps its value.
            for (long s = Math.max(lastSecond + 1, now - buckets.length + 1); s <= now; s++) {
                buckets[(int) (s % buckets.length)] = 0;
            }
            lastSecond = Math.max(lastSecond, now);
            return now;
        }

        public void remove() {
            meterRegistry.remove(counter);
            meterRegistry.remove(rate);
        }
    }
}
