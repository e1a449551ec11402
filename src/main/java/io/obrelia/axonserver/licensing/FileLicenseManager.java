/*
 * Loads, verifies and caches the node's licence, preferring the licence last stored in the
 * database over the file in the licence directory. The first licence query loads it once through
 * current(); the verified configuration, or the refusal, stays cached until createOrUpdate stores
 * a new licence. Verification parses the bytes as properties and hands them to a version handler
 * chosen by the version property. Without a licence the licence getters return null and the node
 * counts one cluster node; with a refused licence they throw the refusal.
 */
package io.obrelia.axonserver.licensing;

import io.obrelia.axonserver.config.AxonServerEnterpriseProperties;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * Reads the licence of this node: the last one uploaded to the control database, else the licence file
 * {@value #LICENSE_FILE} in the licence directory ({@code obrelia.axonserver.enterprise.license-directory}).
 * A licence is only used once its signature is verified; a licence that cannot be verified is refused with its
 * error and the node keeps the limits it has without a licence.
 */
@Component
@ConditionalOnProperty(value = "obrelia.axonserver.marketplace", havingValue = "false", matchIfMissing = true)
public class FileLicenseManager implements LicenseManager {

    static final String LICENSE_FILE = "obrelia.license";
    private static final Logger logger = LoggerFactory.getLogger(FileLicenseManager.class);

    private final AxonServerEnterpriseProperties properties;
    private final LicenseRepository licenseRepository;
    private final JdbcTemplate jdbcTemplate;
    /**
     * Set on the first load attempt, even when that attempt finds nothing or is refused, so the
     * licence is read only once. After that, only createOrUpdate changes configuration and
     * refusal.
     */
    private boolean loaded;
    private LicenseConfiguration configuration;
    /**
     * Non-null once the loaded licence has failed verification; current() then throws it on every
     * call.
     */
    private LicenseException refusal;

    public FileLicenseManager(AxonServerEnterpriseProperties properties, LicenseRepository licenseRepository,
                              JdbcTemplate jdbcTemplate) {
        this.properties = properties;
        this.licenseRepository = licenseRepository;
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * @return the number of nodes in the cluster
     */
    long nodesCount() {
        // count(*) gives one row; a null result is taken as zero nodes.
        Long count = jdbcTemplate.queryForObject("select count(*) from cluster_node", Long.class);
        return count == null ? 0 : count;
    }

    @Override
    public String property(String name) {
        LicenseConfiguration current = current();
        return current == null ? null : current.properties().getProperty(name);
    }

    @Override
    public int getClusterNodes() {
        LicenseConfiguration current = current();
        // With no licence the node is limited to one cluster node.
        return current == null ? 1 : current.clusterNodes();
    }

    @Override
    public LocalDate getExpiryDate() {
        LicenseConfiguration current = current();
        return current == null ? null : current.expiryDate();
    }

    @Override
    public LocalDate getIssueDate() {
        LicenseConfiguration current = current();
        return current == null ? null : current.issueDate();
    }

    @Override
    public LocalDate getGraceDate() {
        LicenseConfiguration current = current();
        return current == null ? null : current.graceDate();
    }

    @Override
    public byte[] readLicense() {
        return licenseContent();
    }

    @Override
    public Properties readLicenseProperties() {
        LicenseConfiguration current = current();
        return current == null ? null : current.properties();
    }

    @Override
    public boolean isEnterprise() {
        // Throws the refusal when the licence was refused, unlike validateSilently.
        return current() != null;
    }

    @Override
    public void validate(byte[] license, boolean force) {
        // Only verifies; nothing is stored and the cached licence stays.
        verify(license, force);
    }

    @Override
    public synchronized void createOrUpdate(byte[] license, boolean force) {
        // Verified first, so a refused licence throws before the stored licence is deleted. The
        // table then holds only the new licence, and the cache takes it without a reload.
        LicenseConfiguration verified = verify(license, force);
        licenseRepository.deleteAll();
        licenseRepository.save(new LicenseJpa(license));
        configuration = verified;
        refusal = null;
        loaded = true;
    }

    @Override
    public boolean validateSilently() {
        try {
            // False both when no licence exists and when the licence was refused.
            return current() != null;
        } catch (LicenseException refused) {
            return false;
        }
    }

    @Override
    public boolean validateSilently(byte[] license) {
        try {
            verify(license, false);
            return true;
        } catch (LicenseException refused) {
            return false;
        }
    }

    private synchronized LicenseConfiguration current() {
        if (!loaded) {
            // Set first, so that later calls, which wait on the same lock, use the outcome of this
            // single load.
            loaded = true;
            byte[] content = licenseContent();
            if (content != null) {
                try {
                    configuration = verify(content, false);
                } catch (LicenseException refused) {
                    // The refusal is logged once, here, and kept so that each later call throws
                    // it.
                    logger.error("Licence refused: {}", refused.getMessage());
                    refusal = refused;
                }
            }
        }
        if (refusal != null) {
            throw refusal;
        }
        return configuration;
    }

    private byte[] licenseContent() {
        // The row with the highest id wins; the licence file is read only when the table is empty.
        return licenseRepository.findAll().stream()
                                .max(Comparator.comparing(LicenseJpa::getId))
                                .map(LicenseJpa::getLicense)
                                .orElseGet(this::licenseFile);
    }

    private byte[] licenseFile() {
        // Returns null, meaning no licence, when no directory is configured or the file is absent.
        // A file that exists but cannot be read throws.
        if (properties.getLicenseDirectory() == null) {
            return null;
        }
        Path file = Paths.get(properties.getLicenseDirectory(), LICENSE_FILE);
        if (!Files.exists(file)) {
            return null;
        }
        try {
            return Files.readAllBytes(file);
        } catch (IOException e) {
            throw new LicenseException("Cannot read licence file " + file, e);
        }
    }

    private LicenseConfiguration verify(byte[] license, boolean force) {
        Properties props = new Properties();
        try {
            props.load(new ByteArrayInputStream(license));
            String version = props.getProperty("version");
            // A missing, empty or "1" version uses the file-format handler, which is given this
            // manager; any other version uses the properties handler.
            LicenseVersionHandler handler = version == null || version.isEmpty() || "1".equals(version)
                    ? new FileLicenseVersionHandler(this)
                    : new PropertiesLicenseVersionHandler();
            handler.validateSignature(props);
            // The handler gets the inverse of force, so a forced upload passes false.
            handler.validateVersionSpecific(props, !force);
            LicenseConfiguration verified = handler.buildConfiguration(props);
            handler.logSuccess(props);
            return verified;
        } catch (LicenseException refused) {
            throw refused;
        } catch (Exception e) {
            Throwable cause = e;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new LicenseException("Licence cannot be verified: " + cause, e);
        }
    }
}
