/*
 * Boots the proxy process: it picks a logging configuration, loads settings, wires the backend
 * channel factory, connection-target registry and handler chain into a proxy server, optionally
 * exposes an HTTP monitoring endpoint, and then parks the main thread until JVM shutdown. One
 * MaintenanceExecutors instance and one meter registry are shared by the components built in main.
 * Shutdown runs in a JVM hook that stops the monitoring endpoint, then the proxy server, then the
 * channel factory, and finally releases the latch the main thread waits on.
 */
package io.obrelia.proxy;

import io.obrelia.proxy.backend.AxonServerChannelFactoryImpl;
import io.obrelia.proxy.backend.ConnectionTargetRegistryImpl;
import io.obrelia.proxy.handler.CallHandlers;
import io.obrelia.proxy.handler.MetricsCallHandler;
import io.obrelia.proxy.handler.PlatformService;
import io.obrelia.proxy.handler.ProxyHandlerRegistry;
import io.obrelia.proxy.handler.ProxyServer;
import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.binder.jvm.ClassLoaderMetrics;
import io.micrometer.core.instrument.binder.jvm.JvmGcMetrics;
import io.micrometer.core.instrument.binder.jvm.JvmMemoryMetrics;
import io.micrometer.core.instrument.binder.jvm.JvmThreadMetrics;
import io.micrometer.core.instrument.binder.system.ProcessorMetrics;
import io.micrometer.core.instrument.composite.CompositeMeterRegistry;
import io.micrometer.prometheusmetrics.PrometheusConfig;
import io.micrometer.prometheusmetrics.PrometheusMeterRegistry;

import java.lang.invoke.MethodHandles;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AxonServerProxy {

    /**
     * Assigned in the static block only after the logback property may have been set, so logging
     * initialization already sees that property.
     */
    private static final Logger logger;

    static {
        // Use a logback.xml from the working directory when no configuration file is set explicitly
        if (System.getProperty("logback.configurationFile") == null) {
            // Resolved against the process working directory; the property is set only when that
            // file exists, so an absent file leaves logback's normal configuration lookup in
            // place.
            Path local = Path.of("logback.xml");
            if (Files.exists(local)) {
                System.setProperty("logback.configurationFile", local.toAbsolutePath().toString());
            }
        }
        logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    }

    public static void main(String[] args) throws Exception {
        logger.info("Starting Axon Server Proxy...");
        var config = ProxyConfiguration.load();
        var maintenanceExecutors = new MaintenanceExecutors();

        // With monitoring off, an empty CompositeMeterRegistry still gives every component a
        // registry to record into, while no meters are kept for export.
        var meterRegistry = config.isMonitoringEnabled()
                            ? metricsRegistry()
                            : new CompositeMeterRegistry();

        var connectionTargetRegistry = new ConnectionTargetRegistryImpl(meterRegistry, maintenanceExecutors);
        var channelFactory = new AxonServerChannelFactoryImpl(config, maintenanceExecutors);
        // Started before the proxy server is built and started.
        channelFactory.start();

        var metricsCallHandler = new MetricsCallHandler(meterRegistry);
        var callHandlers = new CallHandlers(List.of(metricsCallHandler));
        var platformService = new PlatformService(config, channelFactory, connectionTargetRegistry, maintenanceExecutors);
        var handlerRegistry = new ProxyHandlerRegistry(connectionTargetRegistry, platformService, callHandlers);
        var proxyServer = new ProxyServer(handlerRegistry, connectionTargetRegistry, config, maintenanceExecutors);
        proxyServer.start();

        MonitoringEndpoint monitoringEndpoint = null;
        if (config.isMonitoringEnabled()) {
            var healthIndicators = List.<HealthIndicator>of(
                    HealthIndicator.of("proxyServer", proxyServer::isRunning),
                    HealthIndicator.of("channelFactory", channelFactory::isRunning)
            );
            monitoringEndpoint = new MonitoringEndpoint(
                    config.getMonitoringHost(),
                    config.getMonitoringPort(),
                    (PrometheusMeterRegistry) meterRegistry,
                    connectionTargetRegistry,
                    healthIndicators
            );
            monitoringEndpoint.start();
        }

        logger.info("Axon Server Proxy started.");

        // Effectively final copy so the shutdown-hook lambda can capture it.
        MonitoringEndpoint monitoringEndpointRef = monitoringEndpoint;
        CountDownLatch latch = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            logger.info("Shutting down Axon Server Proxy...");
            if (monitoringEndpointRef != null) monitoringEndpointRef.stop();
            proxyServer.stop();
            channelFactory.stop();
            latch.countDown();
        }, "shutdown"));

        // Blocks main until the shutdown hook counts the latch down, keeping the process alive
        // while the servers run.
        latch.await();
    }

    /**
     * Binds classloader, memory, GC, thread and processor meters to a Prometheus registry, so a
     * /prometheus scrape includes JVM figures alongside whatever the other components register.
     */
    private static MeterRegistry metricsRegistry() {
        PrometheusMeterRegistry registry = new PrometheusMeterRegistry(PrometheusConfig.DEFAULT);
        new ClassLoaderMetrics().bindTo(registry);
        new JvmMemoryMetrics().bindTo(registry);
        new JvmGcMetrics().bindTo(registry);
        new JvmThreadMetrics().bindTo(registry);
        new ProcessorMetrics().bindTo(registry);
        return registry;
    }
}
