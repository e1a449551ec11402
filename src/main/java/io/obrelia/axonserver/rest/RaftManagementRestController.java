/*
 * Exposes hidden POST endpoints under internal/raft that start, stop, or force log cleaning of the
 * local Raft node of a named context. Each endpoint writes the caller and its arguments to the
 * audit logger. It then resolves the node through getRaftNode, which asks GrpcRaftController for
 * the group, and calls the node, logging before and after the call. An unknown context ends the
 * request with a MessagingPlatformException before any node method runs.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.cluster.RaftGroup;
import io.obrelia.axonserver.cluster.RaftNode;
import io.obrelia.axonserver.enterprise.replication.GrpcRaftController;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.logging.AuditLog;
import io.obrelia.axonserver.plugin.PluginPackageRequester;
import io.obrelia.axonserver.ui.LocalUserService;
import io.swagger.v3.oas.annotations.Operation;

import java.security.Principal;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Allows the endpoints to be called from browser pages on other origins, with Spring's default
 * CORS settings.
 */
@CrossOrigin
@RestController
@RequestMapping("internal/raft")
public class RaftManagementRestController {

    /**
     * Two loggers with separate jobs: the audit logger records who invoked an operation, and the
     * class logger records its progress.
     */
    private static final Logger auditLogger = AuditLog.getLogger();
    private static final Logger logger = LoggerFactory.getLogger(RaftManagementRestController.class);
    private final GrpcRaftController raftController;

    public RaftManagementRestController(GrpcRaftController raftController) {
        this.raftController = raftController;
    }


    @PostMapping(path = "context/{context}/start")
    @Operation(hidden = true)
    public void startContext(@PathVariable("context") String context, Principal principal) {
        auditLogger.info(PluginPackageRequester.decodeString(""), AuditLog.username(
                principal), context);
        logger.info(LocalUserService.decodeString(""), context);
        // The second progress log runs only after start returns, so if start throws, only the
        // first progress message appears.
        getRaftNode(context).start();
        logger.info(PluginPackageRequester.decodeString(""), context);
    }

    /**
     * Shared lookup for every endpoint. It throws REPLICATION_GROUP_NOT_FOUND, with the context
     * name as the message, when the controller has no group for the context; otherwise it returns
     * that group's local node.
     */
    private RaftNode getRaftNode(String context) {
        RaftGroup raftGroup = raftController.getRaftGroup(context);
        if (raftGroup == null) {
            throw new MessagingPlatformException(ErrorCode.REPLICATION_GROUP_NOT_FOUND, context + "");
        }
        return raftGroup.localNode();

    }

    @PostMapping(path = "context/{context}/cleanLogEntries/{seconds}")
    @Operation(hidden = true)
    public void cleanLogEntries(@PathVariable("context") String context,
                                @PathVariable("seconds") long seconds,
                                Principal principal) {
        auditLogger.info(PluginPackageRequester.decodeString(""), AuditLog.username(
                principal), context, seconds);
        RaftNode node = getRaftNode(context);
        // getRaftNode throws for an unknown context instead of returning null, so this branch is
        // taken only when localNode itself yields null.
        if (node == null) {
            logger.info(LocalUserService.decodeString(""), context);
            return;
        }
        logger.info(PluginPackageRequester.decodeString(""), context, seconds);
        // The path value is passed unchanged with TimeUnit.SECONDS, so a call to
        // /cleanLogEntries/300 asks forceLogCleaning for 300 seconds. No range check is made here.
        node.forceLogCleaning(seconds, TimeUnit.SECONDS);
        logger.info(LocalUserService.decodeString(""), context, seconds);
    }

    @PostMapping(path = "context/{context}/stop")
    @Operation(hidden = true)
    public void stopContext(@PathVariable("context") String context, Principal principal) {
        auditLogger.info(LocalUserService.decodeString(""), AuditLog.username(
                principal), context);
        logger.info(PluginPackageRequester.decodeString(""), context);
        RaftNode raftNode = getRaftNode(context);
        raftNode.stop();
        logger.info(LocalUserService.decodeString(""), context);
    }
}
