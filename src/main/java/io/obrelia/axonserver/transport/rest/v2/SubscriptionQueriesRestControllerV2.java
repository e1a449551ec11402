/*
 * Builds a per-query summary of subscription-query metrics, limited to the contexts the caller may
 * see and optionally to one chosen context. It walks three metric families (totals, active counts
 * and updates) twice: first through the Micrometer MeterRegistry, then through
 * MetricCollector.getAll. Every matching meter or metric adds into one shared map keyed by the
 * request tag. Each map entry is a SubscriptionQueryCounter that gathers the three numbers for one
 * query. The map's values are returned as a Flux once all six passes are done.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.transport.rest.PrincipalAuthentication;
import io.obrelia.axonserver.accesscontrol.VisibleContexts;
import io.obrelia.axonserver.metric.AxonServerMetric;
import io.obrelia.axonserver.metric.BaseMetricName;
import io.obrelia.axonserver.metric.MetricCollector;
import io.micrometer.core.instrument.Counter;
import io.micrometer.core.instrument.Gauge;
import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.Tags;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;

import java.security.Principal;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.StreamSupport;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Flux;

/**
 * REST API to retrieve information about subscription query metrics.
 *
 */
@RestController
@RequestMapping("v2/subscriptionqueries")
@CrossOrigin(originPatterns = "*")
public class SubscriptionQueriesRestControllerV2 {

    /**
     * Default value of the activeContext parameter; with it, matchesContext accepts every visible
     * context instead of just one.
     */
    private static final String ALL_CONTEXTS = "_all_";
    private final VisibleContexts visibleContexts;
    private final MetricCollector metricCollector;
    private final MeterRegistry meterRegistry;

    public SubscriptionQueriesRestControllerV2(MeterRegistry meterRegistry, MetricCollector metricCollector,
                                               VisibleContexts visibleContexts) {
        this.meterRegistry = meterRegistry;
        this.metricCollector = metricCollector;
        this.visibleContexts = visibleContexts;
    }

    @GetMapping(produces = "application/json")
    @Operation(responses = @ApiResponse(responseCode = "200",
            content = @Content(array = @ArraySchema(schema = @Schema(implementation = SubscriptionQueryCounter.class)))))
    public Flux<SubscriptionQueryCounter> getSubscriptionQueryCounters(
            @RequestParam(value = "activeContext", required = false, defaultValue = ALL_CONTEXTS) String activeContext,
            @Parameter(hidden = true) final Principal principal) {
        // Computed once per request and shared by all six passes, so every meter is checked
        // against the same set of contexts the principal may see.
        Set<String> visibleContexts = this.visibleContexts.visibleContexts(false,
                                                                           new PrincipalAuthentication(principal));

        // Keyed by the request tag. All passes add into the same entry for a query, so values from
        // the registry and from the collector are summed rather than kept apart.
        Map<String, SubscriptionQueryCounter> counterMap = new HashMap<>();

        meterRegistry.find(BaseMetricName.SUBSCRIPTION_QUERIES_TOTAL.metric()).counters().forEach(
                counter -> addTotalCounts(visibleContexts, activeContext, counterMap, counter)
        );

        meterRegistry.find(BaseMetricName.SUBSCRIPTION_QUERIES_ACTIVE.metric()).gauges().forEach(
                gauge -> addActiveGauges(visibleContexts, activeContext, counterMap, gauge)
        );

        meterRegistry.find(BaseMetricName.SUBSCRIPTION_QUERIES_UPDATES.metric()).counters().forEach(
                counters -> addUpdateCounts(visibleContexts, activeContext, counterMap, counters)
        );

        // Second round over the same three families, this time from MetricCollector. Matching
        // metrics add to entries already created by the registry passes, or create new ones.
        StreamSupport.stream(this.metricCollector.getAll(BaseMetricName.SUBSCRIPTION_QUERIES_TOTAL.metric(), Tags.empty()).spliterator(), false)
                .filter(axonServerMetric -> isVisibleTotalMetric(visibleContexts,
                                                                 activeContext,
                                                                 axonServerMetric))
                .forEach(axonServerMetric ->
                {
                    SubscriptionQueryCounter count = counterMap.computeIfAbsent(
                            axonServerMetric.tag("request"),
                            SubscriptionQueryCounter::new);
                    count.total += axonServerMetric.getCount();
                });

        StreamSupport.stream(this.metricCollector.getAll(BaseMetricName.SUBSCRIPTION_QUERIES_ACTIVE.metric(), Tags.empty()).spliterator(), false)
                .filter(axonServerMetric -> isVisibleActiveMetric(visibleContexts,
                                                                  activeContext,
                                                                  axonServerMetric))
                .forEach(axonServerMetric ->
                {
                    SubscriptionQueryCounter count = counterMap.computeIfAbsent(
                            axonServerMetric.tag("request"),
                            SubscriptionQueryCounter::new);
                    // The value is cast to int before it is added, so any fractional part is
                    // dropped.
                    count.active += (int) axonServerMetric.getValue();
                });

        StreamSupport.stream(this.metricCollector.getAll(BaseMetricName.SUBSCRIPTION_QUERIES_UPDATES.metric(), Tags.empty()).spliterator(), false)
                .filter(axonServerMetric -> isVisibleUpdateMetric(visibleContexts,
                                                                  activeContext,
                                                                  axonServerMetric))
                .forEach(axonServerMetric ->
                {
                    SubscriptionQueryCounter count = counterMap.computeIfAbsent(
                            axonServerMetric.tag("request"),
                            SubscriptionQueryCounter::new);
                    count.updates += axonServerMetric.getCount();
                });

        // HashMap values have no fixed order, so the Flux emits queries in no particular order.
        return Flux.fromIterable(counterMap.values());
    }

    /**
     * All three isVisible checks look only at the context tag and apply the same matchesContext
     * rule to their family.
     */
    private boolean isVisibleTotalMetric(Set<String> visibleContexts, String activeContext,
                                         AxonServerMetric metric) {
        return matchesContext(metric.tag("context"), visibleContexts, activeContext);
    }

    private boolean isVisibleActiveMetric(Set<String> visibleContexts, String activeContext,
                                          AxonServerMetric metric) {
        return matchesContext(metric.tag("context"), visibleContexts, activeContext);
    }


    private boolean isVisibleUpdateMetric(Set<String> visibleContexts, String activeContext,
                                          AxonServerMetric metric) {
        return matchesContext(metric.tag("context"), visibleContexts, activeContext);
    }

    /**
     * Adds one registry counter's count to its query's total when its context tag passes
     * matchesContext. Counter.count() is a double, and the compound assignment narrows the sum
     * back to the long field.
     */
    private void addTotalCounts(Set<String> visibleContexts, String activeContext,
                                Map<String, SubscriptionQueryCounter> counterMap, Counter counter) {
        String context = counter.getId().getTag("context");
        if (matchesContext(context, visibleContexts, activeContext)) {
            SubscriptionQueryCounter count = counterMap.computeIfAbsent(
                    counter.getId().getTag("request"),
                    SubscriptionQueryCounter::new);
            count.total += counter.count();
        }
    }

    /**
     * Works like addTotalCounts but for gauges. Gauge.value() is a double, and += on the long
     * field truncates the sum, so an active value of 1 plus a gauge reading of 2.7 becomes 3.
     */
    private void addActiveGauges(Set<String> visibleContexts, String activeContext,
                                 Map<String, SubscriptionQueryCounter> counterMap, Gauge gauge) {
        String context = gauge.getId().getTag("context");
        if (matchesContext(context, visibleContexts, activeContext)) {
            SubscriptionQueryCounter count = counterMap.computeIfAbsent(
                    gauge.getId().getTag("request"),
                    SubscriptionQueryCounter::new);
            count.active += gauge.value();
        }
    }

    /**
     * Reads both tags first, then adds the counter's count to that query's updates when the
     * context matches; the double sum is truncated to long as above.
     */
    private void addUpdateCounts(Set<String> visibleContexts, String activeContext,
                                 Map<String, SubscriptionQueryCounter> counterMap, Counter counters) {
        String query = counters.getId().getTag("request");
        String context = counters.getId().getTag("context");
        if (matchesContext(context, visibleContexts, activeContext)) {
            SubscriptionQueryCounter count = counterMap.computeIfAbsent(
                    query,
                    SubscriptionQueryCounter::new);
            count.updates += counters.count();
        }
    }

    /**
     * A metric matches only if its context is visible to the caller and either every context was
     * asked for or the context equals the chosen one. For example, with visible contexts {a, b},
     * activeContext _all_ accepts a and b, and activeContext a accepts only a. A metric tagged c
     * is never accepted, even when activeContext is c.
     */
    private boolean matchesContext(String context, Set<String> visibleContexts, String activeContext) {
        return visibleContexts.contains(context) &&
                (activeContext.equals(ALL_CONTEXTS) || activeContext.equals(context));
    }

    /**
     * Mutable accumulator for one query. The controller writes its counter fields directly, and
     * the getters expose them in the JSON response.
     */
    @KeepNames
    public static class SubscriptionQueryCounter {

        /**
         * Value of the request tag that keys this counter in counterMap.
         */
        private final String query;
        private long total;
        private long active;
        private long updates;

        public SubscriptionQueryCounter(String query) {
            this.query = query;
        }

        public long getActive() {
            return this.active;
        }

        public long getUpdates() {
            return this.updates;
        }

        public String getQuery() {
            return this.query;
        }

        public long getTotal() {
            return this.total;
        }
    }
}
