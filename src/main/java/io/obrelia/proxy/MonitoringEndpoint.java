/*
 * Serves an HTTP monitoring interface with Undertow on a configured host and port, with GET routes
 * for a Prometheus scrape, aggregate health, liveness, readiness and a JSON list of current
 * connections. The health routes share healthResult(), which polls every HealthIndicator on each
 * request, and the connections route reads the ConnectionTargetRegistry at request time. JSON
 * bodies are assembled by hand, with jsonString() doing the quoting. Nothing listens until start()
 * is called; stop() may be called before or after it.
 */
package io.obrelia.proxy;

import io.obrelia.proxy.backend.ConnectionTargetRegistry;
import io.micrometer.prometheusmetrics.PrometheusMeterRegistry;
import io.undertow.Handlers;
import io.undertow.Undertow;
import io.undertow.util.Headers;

import java.lang.invoke.MethodHandles;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MonitoringEndpoint {

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private final String host;
    private final int port;
    private final PrometheusMeterRegistry meterRegistry;
    private final ConnectionTargetRegistry connectionTargetRegistry;
    private final List<HealthIndicator> healthIndicators;
    /**
     * Null until start(); stop() checks for that.
     */
    private Undertow server;

    public MonitoringEndpoint(String host,
                              int port,
                              PrometheusMeterRegistry meterRegistry,
                              ConnectionTargetRegistry connectionTargetRegistry,
                              List<HealthIndicator> healthIndicators) {
        this.host = host;
        this.port = port;
        this.meterRegistry = meterRegistry;
        this.connectionTargetRegistry = connectionTargetRegistry;
        this.healthIndicators = healthIndicators;
    }

    public void start() {
        server = Undertow.builder()
                         .addHttpListener(port, host)
                         .setHandler(Handlers.routing()
                                             .get("/prometheus", exchange -> {
                                                 // Content type of the Prometheus text exposition
                                                 // format, version 0.0.4.
                                                 exchange.getResponseHeaders()
                                                         .put(Headers.CONTENT_TYPE, "text/plain; version=0.0.4; charset=utf-8");
                                                 exchange.getResponseSender()
                                                         .send(meterRegistry.scrape());
                                             })
                                             .get("/health", exchange -> {
                                                 exchange.getResponseHeaders()
                                                         .put(Headers.CONTENT_TYPE, "application/json");
                                                 var health = healthResult();
                                                 // Answers 503 when any indicator is down, so a
                                                 // caller can act on the status code alone without
                                                 // parsing the body.
                                                 exchange.setStatusCode(health.up ? 200 : 503);
                                                 exchange.getResponseSender()
                                                         .send(health.json);
                                             })
                                             .get("/health/liveness", exchange -> {
                                                 exchange.getResponseHeaders()
                                                         .put(Headers.CONTENT_TYPE, "application/json");
                                                 // Liveness always answers UP and never consults the
                                                 // indicators; it only shows the HTTP server itself
                                                 // responds.
                                                 exchange.getResponseSender()
                                                         .send("{\"status\":\"UP\"}");
                                             })
                                             .get("/health/readiness", exchange -> {
                                                 exchange.getResponseHeaders()
                                                         .put(Headers.CONTENT_TYPE, "application/json");
                                                 var health = healthResult();
                                                 exchange.setStatusCode(health.up ? 200 : 503);
                                                 // Same check and status code as /health, but the
                                                 // body carries only the overall status.
                                                 exchange.getResponseSender()
                                                         .send("{\"status\":\"" + (health.up ? "UP" : "DOWN") + "\"}");
                                             })
                                             .get("/connections", exchange -> {
                                                 exchange.getResponseHeaders()
                                                         .put(Headers.CONTENT_TYPE, "application/json");
                                                 exchange.getResponseSender()
                                                         .send(connectionsJson());
                                             }))
                         .build();
        server.start();
        logger.info("Monitoring endpoint started on {}:{}", host, port);
    }

    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Pairs the overall flag that picks the status code with the rendered body.
     */
    private record HealthResult(boolean up, String json) {}

    /**
     * Example: proxyServer up and channelFactory down gives
     * {"components":{"proxyServer":{"status":"UP"},"channelFactory":{"status":"DOWN"}},"status":"DOWN"}
     * with up false. With no indicators, allUp stays true and the body is
     * {"components":{},"status":"UP"}.
     */
    private HealthResult healthResult() {
        var sb = new StringBuilder("{\"components\":{");
        boolean allUp = true;
        boolean first = true;
        for (var indicator : healthIndicators) {
            // The first flag puts a comma only between entries, never before the first.
            if (!first) sb.append(",");
            first = false;
            boolean healthy = indicator.isHealthy();
            // Every indicator is still queried and listed after one reports down; only the overall
            // flag latches to false.
            allUp = allUp && healthy;
            sb.append(jsonString(indicator.name()))
              .append(":{\"status\":\"")
              .append(healthy ? "UP" : "DOWN")
              .append("\"}");
        }
        sb.append("},\"status\":\"")
          .append(allUp ? "UP" : "DOWN")
          .append("\"}");
        return new HealthResult(allUp, sb.toString());
    }

    private String connectionsJson() {
        var sb = new StringBuilder("[");
        connectionTargetRegistry.all().forEach(ci -> {
            // A length above 1 means an object already follows the opening bracket, so a separator
            // is needed; an empty registry yields [].
            if (sb.length() > 1) sb.append(",");
            sb.append("{")
              .append("\"connectionId\":").append(jsonString(ci.connectionId())).append(",")
              .append("\"context\":").append(jsonString(ci.context())).append(",")
              .append("\"clientId\":").append(jsonString(ci.clientId())).append(",")
              .append("\"componentName\":").append(jsonString(ci.componentName())).append(",")
              .append("\"backend\":").append(jsonString(ci.backend()))
              .append("}");
        });
        sb.append("]");
        return sb.toString();
    }

    /**
     * Null becomes the JSON null literal. Backslashes are doubled before quotes are escaped, so
     * the backslashes added for quotes are not doubled again: a"b\ becomes "a\"b\\". Only these
     * two characters are escaped.
     */
    private static String jsonString(String value) {
        if (value == null) return "null";
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
