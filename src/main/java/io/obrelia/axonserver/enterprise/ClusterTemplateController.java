/*
 * Reads the current replication groups, users and applications from their controllers and turns
 * each into plain maps and lists. SnakeYAML then dumps them under the nested keys obrelia,
 * axonserver and cluster-template. The top-level map is a LinkedHashMap, so the sections print in
 * insertion order, while metadata maps are copied into TreeMaps so their keys print sorted. Each
 * entry is built with Map.of, which rejects null values and has an unspecified iteration order, so
 * keys within one entry may print in any order.
 */
package io.obrelia.axonserver.enterprise;

import io.obrelia.axonserver.access.application.AdminApplicationController;
import io.obrelia.axonserver.admin.user.requestprocessor.UserController;
import io.obrelia.axonserver.configuration.admin.AdminUserRole;
import io.obrelia.axonserver.enterprise.replication.admin.AdminReplicationGroupController;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.springframework.stereotype.Controller;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Builds the cluster template of the current cluster: its replication groups with their members and contexts, its
 * users and its applications, as the YAML settings {@code obrelia.axonserver.cluster-template.*} that
 * {@link io.obrelia.axonserver.config.ClusterTemplate} reads. Passwords and tokens are stored hashed and stay out.
 */
@Controller
public class ClusterTemplateController {

    private final AdminReplicationGroupController replicationGroupController;
    private final UserController userController;
    private final AdminApplicationController applicationController;

    public ClusterTemplateController(AdminReplicationGroupController replicationGroupController,
                                     UserController userController,
                                     AdminApplicationController applicationController) {
        this.replicationGroupController = replicationGroupController;
        this.userController = userController;
        this.applicationController = applicationController;
    }

    public String buildYamlTemplate() {
        Map<String, Object> template = new LinkedHashMap<>();
        // A group becomes its name, its members as node name plus role constant name, and its
        // contexts with sorted metadata and the DCB flag. Because Map.of rejects nulls, every
        // member needs a cluster node and a role here.
        template.put("replication-groups", replicationGroupController.findAll().map(group -> Map.of(
                "name", group.getName(),
                "roles", group.getMembers().stream()
                              .map(member -> Map.of("node", member.getClusterNode().getName(),
                                                    "role", member.getRole().name()))
                              .toList(),
                "contexts", group.getContexts().stream()
                                 .map(context -> Map.of("name", context.getName(),
                                                        "meta-data", new TreeMap<>(context.getMetaDataMap()),
                                                        "dcb-context", context.isDcbContext()))
                                 .toList())).toList());
        // A user's roles are grouped by context into a TreeMap, so contexts print sorted. For
        // example, roles (a, READ), (b, ADMIN), (a, WRITE) become context a with [READ, WRITE],
        // then b with [ADMIN].
        template.put("users", userController.getUsers().stream().map(user -> Map.of(
                "user-name", user.getUserName(),
                "roles", rolesPerContext(user.getRoles().stream()
                                             .collect(Collectors.groupingBy(AdminUserRole::getContext,
                                                                            TreeMap::new,
                                                                            Collectors.mapping(AdminUserRole::getRole,
                                                                                               Collectors.toList())))))).toList());
        template.put("applications", applicationController.getApplications().map(application -> Map.of(
                "name", application.getName(),
                "description", application.getDescription() == null ? "" : application.getDescription(),
                "meta-data", new TreeMap<>(application.getMetaDataMap()),
                "roles", application.getContexts().stream()
                                    .map(context -> Map.of("context", context.getContext(),
                                                           "roles", context.getRoles()))
                                    .toList())).toList());
        DumperOptions options = new DumperOptions();
        // Block style writes nested maps and lists as indented lines instead of inline braces and
        // brackets.
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(Map.of("obrelia", Map.of("axonserver", Map.of("cluster-template", template))));
    }

    /**
     * Turns the grouped map into a list of context-and-roles entries, keeping the map's key order.
     */
    private static List<Map<String, Object>> rolesPerContext(Map<String, List<String>> roles) {
        return roles.entrySet().stream()
                    .map(entry -> Map.<String, Object>of("context", entry.getKey(), "roles", entry.getValue()))
                    .toList();
    }
}
