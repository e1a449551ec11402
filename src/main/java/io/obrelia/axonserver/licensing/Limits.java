/*
 * Answers licensing questions for the rest of the server by reading named properties through the
 * injected LicenseManager and turning them into editions, plans, dates, flags and numeric limits.
 * Most methods wrap the lookup in a try/catch, so an unreadable license or an unparsable number
 * yields a fixed fallback instead of an exception. Several answers depend on each other: plan,
 * edition and many limits consult isEnterprise, and the user, application and feature checks also
 * consult getLicenseVersion, treating version 1 differently from later versions. Count limits are
 * read from a first key, then a second key, before falling back to these derived defaults.
 */
package io.obrelia.axonserver.licensing;

import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.localstorage.MigrationPossible;

import java.time.LocalDate;
import java.util.Optional;
import java.util.Properties;

import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

/**
 * Marked primary so Spring injects this bean wherever a FeatureChecker is wanted and more than one
 * candidate exists.
 */
@Component
@Primary
public class Limits implements FeatureChecker {

    public static final String ENTERPRISE_EDITION = "Enterprise Edition";

    private final LicenseManager licenseManager;
    /**
     * Returned by getLicensee when reading the license fails, so callers get a non-null string in
     * that case.
     */
    private static final String EMPTY = "";

    public Limits(LicenseManager licenseManager) {
        this.licenseManager = licenseManager;
    }

    @Override
    public String getLicensee() {
        try {
            return licenseManager.property("licensee");
        } catch (Exception unreadableLicenseFile) {
            return EMPTY;
        }
    }

    @Override
    public String getEnvironmentId() {
        // No try/catch here, so any exception from the property lookup reaches the caller, as in
        // getWorkspaceId and getEnvironmentType.
        return licenseManager.property("platform_environment_id");
    }

    /**
     * Resolution order: a non-empty plan property wins, then an enterprise license gives
     * Enterprise, then a non-empty value under the second key, else Community; a failure anywhere
     * also gives Community.
     */
    @Override
    public String plan() {
        try {
            String plan = licenseManager.property("plan");
            if (plan != null && !plan.isEmpty()) {
                return plan;
            }
            if (isEnterprise()) {
                return "Enterprise";
            }
            plan = licenseManager.property(MigrationPossible.F(""));
            if (plan == null || plan.isEmpty()) {
                return "Community";
            }
            return plan;
        } catch (Exception unreadableLicenseFile) {
            return "Community";
        }
    }


    /**
     * True only when properties could be read and at least one property name is present; an empty
     * Properties object counts as no license.
     */
    @Override
    public boolean hasLicense() {
        try {
            Properties licenseProperties = licenseManager.readLicenseProperties();
            return licenseProperties != null && !licenseProperties.stringPropertyNames().isEmpty();
        } catch (Exception unreadableLicenseFile) {
            return false;
        }
    }

    /**
     * This and the other two date getters return null when the license can't be read, so callers
     * must handle a null date.
     */
    @Override
    public LocalDate getExpiryDate() {
        try {
            return licenseManager.getExpiryDate();
        } catch (Exception unreadableLicenseFile) {
            return null;
        }
    }

    @Override
    public LocalDate getGraceDate() {
        try {
            return licenseManager.getGraceDate();
        } catch (Exception unreadableLicenseFile) {
            return null;
        }
    }

    @Override
    public LocalDate getIssueDate() {
        try {
            return licenseManager.getIssueDate();
        } catch (Exception unreadableLicenseFile) {
            return null;
        }
    }

    @Override
    public boolean isEnterprise() {
        try {
            return licenseManager.isEnterprise();
        } catch (Exception unreadableLicenseFile) {
            return false;
        }
    }

    @Override
    public String getEdition() {
        try {
            if (isEnterprise()) {
                return ENTERPRISE_EDITION;
            }
            return "Standard Edition";
        } catch (Exception unreadableLicenseFile) {
            return "Standard Edition";
        }
    }

    /**
     * A version 1 license is always enabled; later versions need the property to equal true,
     * ignoring case, and a missing value gives false because equalsIgnoreCase(null) is false.
     */
    @Override
    public boolean isAxonServerEnabled() {
        try {
            if (getLicenseVersion() == 1) {
                return true;
            }
            return "true".equalsIgnoreCase(licenseManager.property(""));
        } catch (Exception unreadableLicenseFile) {
            return false;
        }
    }

    /**
     * Like isConnectionRequired and isThroughputLimitingEnabled, only a case-insensitive true
     * counts; a missing value or a failed read gives false.
     */
    @Override
    public boolean isSubscription() {
        try {
            return "true".equalsIgnoreCase(licenseManager.property(MigrationPossible.F("")));
        } catch (Exception unreadableLicenseFile) {
            return false;
        }
    }

    @Override
    public boolean isConnectionRequired() {
        try {
            return "true".equalsIgnoreCase(licenseManager.property(
                    "connection_required"));
        } catch (Exception unreadableLicenseFile) {
            return false;
        }
    }

    /**
     * Tries two keys in turn; with neither present, only a version 1 enterprise license gets
     * Integer.MAX_VALUE. Example: version 2 with no keys gives 2, and a non-numeric value makes
     * parseInt throw, which also gives 2.
     */
    @Override
    public int getMaxUsers() {
        try {
            String maxUsers = licenseManager.property(MigrationPossible.F(""));
            if (maxUsers != null) {
                return Integer.parseInt(maxUsers);
            }
            maxUsers = licenseManager.property("");
            if (maxUsers != null) {
                return Integer.parseInt(maxUsers);
            }
            if (getLicenseVersion() != 1) {
                return 2;
            }
            if (isEnterprise()) {
                return Integer.MAX_VALUE;
            }
            return 2;
        } catch (Exception unreadableLicenseFile) {
            return 2;
        }
    }

    @Override
    public int getMaxApplications() {
        try {
            String maxApplications = licenseManager.property(MigrationPossible.F(""));
            if (maxApplications != null) {
                return Integer.parseInt(maxApplications);
            }
            maxApplications = licenseManager.property("");
            if (maxApplications != null) {
                return Integer.parseInt(maxApplications);
            }
            if (getLicenseVersion() != 1) {
                return 1;
            }
            if (isEnterprise()) {
                return Integer.MAX_VALUE;
            }
            return 1;
        } catch (Exception unreadableLicenseFile) {
            return 1;
        }
    }

    /**
     * Unlike the user and application limits, the license version is not checked: with neither key
     * present an enterprise license yields an empty Optional, meaning no limit, and any other
     * license yields 1.
     */
    @Override
    public Optional<Integer> getMaxReplicationGroups() {
        try {
            String replicationGroups = licenseManager.property(MigrationPossible.F(""));
            if (replicationGroups != null) {
                return Optional.of(Integer.parseInt(replicationGroups));
            }
            replicationGroups = licenseManager.property("");
            if (replicationGroups != null) {
                return Optional.of(Integer.parseInt(replicationGroups));
            }

            if (isEnterprise()) {
                return Optional.empty();
            }
            return Optional.of(1);
        } catch (Exception unreadableLicenseFile) {
            return Optional.of(1);
        }
    }

    /**
     * Inverted fallback: a missing value or an unparsable one (parseInt throws) both give
     * Integer.MAX_VALUE rather than a restrictive number.
     */
    @Override
    public int maxConnections() {
        try {
            String maxConnections = licenseManager.property("");
            if (maxConnections == null) {
                return Integer.MAX_VALUE;
            }
            return Integer.parseInt(maxConnections);
        } catch (Exception unreadableLicenseFile) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * A missing or empty version property means version 1; a non-numeric value makes parseInt
     * throw and also yields 1, so the version-1 branches elsewhere are taken.
     */
    @Override
    public int getLicenseVersion() {
        try {
            String version = licenseManager.property("version");
            if (version == null || version.isEmpty()) {
                return 1;
            }
            return Integer.parseInt(version);
        } catch (Exception unreadableLicenseFile) {
            return 1;
        }
    }

    /**
     * Checks contexts first, then axon_server.contexts; otherwise enterprise means unlimited
     * (empty) and anything else is limited to 1.
     */
    @Override
    public Optional<Integer> getMaxContexts() {
        try {
            String maxContexts = licenseManager.property("contexts");
            if (maxContexts != null) {
                return Optional.of(Integer.parseInt(maxContexts));
            }
            maxContexts = licenseManager.property("axon_server.contexts");
            if (maxContexts != null) {
                return Optional.of(Integer.parseInt(maxContexts));
            }
            if (isEnterprise()) {
                return Optional.empty();
            }
            return Optional.of(1);
        } catch (Exception unreadableLicenseFile) {
            return Optional.of(1);
        }
    }

    /**
     * Without the axon_server.nodes property the count comes from the license manager's cluster
     * node figure; any exception, including a bad number, gives 1.
     */
    @Override
    public Optional<Integer> getMaxClusterSize() {
        try {
            String maxClusterSize = licenseManager.property("axon_server.nodes");
            if (maxClusterSize != null) {
                return Optional.of(Integer.parseInt(maxClusterSize));
            }
            return Optional.of(licenseManager.getClusterNodes());
        } catch (Exception unreadableLicenseFile) {
            return Optional.of(1);
        }
    }

    @Override
    public boolean tagBasedRouting() {
        return isFeatureEnabled(MigrationPossible.F(""), "");
    }

    @Override
    public boolean tagBasedLoadBalancing() {
        return isFeatureEnabled(MigrationPossible.F(""), "");
    }

    @Override
    public boolean multitier() {
        return isFeatureEnabled(MigrationPossible.F(""), "");
    }

    /**
     * Shared by the feature flags: each explicit key is parsed with Boolean.parseBoolean, which
     * never throws and treats anything but a case-insensitive true as false.
     */
    private boolean isFeatureEnabled(String featureMultitier, String feature) {
        try {
            String multitier = licenseManager.property(featureMultitier);
            if (multitier != null) {
                return Boolean.parseBoolean(multitier);
            }

            multitier = licenseManager.property(feature);
            if (multitier != null) {
                return Boolean.parseBoolean(multitier);
            }

            // Without either key, licenses above version 1 get the feature off; version 1 falls
            // back to the enterprise flag. Example: no version property on an enterprise license
            // gives true.
            if (getLicenseVersion() != 1) {
                return false;
            }

            return isEnterprise();
        } catch (Exception unreadableLicenseFile) {
            return false;
        }
    }

    @Override
    public boolean isThroughputLimitingEnabled() {
        try {
            return "true".equalsIgnoreCase(licenseManager.property(MigrationPossible.F("")));
        } catch (Exception unreadableLicenseFile) {
            return false;
        }
    }

    /**
     * The throughput values are optional: a missing key or a value that fails to parse both give
     * an empty Optional rather than a default number.
     */
    @Override
    public Optional<Integer> getThroughputMaxCapacity() {
        try {
            String capacity = licenseManager.property(MigrationPossible.F(""));
            if (capacity != null) {
                return Optional.of(Integer.parseInt(capacity));
            }
            return Optional.empty();
        } catch (Exception unreadableLicenseFile) {
            return Optional.empty();
        }
    }

    @Override
    public Optional<Integer> getThroughputInitialCapacity() {
        try {
            String capacity = licenseManager.property("");
            if (capacity != null) {
                return Optional.of(Integer.parseInt(capacity));
            }
            return Optional.empty();
        } catch (Exception unreadableLicenseFile) {
            return Optional.empty();
        }
    }

    @Override
    public Optional<Integer> getThroughputPerSecond() {
        try {
            String capacity = licenseManager.property("");
            if (capacity != null) {
                return Optional.of(Integer.parseInt(capacity));
            }
            return Optional.empty();
        } catch (Exception unreadableLicenseFile) {
            return Optional.empty();
        }
    }

    @Override
    public String getWorkspaceId() {
        return licenseManager.property("platform_workspace_id");
    }

    @Override
    public String getEnvironmentType() {
        return licenseManager.property("environment_type");
    }

    @Override
    public Optional<Integer> getNrOfNodes(Role role) {
        try {
            // The key is the role's string form lowercased plus _nodes.
            String nrOfNodes = licenseManager.property(role.toString().toLowerCase()+"_nodes");
            if (nrOfNodes != null) {
                return Optional.of(Integer.parseInt(nrOfNodes));
            }
            // An enterprise license without an explicit count returns empty for every role;
            // otherwise, and also after a failed read, control falls through to the role-based
            // defaults below.
            if (isEnterprise()) {
                return Optional.empty();
            }
        } catch (Exception unreadableLicenseFile) {
        }
        if (Role.PRIMARY.equals(role)) {
            // Not defined means unlimited number of primary nodes
            return Optional.empty();
        }
        // Example: a non-enterprise license with no count gives empty for PRIMARY but 0 for any
        // other role.
        return Optional.of(0);
    }

    /**
     * Uses the same two-key, version and enterprise fallback as the other feature flags.
     */
    @Override
    public boolean plugins() {
        return isFeatureEnabled(MigrationPossible.F(""), "");
    }
}
