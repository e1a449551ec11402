/*
 * Persists cluster nodes, keyed by node name, through ClusterNodeRepository. save stores a
 * ClusterNodeJpa as it is and copies any other ClusterNode into a new entity. Single and bulk
 * deletes flush straight away, so the removals reach the database before the method returns.
 * findByIdForUpdate delegates to the repository's findByNameForUpdate query.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminNodes;
import io.obrelia.axonserver.configuration.admin.ClusterNode;

import java.util.Optional;
import java.util.stream.Stream;

import org.springframework.stereotype.Component;

/**
 * JPA implementation of {@link AdminNodes} interface.
 */
@Component
public class AdminNodesJpa implements AdminNodes {

    private final ClusterNodeRepository repository;

    public AdminNodesJpa(ClusterNodeRepository repository) {
        this.repository = repository;
    }

    @Override
    public void delete(ClusterNode node) {
        // Goes through deleteById, so removing an instance also flushes.
        deleteById(node.getName());
    }

    @Override
    public void flush() {
        repository.flush();
    }

    @Override
    public ClusterNode save(ClusterNode node) {
        if (node instanceof ClusterNodeJpa) {
            return repository.save((ClusterNodeJpa) node);
        }
        // Copies name, internal host and port, public host, gRPC and HTTP ports, and version;
        // values of the node outside this list are not carried over.
        ClusterNodeJpa clusterNodeJpa = new ClusterNodeJpa();
        clusterNodeJpa.setName(node.getName());
        clusterNodeJpa.setInternalHostName(node.getInternalHostName());
        clusterNodeJpa.setGrpcInternalPort(node.getGrpcInternalPort());
        clusterNodeJpa.setHostName(node.getHostName());
        clusterNodeJpa.setGrpcPort(node.getGrpcPort());
        clusterNodeJpa.setHttpPort(node.getHttpPort());
        clusterNodeJpa.setVersion(node.getVersion());
        return repository.save(clusterNodeJpa);
    }

    @Override
    public void deleteById(String nodeName) {
        repository.deleteById(nodeName);
        // The flush sends the delete to the database now rather than at commit.
        repository.flush();
    }

    @Override
    public Optional<ClusterNode> findById(String nodeName) {
        return repository.findById(nodeName).map(x -> x);
    }

    @Override
    public void deleteAllByNameNot(String nodeName) {
        // Removes every node whose name differs from the given one, leaving only that node, and
        // then flushes.
        repository.deleteAllByNameNot(nodeName);
        repository.flush();
    }

    public Optional<ClusterNode> findFirstByInternalHostNameAndGrpcInternalPort(String internalHostName,
                                                                                int grpcInternalPort) {
        return repository.findFirstByInternalHostNameAndGrpcInternalPort(internalHostName,
                                                                         grpcInternalPort);
    }

    public void saveAndFlush(ClusterNode node) {
        // The node must be a ClusterNodeJpa; the cast fails for any other implementation, unlike
        // save, which copies.
        repository.saveAndFlush((ClusterNodeJpa) node);
    }

    @Override
    public Optional<ClusterNode> findByIdForUpdate(String nodeName) {
        return repository.findByNameForUpdate(nodeName).map(x -> x);
    }

    @Override
    public Stream<ClusterNode> findAll() {
        // Loads every row into a list and then streams it, widening each entity to ClusterNode.
        return repository.findAll().stream().map(x -> x);
    }
}
