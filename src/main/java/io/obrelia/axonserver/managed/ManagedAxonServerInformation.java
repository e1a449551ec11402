package io.obrelia.axonserver.managed;

import java.util.List;
import java.util.Objects;

/**
 * Provides information about the setup of a managed node to the management platform.
 */
public record ManagedAxonServerInformation(String nodeName, String version, String hostName, String ipAddress,
                                           int httpPort, int grpcPort, String internalHostName,
                                           int internalPort,
                                           List<ManagedReplicationGroupInformation> replicationGroups) {

    /**
     * Constructs a new instance of {@link ManagedAxonServerInformation} with the given information.
     *
     * @param nodeName The name of the node.
     * @param version The version of the software running on the node.
     * @param hostName The host name of the node.
     * @param ipAddress The IP address of the node.
     * @param httpPort The port number for HTTP communication.
     * @param grpcPort The port number for gRPC communication.
     * @param internalHostName The internal host name of the node.
     * @param internalPort The internal port number for internal communication.
     * @param replicationGroups The list of replication groups the node is part of.
     */
    public ManagedAxonServerInformation {
        // Every reference component is required, and a null fails construction with a
        // NullPointerException naming that field. The int ports are primitives and are not
        // range-checked.
        Objects.requireNonNull(nodeName, "nodeName");
        Objects.requireNonNull(version, "version");
        Objects.requireNonNull(hostName, "hostName");
        Objects.requireNonNull(ipAddress, "ipAddress");
        Objects.requireNonNull(internalHostName, "internalHostName");
        // Only the list reference is checked. Its elements may be null, and the list is kept as
        // passed, so later caller changes show through.
        Objects.requireNonNull(replicationGroups, "replicationGroups");
    }
}
