/*
 * Read-only view of the licence: its identity and dates, edition flags, counts that limit users,
 * applications, contexts, replication groups, connections and nodes, and throughput settings.
 * Limits returned as int always give a number, while the Optional ones may be empty, so callers
 * must handle their absence.
 */
package io.obrelia.axonserver.config;

import io.obrelia.axonserver.grpc.cluster.Role;

import java.time.LocalDate;
import java.util.Optional;

/**
 * What the licence allows: the edition and its dates, the limits on users, applications, contexts, replication
 * groups, connections and nodes, throughput limiting, and the features that it switches on.
 */
public interface FeatureChecker {

    String getLicensee();

    String getEnvironmentId();

    String getEnvironmentType();

    String getWorkspaceId();

    String plan();

    String getEdition();

    int getLicenseVersion();

    boolean hasLicense();

    /**
     * Licence dates are LocalDate values, without time or time zone.
     */
    LocalDate getExpiryDate();

    LocalDate getGraceDate();

    LocalDate getIssueDate();

    boolean isEnterprise();

    boolean isAxonServerEnabled();

    boolean isSubscription();

    boolean isConnectionRequired();

    int getMaxUsers();

    int getMaxApplications();

    int maxConnections();

    /**
     * Callers must handle an empty result, since these limits are optional.
     */
    Optional<Integer> getMaxContexts();

    Optional<Integer> getMaxReplicationGroups();

    Optional<Integer> getMaxClusterSize();

    /**
     * @return the largest number of nodes in the role, empty when there is no limit
     */
    Optional<Integer> getNrOfNodes(Role role);

    boolean tagBasedRouting();

    boolean tagBasedLoadBalancing();

    boolean multitier();

    boolean plugins();

    boolean isThroughputLimitingEnabled();

    /**
     * The throughput values are Optional, so each may be absent and needs a fallback at the
     * caller.
     */
    Optional<Integer> getThroughputMaxCapacity();

    Optional<Integer> getThroughputInitialCapacity();

    Optional<Integer> getThroughputPerSecond();
}
