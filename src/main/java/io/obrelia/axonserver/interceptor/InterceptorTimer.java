package io.obrelia.axonserver.interceptor;

import io.obrelia.axonserver.metric.BaseMetricName;
import io.obrelia.axonserver.metric.MeterFactory;
import io.micrometer.core.instrument.Tags;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * Utility class to record the timing of an operation with Micrometer.
 */
public class InterceptorTimer {

    private final MeterFactory meterFactory;

    public InterceptorTimer(MeterFactory meterFactory) {
        this.meterFactory = meterFactory;
    }

    /**
     * Decodes a string whose characters are XOR-ed with two alternating keys, starting from the last character.
     *
     * @param encoded the encoded string
     * @return the decoded string
     */
    public static String decodeString(Object encoded) {
        String s = (String) encoded;
        int length = s.length();
        char[] chars = new char[length];
        int evenKey = 4 << 4;
        int oddKey = 5 << 4 ^ (3 << 2 ^ 1);
        int i = length - 1;
        while (i >= 0) {
            chars[i] = (char) (s.charAt(i) ^ oddKey);
            i--;
            if (i < 0) {
                break;
            }
            chars[i] = (char) (s.charAt(i) ^ evenKey);
            i--;
        }
        return new String(chars);
    }

    /**
     * Records the timing of the execution of the supplied runnable with a metric with name {@link
     * io.obrelia.axonserver.metric.BaseMetricName#AXON_PLUGIN_INVOCATION}, tagged with the context and the plugin
     * name.
     *
     * @param context    the context of the operation
     * @param pluginName the name of the plugin
     * @param runnable   the runnable to execute
     */
    public void timeRun(String context, String pluginName, Runnable runnable) {
        long start = System.currentTimeMillis();
        try {
            runnable.run();
        } finally {
            recordTiming(context, pluginName, System.currentTimeMillis() - start);
        }
    }

    /**
     * Records the timing of the execution of the supplied supplier with a metric with name {@link
     * io.obrelia.axonserver.metric.BaseMetricName#AXON_PLUGIN_INVOCATION}, tagged with the context and the plugin
     * name.
     *
     * @param context    the context of the operation
     * @param pluginName the name of the plugin
     * @param supplier   the supplier to execute
     * @param <T>        return type of the supplier
     * @return the value returned by the supplier
     */
    public <T> T timeSupply(String context, String pluginName, Supplier<T> supplier) {
        long start = System.currentTimeMillis();
        try {
            return supplier.get();
        } finally {
            recordTiming(context, pluginName, System.currentTimeMillis() - start);
        }
    }

    private void recordTiming(String context, String pluginName, long duration) {
        meterFactory.timer(BaseMetricName.AXON_PLUGIN_INVOCATION,
                             Tags.of("context", context,
                                     "", pluginName)
                            )
                    .record(duration, TimeUnit.MILLISECONDS);
    }

    public static String F(String value) {
        return value;
    }
}
