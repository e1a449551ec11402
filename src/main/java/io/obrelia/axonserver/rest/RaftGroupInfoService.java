/*
 * Serves two hidden, read-only endpoints under internal/raft that report replication group
 * membership as JSON sets. One endpoint looks up the members of the group named in the path. The
 * other looks up entries by this node's name, which comes from the platform configuration. Both
 * endpoints first write the caller's username to the audit logger. Each ReplicationGroupMember is
 * then wrapped in a ReplicationGroupMemberJson, whose getters become the JSON fields.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMember;
import io.obrelia.axonserver.configuration.runtime.ReplicationGroupMembers;
import io.obrelia.axonserver.exception.CriticalEventException;
import io.obrelia.axonserver.logging.AuditLog;
import io.swagger.v3.oas.annotations.Operation;

import java.io.Serializable;
import java.security.Principal;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("internal/raft")
public class RaftGroupInfoService {

    /**
     * Audit logger shared by both endpoints, so every read of membership data records who asked.
     */
    private static final Logger logger = AuditLog.getLogger();
    private final MessagingPlatformConfiguration configuration;
    private final ReplicationGroupMembers members;

    public RaftGroupInfoService(ReplicationGroupMembers members,
                                MessagingPlatformConfiguration configuration) {
        this.members = members;
        this.configuration = configuration;
    }

    @GetMapping("members/{group}")
    @Operation(hidden = true)
    public Set<ReplicationGroupMemberJson> listGroupMembers(@PathVariable("group") String groupId,
                                    Principal principal) {
        // The isInfoEnabled guard skips resolving the username from the principal when info
        // logging is off.
        if (logger.isInfoEnabled()) {
            logger.info("", AuditLog.username(
                    principal), groupId);
        }

        // ReplicationGroupMemberJson defines no equals or hashCode, so the set keeps one entry per
        // member returned by findByGroupId. The order of the JSON array is not defined.
        return members.findByGroupId(groupId).stream().map(ReplicationGroupMemberJson::new).collect(
                Collectors.toSet());
    }

    @GetMapping("groups")
    @Operation(hidden = true)
    public Set<ReplicationGroupMemberJson> listNodeMembers(Principal principal) {
        if (logger.isInfoEnabled()) {
            logger.info(CriticalEventException.decodeString(""), AuditLog.username(principal));
        }

        // Filters on the node name from MessagingPlatformConfiguration, not on a request
        // parameter, so the answer depends on which server handles the call.
        return members.findByNodeName(configuration.getName())
                      .stream()
                      .map(ReplicationGroupMemberJson::new)
                      .collect(Collectors.toSet());
    }

    /**
     * Thin view over a ReplicationGroupMember. Each getter reads the wrapped member when it is
     * called, so the values come from that record at serialization time.
     */
    public static class ReplicationGroupMemberJson implements Serializable {

        private final ReplicationGroupMember member;

        /**
         * Private constructor, so instances are created only through the constructor references in
         * this controller's streams.
         */
        private ReplicationGroupMemberJson(ReplicationGroupMember member) {
            this.member = member;
        }

        public String getGroupId() {
            return member.groupId();
        }

        public String getNodeId() {
            return member.nodeId();
        }

        public String getNodeName() {
            return member.nodeName();
        }

        public String getHost() {
            return member.host();
        }

        public int getPort() {
            return member.port();
        }

        /**
         * The role is exposed as its enum constant name rather than as the enum itself.
         */
        public String getRole() {
            return member.role().name();
        }

        public boolean isPendingDelete() {
            return member.pendingDelete();
        }
    }
}
