/*
 * At startup, reads a JSON array of node entries from the recovery file and rewrites the stored
 * cluster-node and replication-group-member records to match. start parses the whole file and
 * hands each entry to recoverNode. recoverNode first renames the node when an old name is given
 * and exists, then overwrites the addresses of the node stored under the new name. A rename
 * rebuilds the node, its admin replication-group memberships and its runtime member records under
 * the new name, because nodes are looked up by name through findById. start is annotated
 * @Transactional and runs in phase -100, after OutputLocationsValidator.
 */
package io.obrelia.axonserver.enterprise.init;

import io.obrelia.axonserver.configuration.admin.AdminConfigurationFactory;
import io.obrelia.axonserver.configuration.admin.AdminNodes;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroupMember;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroups;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMember;
import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMembers;
import io.obrelia.axonserver.configuration.runtime.RuntimeConfigurationFactory;
import io.obrelia.axonserver.enterprise.replication.admin.ConfigurationChangesReplicator;
import io.obrelia.axonserver.util.ObjectUtils;

import jakarta.persistence.EntityManager;

import java.io.File;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.SmartLifecycle;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import tools.jackson.core.JacksonException;
import tools.jackson.databind.ObjectMapper;

/**
 * On startup looks for the configured recovery file (default "recovery.json"), reads an array of node entries from
 * this file and updates hostnames and ports of the existing nodes accordingly.
 * Hostnames and ports that are not present in an entry keep their existing values.
 * If a node exists with the old name, it will be renamed.
 * The internal hostname/port of the node's replication group members will be updated as well.
 */
@Component
public class Recover implements SmartLifecycle {

    /**
     * Defaults to recovery.json; a relative path is resolved against the process working
     * directory, as java.io.File does.
     */
    private final String recoveryFileName;
    private final EntityManager entityManager;
    private final AdminNodes adminNodes;
    private final RuntimeConfigurationFactory runtimeConfigurationFactory;
    private final AdminConfigurationFactory adminConfigurationFactory;
    private boolean running;
    private final AdminReplicationGroups replicationGroups;
    private final ReplicationGroupMembers replicationGroupMembers;
    private final Logger logger = LoggerFactory.getLogger(Recover.class);

    public Recover(EntityManager entityManager,
                   AdminNodes clusterNodeRepository,
                   ReplicationGroupMembers jpaRaftGroupNodeRepository,
                   AdminReplicationGroups adminReplicationGroups,
                   RuntimeConfigurationFactory runtimeConfigurationFactory,
                   AdminConfigurationFactory adminConfigurationFactory,
                   @Value("${obrelia.axonserver.recoveryfile:recovery.json}") String recoveryFileName) {
        this.adminNodes = clusterNodeRepository;
        this.entityManager = entityManager;
        this.replicationGroupMembers = jpaRaftGroupNodeRepository;
        this.replicationGroups = adminReplicationGroups;
        this.runtimeConfigurationFactory = runtimeConfigurationFactory;
        this.adminConfigurationFactory = adminConfigurationFactory;
        this.recoveryFileName = recoveryFileName;
    }

    /**
     * Returns at once when the old and new names are equal. Memberships are first copied into new
     * member objects, with every occurrence of the old name replaced in each cluster-node label.
     * For example, renaming n1 to n2 turns label "n1-a" into "n2-a".
     */
    private void renameNode(ClusterNode fromNode,
                            RecoverNode recoverNode) {
        if (fromNode.getName().equals(recoverNode.getName())) {
            return;
        }

        logger.warn("", fromNode.getName(), recoverNode.getName());

        Set<AdminReplicationGroupMember> replicationGroupMembers = fromNode.getReplicationGroups()
                                                                           .stream()
                                                                           .map(rgm -> adminConfigurationFactory
                                                                                   .adminReplicationGroupMember(
                                                                                           rgm.getReplicationGroup(),
                                                                                           rgm.getRole(),
                                                                                           rgm.getClusterNodeLabel()
                                                                                              .replace(fromNode.getName(),
                                                                                                       recoverNode.getName())))
                                                                           .collect(Collectors.toSet());
        // The new node keeps all of the old node's addresses and its version. recoverNode applies
        // the entry's new addresses afterwards through updateNode.
        ClusterNode toNode = adminConfigurationFactory.clusterNode(recoverNode.getName(),
                                                                   fromNode.getHostName(),
                                                                   fromNode.getInternalHostName(),
                                                                   fromNode.getGrpcPort(),
                                                                   fromNode.getGrpcInternalPort(),
                                                                   fromNode.getHttpPort(),
                                                                   fromNode.getVersion());
        // The delete is flushed to the database before the new node is saved. clear then detaches
        // every entity the persistence context had loaded, including the old node.
        adminNodes.delete(fromNode);
        adminNodes.flush();
        entityManager.clear();
        adminNodes.save(toNode);

        // Each copied membership is added back to its group, pointing at the new node and keeping
        // its role and already-renamed label, and the group is saved.
        for (AdminReplicationGroupMember rgm : replicationGroupMembers) {
            rgm.getReplicationGroup()
               .addMember(adminConfigurationFactory.adminReplicationGroupMember(toNode, rgm.getRole(),
                                                                             rgm.getClusterNodeLabel()));
            replicationGroups.save(rgm.getReplicationGroup());
        }
        // Runtime member records for the old name are deleted and re-created, not edited. Each new
        // record has its node name set to the new name and the old name replaced inside nodeId, so
        // nodeId "n1-7" becomes "n2-7" when n1 is renamed to n2. Group id, host, port, role and
        // learner flag are carried over.
        Set<ReplicationGroupMember> replicationMembersToRename = this.replicationGroupMembers.findByNodeName(fromNode
                                                                                                                     .getName());
        this.replicationGroupMembers.deleteAll(replicationMembersToRename);
        replicationMembersToRename
                .forEach(rgm -> {
                    ReplicationGroupMember replicationGroupMember = runtimeConfigurationFactory
                            .replicationGroupMember(rgm.groupId(),
                                                    rgm.host(),
                                                    rgm.port(),
                                                    rgm.role(),
                                                    recoverNode.getName(),
                                                    rgm.nodeId().replace(fromNode.getName(),
                                                                         recoverNode.getName()),
                                                    rgm.learner());
                    this.replicationGroupMembers.save(replicationGroupMember);
                });
    }

    @Override
    public int getPhase() {
        return -100;
    }

    /**
     * Only the internal host name and internal gRPC port are copied to the node's runtime member
     * records. The public host name, gRPC port and HTTP port change only on the cluster node
     * itself.
     */
    private void updateNode(ClusterNode node, RecoverNode recoverNode) {
        node.setHostName(ObjectUtils.getOrDefault(recoverNode.getHostName(), node.getHostName()));
        node.setInternalHostName(ObjectUtils.getOrDefault(recoverNode.getInternalHostName(), node
                .getInternalHostName()));
        node.setGrpcPort(ObjectUtils.getOrDefault(recoverNode.getGrpcPort(), node.getGrpcPort()));
        node.setGrpcInternalPort(ObjectUtils.getOrDefault(recoverNode.getInternalGrpcPort(), node
                .getGrpcInternalPort()));
        node.setHttpPort(ObjectUtils.getOrDefault(recoverNode.getHttpPort(), node.getHttpPort()));
        adminNodes.save(node);

        Set<ReplicationGroupMember> replicationGroupMembers = this.replicationGroupMembers.findByNodeName(node
                                                                                                                  .getName());
        replicationGroupMembers
                .forEach(rgm -> {
                    rgm.host(ObjectUtils.getOrDefault(recoverNode.getInternalHostName(),
                                                      rgm.host()));
                    // rgm.port() is a primitive, so it is boxed to match the entry's Integer and
                    // the chosen value is unboxed again with intValue.
                    rgm.port(ObjectUtils.getOrDefault(recoverNode.getInternalGrpcPort(),
                                                      Integer.valueOf(rgm.port())).intValue());
                });
        this.replicationGroupMembers.saveAll(replicationGroupMembers);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * Nothing is read unless the file exists and is readable; in every case start ends by marking
     * the bean running. readValue parses the whole array before any entry is applied, so malformed
     * JSON is logged, no entry is applied, and startup continues. The file is not removed, so its
     * entries are applied again on every start. A repeated rename is skipped because findById no
     * longer finds the old name.
     */
    @Transactional
    @Override
    public void start() {
        File file = new File(recoveryFileName);
        if (file.exists() && file.canRead()) {
            logger.warn("", file.getAbsolutePath());
            // open a JSON parser
            ObjectMapper mapper = new ObjectMapper();
            try {
                RecoverNode[] nodesToRecover = mapper.readValue(file, RecoverNode[].class);
                for (RecoverNode recoverNode : nodesToRecover) {
                    recoverNode(recoverNode);
                }
            } catch (JacksonException ioException) {
                logger.warn(ConfigurationChangesReplicator.F(""), file.getAbsolutePath(), ioException);
            }
        }

        running = true;
    }

    /**
     * The rename runs before the update so that the update's lookup by the new name finds the
     * renamed node. For example, an entry with old name n1, name n2 and host name h2 first moves
     * n1 to n2, then sets n2's host name to h2. An entry whose names match no stored node changes
     * nothing.
     */
    private void recoverNode(RecoverNode recoverNode) {
        if (recoverNode.getOldName() != null) {
            adminNodes.findById(recoverNode.getOldName())
                           .ifPresent(node -> renameNode(node, recoverNode));
        }

        adminNodes.findById(recoverNode.getName())
                       .ifPresent(node -> updateNode(node, recoverNode));
    }

    @Override
    public void stop() {
        running = false;
    }
}
