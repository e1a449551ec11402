/*
 * Checks ReplicationGroupMultiTierInformationProvider against a mocked group repository that
 * reports a lower tier and one next-tier store for orders, and against a mocked licence check.
 * Before the licence reports enterprise, orders is not multi-tier and its safe token is -1.
 * Afterwards orders is multi-tier, while invoices, which the mock gives no lower tier, is not.
 */
package io.obrelia.axonserver.enterprise.storage.multitier;

import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.enterprise.replication.RaftGroupRepositoryManager;
import io.obrelia.axonserver.metric.BaseMetricName;
import io.obrelia.axonserver.metric.MetricCollector;

import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * A context keeps older segments on a lower tier only with an enterprise licence.
 */
class ReplicationGroupMultiTierInformationProviderTest {

    @Test
    void aLowerTierNeedsAnEnterpriseLicence() {
        // Only orders is stubbed; for invoices the mock returns false from hasLowerTier.
        RaftGroupRepositoryManager groups = mock(RaftGroupRepositoryManager.class);
        when(groups.hasLowerTier("orders")).thenReturn(true);
        when(groups.nextTierEventStores("orders")).thenReturn(Set.of("secondary-1"));
        FeatureChecker licence = mock(FeatureChecker.class);
        MultiTierInformationProvider provider = new ReplicationGroupMultiTierInformationProvider(
                groups, licence, mock(MetricCollector.class));

        assertFalse(provider.isMultiTier("orders"));
        // -1 is the safe token while the context is not treated as multi-tier.
        assertEquals(-1, provider.safeToken("orders", BaseMetricName.AXON_EVENT_LAST_TOKEN));

        when(licence.isEnterprise()).thenReturn(true);
        assertTrue(provider.isMultiTier("orders"));
        assertFalse(provider.isMultiTier("invoices"));
    }
}
