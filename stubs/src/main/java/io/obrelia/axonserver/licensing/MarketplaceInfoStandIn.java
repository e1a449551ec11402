package io.obrelia.axonserver.licensing;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

import java.util.Properties;

/**
 * Stand-in for the marketplace (billing) service that tells a node run from a marketplace listing what its
 * subscription holds: a remote service of another maker, not rebuilt here. It answers that nothing is paid for (no
 * subscription properties), so {@link MarketplaceLicenseManager} finds no signed subscription and refuses the start.
 */
@Component
@ConditionalOnProperty(value = "obrelia.axonserver.marketplace", havingValue = "true")
public class MarketplaceInfoStandIn implements MarketplaceInfoProvider {

    @Override
    public Properties properties() {
        return new Properties();
    }
}
