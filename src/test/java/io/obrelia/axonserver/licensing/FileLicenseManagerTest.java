/*
 * Checks how FileLicenseManager and Limits behave with no licence and with a licence that cannot
 * be verified. The first manager is built on an empty directory and repository. It shows the
 * community limits, then refuses an upload of the unverifiable content. The second manager is
 * built after the same content is written as the licence file. Reading that file throws, while
 * Limits built on top falls back to the community values.
 */
package io.obrelia.axonserver.licensing;

import io.obrelia.axonserver.config.AxonServerEnterpriseProperties;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.jdbc.core.JdbcTemplate;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

class FileLicenseManagerTest {

    /**
     * The properties are well formed, but the signature does not verify. The same bytes serve as
     * an upload and as the licence file.
     */
    private static final byte[] UNVERIFIABLE = String.join("\n", "version=1", "product=AxonServer", "clusterNodes=3",
                                                           "expiryDate=2099-01-01", "signature=AAAA")
                                                     .getBytes(StandardCharsets.UTF_8);

    /**
     * Without a licence the node runs under the community limits; a licence file or an upload that cannot be
     * verified is refused with its error, is not stored, and the limits stay.
     */
    @Test
    void aLicenceThatCannotBeVerifiedIsRefusedAndTheCommunityLimitsStay(@TempDir Path licenceDirectory)
            throws Exception {
        AxonServerEnterpriseProperties properties = new AxonServerEnterpriseProperties();
        properties.setLicenseDirectory(licenceDirectory.toString());
        LicenseRepository repository = mock(LicenseRepository.class);
        when(repository.findAll()).thenReturn(List.of());

        // With nothing to read, the manager is not enterprise and Limits caps the cluster at one
        // node.
        FileLicenseManager withoutLicence = new FileLicenseManager(properties, repository, mock(JdbcTemplate.class));
        assertFalse(withoutLicence.isEnterprise());
        assertEquals(Optional.of(1), new Limits(withoutLicence).getMaxClusterSize());

        // createOrUpdate verifies before it stores. The exception's message starts with the
        // verification failure, and the repository's save is never reached.
        LicenseException uploadRefused = assertThrows(LicenseException.class,
                                                      () -> withoutLicence.createOrUpdate(UNVERIFIABLE, false));
        assertTrue(uploadRefused.getMessage().startsWith("Licence cannot be verified"), uploadRefused.getMessage());
        verify(repository, never()).save(any());
        // validateSilently reports the same failure as false instead of throwing.
        assertFalse(withoutLicence.validateSilently(UNVERIFIABLE));

        // Writing under LICENSE_FILE in the configured directory makes the next manager find the
        // content when it is constructed.
        Files.write(licenceDirectory.resolve(FileLicenseManager.LICENSE_FILE), UNVERIFIABLE);
        FileLicenseManager withFile = new FileLicenseManager(properties, repository, mock(JdbcTemplate.class));
        // The manager does not hide the bad file: isEnterprise throws the LicenseException.
        assertThrows(LicenseException.class, withFile::isEnterprise);
        // Limits catches that failure and applies the community values: not enterprise, one node
        // and two users.
        Limits limits = new Limits(withFile);
        assertFalse(limits.isEnterprise());
        assertEquals(Optional.of(1), limits.getMaxClusterSize());
        assertEquals(2, limits.getMaxUsers());
    }
}
