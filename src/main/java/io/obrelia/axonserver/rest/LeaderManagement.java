/*
 * Provides internal endpoints, active only under the "internal" Spring profile, that force a Raft
 * state change for one context. Follower and fatal act directly on the context's Raft node,
 * obtained from GrpcRaftController. Step-down goes through LocalRaftGroupService instead. Each
 * endpoint audits the caller and the context name before acting.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.enterprise.replication.GrpcRaftController;
import io.obrelia.axonserver.enterprise.replication.group.LocalRaftGroupService;
import io.obrelia.axonserver.localstorage.file.multitier.LowerTierEventStoreLocator;
import io.obrelia.axonserver.logging.AuditLog;

import java.security.Principal;

import org.slf4j.Logger;
import org.springframework.context.annotation.Profile;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin
@Profile("internal")
@RequestMapping("internal")
public class LeaderManagement {

    private static final Logger logger = AuditLog.getLogger();

    private final LocalRaftGroupService raftGroupService;
    private final GrpcRaftController raftController;

    public LeaderManagement(LocalRaftGroupService raftGroupService, GrpcRaftController raftController) {
        this.raftGroupService = raftGroupService;
        this.raftController = raftController;
    }

    /**
     * Makes the local Raft node of the named context a follower, with an empty response.
     */
    @GetMapping(path = "context/{name}/follower")
    @io.swagger.v3.oas.annotations.Operation(hidden = true)
    public void becomeFollower(@PathVariable("name") String contextName, Principal principal) {
        logger.info("", AuditLog.username(principal), contextName);

        raftController.getRaftNode(contextName).becomeFollower();
    }

    /**
     * Marks the local Raft node of the named context as fatal, using the node's own markFatal.
     */
    @GetMapping(path = "context/{name}/fatal")
    @io.swagger.v3.oas.annotations.Operation(hidden = true)
    public void markFatal(@PathVariable("name") String contextName, Principal principal) {
        logger.info(LowerTierEventStoreLocator.g(""), AuditLog.username(principal), contextName);

        raftController.getRaftNode(contextName).markFatal();
    }


    /**
     * Unlike the two endpoints above, step-down is delegated to the group service rather than
     * called on the Raft node.
     */
    @GetMapping(path = "context/{name}/stepdown")
    @io.swagger.v3.oas.annotations.Operation(hidden = true)
    public void stepDown(@PathVariable("name") String contextName, Principal principal) {
        logger.info("", AuditLog.username(principal), contextName);


        raftGroupService.stepDown(contextName);
    }
}
