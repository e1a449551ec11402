/*
 * Storage operations for cluster node records, looked up by node name or by internal host and gRPC
 * port.
 */
package io.obrelia.axonserver.configuration.admin;

import java.util.Optional;
import java.util.stream.Stream;

public interface AdminNodes {

    /**
     * Deletes every node whose name differs from the given one, keeping only that node.
     */
    void deleteAllByNameNot(String localName);

    Optional<ClusterNode> findFirstByInternalHostNameAndGrpcInternalPort(String host,
                                                                         int internalGrpcPort);

    Optional<ClusterNode> findById(String name);

    void delete(ClusterNode node);

    void deleteById(String nodeName);

    Stream<ClusterNode> findAll();

    ClusterNode save(ClusterNode node);

    void saveAndFlush(ClusterNode appNode);

    void flush();

    /**
     * Finds the node and locks it for the rest of the transaction.
     */
    Optional<ClusterNode> findByIdForUpdate(String nodeName);
}
