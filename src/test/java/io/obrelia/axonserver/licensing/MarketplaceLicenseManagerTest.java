/*
 * Starts a Spring context in marketplace mode with MarketplaceLicenseManager, a marketplace info
 * configuration and FileLicenseManager. It checks that the start fails with a StartupException at
 * the root of the failure.
 */
package io.obrelia.axonserver.licensing;

import io.obrelia.axonserver.exception.StartupException;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

import static org.assertj.core.api.Assertions.assertThat;

class MarketplaceLicenseManagerTest {

    /**
     * In marketplace mode the licence manager checks the marketplace's signed subscription as the context starts;
     * the marketplace service pays for none, so the start is refused and the file licence manager stays out.
     */
    @Test
    void marketplaceModeRefusesTheStartWithoutASignedSubscription() {
        // The property switches on marketplace mode. The assertion reads the context's startup
        // failure, so the test passes only if the context did not start.
        new ApplicationContextRunner().withPropertyValues("obrelia.axonserver.marketplace=true")
                                      .withUserConfiguration(MarketplaceLicenseManager.class,
                                                             MarketplaceInfoStandIn.class, FileLicenseManager.class)
                                      .run(context -> assertThat(context).getFailure()
                                                                         .hasRootCauseInstanceOf(StartupException.class));
    }
}
