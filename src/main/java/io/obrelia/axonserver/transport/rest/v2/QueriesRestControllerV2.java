/*
 * Serves read-only REST endpoints that report query-processing metrics. Results are limited to the
 * contexts the caller's principal may see, and can be narrowed further to one requested context.
 * The listing endpoint merges two reactive streams into one sequence of CounterMetric entries:
 * query timers from the Micrometer registry, and metrics returned by the metric collector. The
 * summary endpoint sums three kinds of registry meters (active-query gauges, error counters and
 * query timers) into local accumulators and returns the totals as a QueryMetrics value. Both
 * endpoints use the same visibility rule: a meter counts only if its "context" tag is visible to
 * the caller and matches the requested context.
 */
package io.obrelia.axonserver.transport.rest.v2;

import com.google.common.util.concurrent.AtomicDouble;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.transport.rest.PrincipalAuthentication;
import io.obrelia.axonserver.accesscontrol.VisibleContexts;
import io.obrelia.axonserver.component.instance.PlatformClientComponents;
import io.obrelia.axonserver.metric.AxonServerMetric;
import io.obrelia.axonserver.metric.BaseMetricName;
import io.obrelia.axonserver.metric.MetricCollector;
import io.obrelia.axonserver.metric.MetricName;
import io.micrometer.core.instrument.Counter;
import io.micrometer.core.instrument.Gauge;
import io.micrometer.core.instrument.Meter;
import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.Tags;
import io.micrometer.core.instrument.Timer;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.security.Principal;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Flux;

@RestController
@RequestMapping("v2/queries")
@CrossOrigin
@Tag(name = "Queries", description = "Operations for monitoring and analyzing queries in Axon Server")
public class QueriesRestControllerV2 {

    private final MeterRegistry meterRegistry;
    private final MetricCollector metricCollector;

    private final VisibleContexts visibleContexts;
    /**
     * Sentinel value for activeContext meaning "do not narrow to one context". It is the default
     * request parameter on both endpoints, so omitting the parameter covers every visible context.
     */
    private static final String ALL_CONTEXTS = "_all_";
    private final PlatformClientComponents platformClientComponents;
    /**
     * The single timer metric name read by both the listing and the summary, so the two endpoints
     * always report on the same meters.
     */
    private static final MetricName timerMetricName = BaseMetricName.QUERIES;


    public QueriesRestControllerV2(MeterRegistry meterRegistry,
                                   MetricCollector metricCollector,
                                   VisibleContexts visibleContexts,
                                   PlatformClientComponents platformClientComponents) {
        this.meterRegistry = meterRegistry;
        this.metricCollector = metricCollector;
        this.visibleContexts = visibleContexts;
        this.platformClientComponents = platformClientComponents;
    }

    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @Operation(summary = "List query metrics", description = "Retrieves detailed metrics about query processing across contexts or for a specific context")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "Query metrics retrieved successfully", content = {
                    @Content(array = @ArraySchema(schema = @Schema(implementation = CounterMetric.class)))
            })
    })
    public Flux<CounterMetric> listQueryMetrics(@RequestParam(value = "activeContext", required = false, defaultValue = ALL_CONTEXTS) @Schema(description = "Context to filter metrics for. Use '_all_' for all contexts.", defaultValue=ALL_CONTEXTS) String activeContext,
                                                @Parameter(hidden = true) final Principal principal) {

        // Computed once per request; every filter below checks meter contexts against this set, so
        // nothing outside the principal's visible contexts is ever emitted.
        Set<String> contexts = visibleContexts.visibleContexts(false,new PrincipalAuthentication( principal));

        // Registry timers are converted through platformClientComponents, and any resulting
        // CounterMetric without a source is dropped before merging.
        Flux<CounterMetric> axonServerMetricFlux = Flux.fromStream(meterRegistry.find(timerMetricName.metric()).timers().stream())
                .filter(timer -> isVisibleMeter(timer, contexts, activeContext))
                .map(timer -> new CounterMetric(timer, platformClientComponents))
                .filter(client -> client.getSource() != null);

        // Collector metrics are filtered by their own "context" tag and, unlike the registry
        // timers, are not dropped when their source is null.
        Flux<CounterMetric> axonServerCounterMetricFlux = Flux.fromIterable(metricCollector.getAll(
                        timerMetricName.metric(), Tags.empty()))
                .filter(axonServerMetric -> isVisibleContext(axonServerMetric.tag("context"), contexts, activeContext))
                .map(m -> new CounterMetric(m, platformClientComponents));

        // Both fluxes are merged into one stream, which the endpoint returns as a single JSON
        // array.
        return axonServerMetricFlux.mergeWith(axonServerCounterMetricFlux);
    }

    private boolean isVisibleMeter(Meter meter, Set<String> contexts, String activeContext) {
        return isVisibleContext(meter.getId().getTag("context"), contexts, activeContext);
    }

    /**
     * A context passes only if it is in the visible set and either all contexts were requested or
     * it equals the requested one. For example, with contexts {"default","billing"}, a "billing"
     * meter passes for activeContext "_all_" but fails for "default", and a "sales" meter fails
     * for any activeContext.
     */
    private boolean isVisibleContext(String context, Set<String> contexts, String activeContext) {
        return contexts.contains(context) && (activeContext.equals(ALL_CONTEXTS) || activeContext.equals(context));
    }


    @GetMapping(path = "metrics", produces = MediaType.APPLICATION_JSON_VALUE)
    @Operation(summary = "Get query metrics summary", description = "Retrieves summarized metrics for query processing including average duration, count, errors, and active queries")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "Query metrics summary retrieved successfully", content = {
                    @Content(schema = @Schema(implementation = QueryMetrics.class))
            })
    })
    public QueryMetrics getQueryMetricsSummary(@RequestParam(value = "activeContext", required = false, defaultValue = ALL_CONTEXTS) @Schema(description = "Context to filter metrics for. Use '_all_' for all contexts.", defaultValue=ALL_CONTEXTS) String activeContext,
                                               @Parameter(hidden = true) final Principal principal) {

        Set<String> contexts = visibleContexts.visibleContexts(false, new PrincipalAuthentication(principal));
        // Atomic holders are used because the lambdas below cannot assign to local variables.
        AtomicInteger active = new AtomicInteger();

        meterRegistry.find(BaseMetricName.ACTIVE_QUERIES.metric()).gauges().stream()
                .filter(gauge -> isVisibleMeter(gauge, contexts, activeContext))
                .forEach(gauge -> active.addAndGet((int) gauge.value()));

        AtomicInteger errors = new AtomicInteger();
        meterRegistry.find(BaseMetricName.QUERY_ERRORS.metric()).counters().stream()
                .filter(counter -> isVisibleMeter(counter, contexts, activeContext))
                .forEach(counter -> {
                    // Counter totals are doubles truncated to int per counter; a sum past
                    // Integer.MAX_VALUE wraps around.
                    errors.addAndGet((int) counter.count());
                });

        AtomicDouble totalDuration = new AtomicDouble();
        AtomicLong count = new AtomicLong();
        meterRegistry.find(timerMetricName.metric()).timers().stream()
                .filter(timer -> isVisibleMeter(timer, contexts, activeContext))
                .forEach(timer -> {
                            // Time is taken in milliseconds, which is the unit of the reported
                            // average.
                            totalDuration.addAndGet(timer.totalTime(TimeUnit.MILLISECONDS));
                            count.addAndGet(timer.count());
                        }
                );

        // When no visible timer has any calls, the average is 0 instead of a division by zero. For
        // example, timers of 300 ms over 2 calls and 100 ms over 2 calls give 400 / 4 = 100 ms.
        double avgDuration = count.get() == 0 ? 0 : totalDuration.get() / (double) count.get();
        return new QueryMetrics(avgDuration, count.get(), errors.get(), active.get());
    }


    /**
     * Immutable JSON body for the summary endpoint; the getters define the serialized field names.
     */
    @KeepNames
    @Schema(description = "Summary of query processing metrics")
    public static class QueryMetrics {
        @Schema(description = "Total number of query requests")
        private final long requests;
        @Schema(description = "Number of currently active queries")
        private final int active;
        @Schema(description = "Number of query errors")
        private final int errors;
        @Schema(description = "Average duration of query processing in milliseconds")
        private final double avgDuration;

        /**
         * The argument order (avgDuration, count, errors, active) differs from the field order, so
         * callers must pass values in this order; count is stored as requests.
         */
        public QueryMetrics(double avgDuration, long count, int errors, int active) {
            this.avgDuration = avgDuration;
            this.requests = count;
            this.errors = errors;
            this.active = active;
        }

        public long getRequests() {
            return requests;
        }

        public int getActive() {
            return active;
        }

        public double getAvgDuration() {
            return avgDuration;
        }

        public int getErrors() {
            return errors;
        }
    }
}
