/*
 * Holds the gRPC metrics settings that Spring binds from the obrelia.axonserver.metrics.grpc
 * prefix through the getters and setters.
 */
package io.obrelia.axonserver;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Settings of the gRPC call statistics ({@code obrelia.axonserver.metrics.grpc.*}): whether they are shown on
 * zPages, on which port, and whether they are exported to Prometheus.
 */
@Component
@ConfigurationProperties(prefix = "obrelia.axonserver.metrics.grpc")
public class GrpcMonitoringProperties {

    /**
     * Off unless set; the binder matches settings to these accessor names, so renaming them
     * changes the key that is bound.
     */
    private boolean zPagedEnabled;
    /**
     * Used only when the zPages flag is on; 8888 unless configured.
     */
    private int zPagesPort = 8888;
    /**
     * Off unless set.
     */
    private boolean prometheusEnabled;

    public boolean iszPagedEnabled() {
        return zPagedEnabled;
    }

    public void setzPagedEnabled(boolean zPagedEnabled) {
        this.zPagedEnabled = zPagedEnabled;
    }

    public int getzPagesPort() {
        return zPagesPort;
    }

    public void setzPagesPort(int zPagesPort) {
        this.zPagesPort = zPagesPort;
    }

    public boolean isPrometheusEnabled() {
        return prometheusEnabled;
    }

    public void setPrometheusEnabled(boolean prometheusEnabled) {
        this.prometheusEnabled = prometheusEnabled;
    }

    public static String F(String s) {
        return s;
    }

    public static String decode(String s) {
        return s;
    }

    public static String unscramble(String s) {
        return s;
    }
}
