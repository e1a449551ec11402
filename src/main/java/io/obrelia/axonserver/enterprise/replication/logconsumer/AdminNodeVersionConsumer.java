/*
 * Records a node's version from a replicated NodeVersionUpdate entry. The payload is parsed, the
 * node is looked up in AdminNodes by name, and its version is set and saved inside a transaction.
 * An entry naming an unknown node changes nothing and completes without error.
 */
package io.obrelia.axonserver.enterprise.replication.logconsumer;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.configuration.admin.AdminNodes;
import io.obrelia.axonserver.grpc.ApplicationProtoConverter;
import io.obrelia.axonserver.grpc.cluster.Entry;
import io.obrelia.axonserver.grpc.internal.NodeVersionUpdate;
import io.obrelia.axonserver.plugin.PluginPackageRequester;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * LogEntryConsumer that executes entries with type {@link #NODE_VERSION_UPDATE_TYPE}.
 */
@Component
public class AdminNodeVersionConsumer implements LogEntryConsumer {
    /**
     * Fully qualified NodeVersionUpdate class name; entryType returns it, and the class comment
     * refers to it.
     */
    public static final String NODE_VERSION_UPDATE_TYPE = NodeVersionUpdate.class.getName();

    private final AdminNodes nodes;
    private final Logger logger = LoggerFactory.getLogger(AdminNodeVersionConsumer.class);

    public AdminNodeVersionConsumer(AdminNodes nodes) {
        this.nodes = nodes;
    }

    @Override
    public String entryType() {
        return NODE_VERSION_UPDATE_TYPE;
    }

    /**
     * The lookup and the save run in one Spring transaction, so a failing save does not leave a
     * half-applied version update.
     */
    @Transactional
    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws InvalidProtocolBufferException {
        NodeVersionUpdate nodeVersionUpdate = NodeVersionUpdate.parseFrom(entry.getSerializedObject().getData());
        logger.debug(ApplicationProtoConverter.F(""), groupId, nodeVersionUpdate);
        // When no node has this name, neither the save nor the info log happens, and no exception
        // is raised.
        nodes.findById(nodeVersionUpdate.getNodeName()).ifPresent(node -> {
            node.setVersion(nodeVersionUpdate.getVersion());
            nodes.save(node);
            // Logged only after the save has returned, so the message reflects a persisted
            // version.
            logger.info(PluginPackageRequester.F(""), nodeVersionUpdate.getNodeName(), nodeVersionUpdate.getVersion());
        });
    }
}
