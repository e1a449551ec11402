/*
 * Checks that Limits reports the community values both when the licence manager has no licence and
 * when every licence lookup throws. The same assertions run over two mocked managers. Limits must
 * therefore turn a LicenseException into the same result as an empty licence.
 */
package io.obrelia.axonserver.licensing;

import io.obrelia.axonserver.grpc.cluster.Role;
import org.junit.jupiter.api.Test;

import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

class LimitsTest {

    /**
     * A licence manager without a licence (no properties, one cluster node), or whose licence is refused.
     */
    @Test
    void withoutLicenceTheCommunityLimitsApply() {
        // Unstubbed calls return Mockito's defaults, so only the node count of 1 needs setting to
        // look like no licence.
        LicenseManager noLicence = mock(LicenseManager.class);
        when(noLicence.getClusterNodes()).thenReturn(1);
        LicenseManager refused = mock(LicenseManager.class);
        // The refused manager throws the same invalid-licence exception from every lookup Limits
        // may make.
        when(refused.property(anyString()))
                .thenThrow(LicenseException.invalidLicense("signature"));
        when(refused.readLicenseProperties()).thenThrow(LicenseException.invalidLicense("signature"));
        when(refused.getClusterNodes()).thenThrow(LicenseException.invalidLicense("signature"));

        for (LicenseManager licenseManager : new LicenseManager[]{noLicence, refused}) {
            Limits limits = new Limits(licenseManager);
            assertFalse(limits.hasLicense());
            assertFalse(limits.isEnterprise());
            assertEquals(Optional.of(1), limits.getMaxClusterSize());
            assertEquals(Optional.of(1), limits.getMaxContexts());
            assertEquals(1, limits.getMaxApplications());
            assertEquals(2, limits.getMaxUsers());
            // A community setup allows zero secondary nodes, given as a present Optional rather
            // than an empty one.
            assertEquals(Optional.of(0), limits.getNrOfNodes(Role.SECONDARY));
            assertFalse(limits.tagBasedRouting());
            assertFalse(limits.multitier());
            assertFalse(limits.plugins());
            assertFalse(limits.isThroughputLimitingEnabled());
            assertEquals("Community", limits.plan());
        }
    }
}
