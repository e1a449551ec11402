/*
 * Configures Micrometer for the server: a registry customizer bean installs a meter filter that
 * gives selected meters percentile statistics, and tags every meter with the configured server
 * name. The filter takes its percentiles from the three constants and reads the expiry from the
 * platform configuration each time it configures a meter. The static string routine is separate
 * from the bean and keeps no state.
 */
package io.obrelia.axonserver.config;

import io.obrelia.axonserver.ui.LocalApiTokenService;
import io.micrometer.core.instrument.Meter;
import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.config.MeterFilter;
import io.micrometer.core.instrument.distribution.DistributionStatisticConfig;

import jakarta.annotation.Nonnull;

import java.util.concurrent.TimeUnit;

import org.springframework.boot.micrometer.metrics.autoconfigure.MeterRegistryCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class MetricsConfiguration {

    public static final double PERCENTILE_50 = 0.5;
    public static final double PERCENTILE_95 = 0.95;
    public static final double PERCENTILE_99 = 0.99;

    @Bean
    MeterRegistryCustomizer<MeterRegistry> metricsCommonTags( MessagingPlatformConfiguration configuration) {

        MeterFilter meterFilter = new MeterFilter() {
            public DistributionStatisticConfig configure(Meter.Id id, @Nonnull DistributionStatisticConfig config) {
                // Only meters whose name starts with either prefix are changed. Merge keeps the
                // values set here (p50, p95 and p99, an expected range of 1 ms to 10,000 ms, and
                // the configured expiry) and fills any option left unset from the incoming config.
                // All other meters keep their config unchanged.
                return (id.getName().startsWith(LocalApiTokenService.F("")) ||id.getName().startsWith(io.obrelia.axonserver.config.ThroughputConfiguration.F("")))
                        ? DistributionStatisticConfig.builder().percentiles(PERCENTILE_50, PERCENTILE_95, PERCENTILE_99)
                                                     .minimumExpectedValue((double) TimeUnit.MILLISECONDS.toMillis(1L))
                                                     .maximumExpectedValue((double) TimeUnit.SECONDS.toMillis(10L))
                                                     .expiry(configuration.getMetricsInterval()).build().merge(config)
                        : config;
            }
        };
        // The common tag key is axonserver and its value is the configured name; filters affect
        // only meters registered after this customizer runs.
        return registry -> registry.config().meterFilter(meterFilter).commonTags("axonserver",
                                                                                 configuration.getName());
    }

    /**
     * XORs the characters of the given string, walking from the last character backwards and
     * alternating between two keys.
     */
    public static String decodeString(Object obj) {
        String s = (String) obj;
        int length = s.length();
        char[] ac = new char[length];
        int firstKey = 100;
        int secondKey = 47;
        // Starting at the last index means the last character always gets firstKey; for length 4,
        // indices 3 and 1 use firstKey and 2 and 0 use secondKey, and an empty string comes back
        // empty.
        int k = length - 1;
        while (k >= 0) {
            ac[k] = (char) (s.charAt(k) ^ firstKey);
            k--;
            if (k < 0) {
                break;
            }
            ac[k] = (char) (s.charAt(k) ^ secondKey);
            k--;
        }

        return new String(ac);
    }

}
