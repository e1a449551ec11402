/*
 * Turns on OpenCensus tracing and per-RPC statistics for gRPC, and Spring loads it only when the
 * property obrelia.axonserver.metrics.grpc.enabled is set. Spring calls the one autowired method
 * when it builds the bean, passing the monitoring settings and the Prometheus registry. The method
 * makes tracing sample every span and registers the RPC views. It then starts the zPages server if
 * enabled, and links OpenCensus stats into the Micrometer Prometheus registry if that is enabled.
 */
package io.obrelia.axonserver;

import io.micrometer.prometheus.PrometheusMeterRegistry;
import io.opencensus.contrib.grpc.metrics.RpcViews;
import io.opencensus.contrib.zpages.ZPageHandlers;
import io.opencensus.exporter.stats.prometheus.PrometheusStatsCollector;
import io.opencensus.exporter.stats.prometheus.PrometheusStatsConfiguration;
import io.opencensus.trace.Tracing;
import io.opencensus.trace.config.TraceConfig;
import io.opencensus.trace.samplers.Samplers;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty("obrelia.axonserver.metrics.grpc.enabled")
public class AxonServerEnterpriseGrpcMetricsConfig {


    /**
     * Spring resolves both arguments from the context when it creates the bean; an IOException
     * from starting the zPages server propagates and fails the bean's creation.
     */
    @Autowired
    public void configure(GrpcMonitoringProperties monitoringProperties,
                          PrometheusMeterRegistry prometheusMeterRegistry) throws IOException {
        TraceConfig traceConfig = Tracing.getTraceConfig();

        // Configure all spans to be collected.
        traceConfig.updateActiveTraceParams(
                traceConfig.getActiveTraceParams().toBuilder().setSampler(Samplers.alwaysSample()).build());
        // Register all views to collect stats for each RPC.
        RpcViews.registerAllViews();


        if (monitoringProperties.iszPagedEnabled()) {
            // Start a http server and register all zpages to it.
            ZPageHandlers.startHttpServerAndRegisterAll(monitoringProperties.getzPagesPort());
        }

        // Using the registry's underlying Prometheus collector registry lets OpenCensus stats
        // appear in the same scrape output as the Micrometer meters.
        if (monitoringProperties.isPrometheusEnabled()) {
            // Create the Prometheus exporter.
            PrometheusStatsCollector.createAndRegister(
                    PrometheusStatsConfiguration.builder().setRegistry(prometheusMeterRegistry.getPrometheusRegistry())
                                                .build());
        }
    }
}
