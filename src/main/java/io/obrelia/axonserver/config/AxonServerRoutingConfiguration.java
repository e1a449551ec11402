/*
 * Holds two routing switches bound from the obrelia.axonserver.routing prefix through the setters,
 * as share-metrics and disable-metadata-based-routing in relaxed property form.
 */
package io.obrelia.axonserver.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Settings of the routing of commands and queries ({@code obrelia.axonserver.routing.*}).
 */
@Component
@ConfigurationProperties(prefix = "obrelia.axonserver.routing")
public class AxonServerRoutingConfiguration {

    /**
     * Whether the meters used for routing are shared with the other nodes.
     */
    private boolean shareMetrics = true;
    /**
     * Whether routing on the meta data of messages is switched off.
     */
    private boolean disableMetadataBasedRouting;

    /**
     * Defaults to true, so metrics are shared unless share-metrics is set to false.
     */
    public boolean shouldShareMetrics() {
        return shareMetrics;
    }

    public void setShareMetrics(boolean shareMetrics) {
        this.shareMetrics = shareMetrics;
    }

    /**
     * Defaults to false, the Java default, so metadata-based routing stays on unless the property
     * is set.
     */
    public boolean isDisableMetadataBasedRouting() {
        return disableMetadataBasedRouting;
    }

    public void setDisableMetadataBasedRouting(boolean disableMetadataBasedRouting) {
        this.disableMetadataBasedRouting = disableMetadataBasedRouting;
    }
}
