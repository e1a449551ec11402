/*
 * Exposes internal REST endpoints for admin configuration changes and for the configuration change
 * index of each replication group. Changes are read from AdminConfigurationChanges and wrapped in
 * a JSON view whose getters become the response fields. Index reads and the reset go through
 * GrpcRaftController, which turns each group name from getRaftGroups into a RaftGroup. The list
 * and reset endpoints skip names that resolve to null, while the single-group lookup rejects an
 * unknown name with an error.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.cluster.RaftGroup;
import io.obrelia.axonserver.configuration.admin.AdminConfigurationChange;
import io.obrelia.axonserver.configuration.admin.AdminConfigurationChanges;
import io.obrelia.axonserver.enterprise.replication.GrpcRaftController;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.integration.rsocket.RsocketClients;
import io.obrelia.axonserver.localstorage.MigrationPossible;
import io.obrelia.axonserver.logging.AuditLog;
import io.obrelia.axonserver.transport.rest.ResponseEntityFactory;
import io.swagger.v3.oas.annotations.Operation;

import java.security.Principal;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class LocalConfigurationChangesRestController {

    /**
     * Audit logger, so the reset is recorded together with the calling user.
     */
    private final Logger log = AuditLog.getLogger();


    private final AdminConfigurationChanges configurationChanges;
    private final GrpcRaftController raftController;

    public LocalConfigurationChangesRestController(AdminConfigurationChanges configurationChanges, GrpcRaftController raftController) {
        this.configurationChanges = configurationChanges;
        this.raftController = raftController;
    }

    @GetMapping("internal/configurationchanges")
    public List<ConfigurationChangeJson> listConfigurationChanges() {
        // Each stored change is mapped one-to-one into a ConfigurationChangeJson, so an empty
        // store gives an empty JSON array.
        return configurationChanges.findAll().stream().map(ConfigurationChangeJson::new).toList();
    }

    @PatchMapping("internal/configurationchangesindex")
    @Operation(hidden = true)
    public void resetConfigurationChangeIndex(Principal principal) {
        // The user is logged before the reset so the audit entry exists even if a reset fails
        // partway.
        log.warn(RsocketClients.F(""), AuditLog.username(principal));
        // Groups are reset one after another. Names with no RaftGroup are skipped instead of
        // failing the request.
        raftController.getRaftGroups()
                      .stream()
                      .map(raftController::getRaftGroup)
                      .filter(Objects::nonNull)
                      .forEach(raftGroup -> raftGroup.resetConfigurationChangeIndex());
    }

    @GetMapping("internal/configurationchangesindex")
    public List<ConfigurationChangeIndexJson> listConfigurationChangeIndexes() {
        // The group id in each entry comes from the group's local node, not from the name used to
        // look the group up.
        return raftController.getRaftGroups()
                             .stream()
                             .map(raftController::getRaftGroup)
                             .filter(Objects::nonNull)
                             .map(rg -> new ConfigurationChangeIndexJson(rg.localNode().groupId(),
                                                                         rg.configurationChangeStore().lastConfigurationChange()))
                             .toList();
    }

    @GetMapping("internal/configurationchangesindex/{replicationGroup}")
    public ConfigurationChangeIndexJson getConfigurationChangeIndex(@PathVariable("replicationGroup") String replicationGroup) {
        RaftGroup raftGroup = raftController.getRaftGroup(replicationGroup);

        // Unknown group names raise REPLICATION_GROUP_NOT_FOUND with the requested name in the
        // message.
        if (raftGroup == null) {
            throw new MessagingPlatformException(ErrorCode.REPLICATION_GROUP_NOT_FOUND, replicationGroup + ": not found");
        }
        // Unlike the list endpoint, the path name is echoed back as the group id.
        return new ConfigurationChangeIndexJson(replicationGroup,
                                                raftGroup.configurationChangeStore().lastConfigurationChange());
    }

    @KeepNames
    private static class ConfigurationChangeJson {

        private final AdminConfigurationChange change;

        ConfigurationChangeJson(AdminConfigurationChange change) {
            this.change = change;
        }

        public long getCreated() {
            return change.created();
        }

        public long getIndex() {
            return change.index();
        }

        public int getRetries() {
            return change.retries();
        }

        public String getReplicationGroup() {
            return change.replicationGroup();
        }

        /**
         * Messages are built in a fixed order: added node, removed node, then each entry's
         * description. Absent optionals add nothing, so a change with none of them gives an empty
         * list.
         */
        public List<String> getActions() {
            List<String> messages = new LinkedList<>();

            // The format takes the node name, then its role.
            change.addedNode().ifPresent(n -> messages.add(String.format(ResponseEntityFactory.F((Object) ""),
                                                                         n.getNodeName(),
                                                                         n.getRole())));
            // The format takes the node name, then its preserve-eventstore flag.
            change.removedNode().ifPresent(n -> messages.add(String.format(MigrationPossible.F(""),
                                                                           n.getNodeName(),
                                                                           n.getPreserveEventstore())));
            change.entries().ifPresent(e -> e.forEach(entry -> messages.add(entry.getDescription())));
            return messages;
        }

        public long getNextRunAt() {
            return change.nextRunAt();
        }

        public String getLastError() {
            // An absent error is sent as JSON null.
            return change.lastError().orElse(null);
        }
    }

    @KeepNames
    public record ConfigurationChangeIndexJson(String replicationGroup, long index) {

    }
}
