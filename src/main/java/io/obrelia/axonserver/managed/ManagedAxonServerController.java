package io.obrelia.axonserver.managed;

import java.util.List;

/**
 * Managed AxonServer controller. Used to offer control mechanisms to the management platform.
 */
public interface ManagedAxonServerController {

    /**
     * Initializes the cluster with a list of Axon Server node names and a cluster name.
     *
     * @param clusterName The name of the cluster being initialized.
     * @param nodeNames   The list of names of Axon Server nodes to be included in the cluster.
     * @param adminNode   Whether to enable this node as the administration node or not.
     */
    void initializeInitialCluster(String clusterName, List<String> nodeNames, boolean adminNode);

    /**
     * Joins an existing cluster with the provided information.
     *
     * @param adminName  The name of the administration node for the cluster.
     * @param adminPort  The port number of the administration node for the cluster.
     * @param clusterNodeNames The names of the nodes in the cluster.
     * @param nodeLabel  The label of the node being joined to the cluster.
     */
    void joinExistingCluster(String adminName, int adminPort, List<String> clusterNodeNames, String nodeLabel);

    /**
     * Updates the license with the given license code.
     *
     * @param licenseCode The license code used to update the license.
     */
    void updateLicense(String licenseCode);
}
