/*
 * Serves the v2 replication group REST endpoints for listing, fetching one, creating, updating or
 * creating on a put, and deleting. Each handler wraps the request's Principal in a
 * PrincipalAuthentication and passes the work to the ReplicationGroupRequestRouter, whose Reactor
 * publishers are mapped into JSON bodies or ResponseEntity values. ReplicationGroupType and
 * NodesType are the JSON shapes, read from request bodies and written to responses. Incoming node
 * lists are wrapped as NewReplicationGroup for creation and UpdatedReplicationGroup for updates,
 * and both read the NodesType fields directly. Create and update turn failures into RestResponse
 * bodies whose status comes from ErrorCode.fromException.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.transport.rest.PrincipalAuthentication;
import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.admin.replicationgroup.api.RemoveReplicationGroup;
import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroup;
import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroupOverview;
import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroupMember;
import io.obrelia.axonserver.enterprise.cluster.NodeAllowsConnectionCheck;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.rest.RestResponse;
import io.obrelia.axonserver.ui.ReplicationGroupRequestRouter;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;

import jakarta.servlet.http.HttpServletRequest;

import java.io.Serializable;
import java.security.Principal;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * Exposes apis to access replication groups.
 */
@CrossOrigin(origins = "*", methods = {RequestMethod.GET, RequestMethod.POST, RequestMethod.DELETE, RequestMethod.PUT})
@RestController
@RequestMapping("v2/replicationgroups")
public class ReplicationGroupRestControllerV2 {

    // Every handler delegates its operation to this router together with the caller's
    // authentication.
    private final ReplicationGroupRequestRouter requestRouter;

    public ReplicationGroupRestControllerV2(ReplicationGroupRequestRouter requestRouter) {
        this.requestRouter = requestRouter;
    }

    /**
     * Returns the overall list of replication groups with the nodes that belong to the replication group and
     * the context that are assigned to the replication group.
     *
     * @param principal the logged in user
     * @return the overall list of replication groups
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @Operation(responses = {@ApiResponse(responseCode = "200", content = {
            @Content(array = @ArraySchema(schema = @Schema(implementation = ReplicationGroupType.class)))})})
    public Flux<ReplicationGroupType> listReplicationGroups(
            @Parameter(hidden = true) Principal principal
    ) {
        // Each group overview from the router becomes one ReplicationGroupType, with its contexts
        // and nodes sorted by name.
        Authentication authentication = new PrincipalAuthentication(principal);
        return requestRouter.getReplicationGroups(authentication)
                            .map(ReplicationGroupType::new);
    }

    /**
     * Returns the nodes that belong to a replication group, the role of a node and the context that are assigned
     * to the replication
     * group.
     *
     * @param name      the name of the replication group
     * @param principal the logged-in user
     * @return the nodes that belong to a replication group
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE, path = "{name}")
    public Mono<ReplicationGroupType> getReplicationGroup(@PathVariable("name") String name,
                                                          @Parameter(hidden = true) Principal principal) {
        Authentication authentication = new PrincipalAuthentication(principal);
        // The router is asked for all groups and the list is filtered by exact, case-sensitive
        // name. single() makes the Mono fail with NoSuchElementException when no group matches,
        // and with IndexOutOfBoundsException when more than one does.
        return requestRouter.getReplicationGroups(authentication)
                            .filter(replicationGroup -> replicationGroup.name().equals(name))
                            .map(ReplicationGroupType::new)
                            .single();
    }

    // JSON shape of a replication group. The no-argument constructor and setters let a request
    // body be bound into it, and the overview constructor fills it for responses.
    public static class ReplicationGroupType implements Serializable {

        private String replicationGroupName;
        private List<String> contexts;
        private List<NodesType> nodes;


        public ReplicationGroupType() {
        }

        public List<String> getContexts() {
            return contexts;
        }

        public ReplicationGroupType(ReplicationGroupOverview replicationGroup) {
            this.replicationGroupName = replicationGroup.name();
            // Context names are sorted alphabetically so responses are stable, e.g. contexts
            // orders and billing come back as [billing, orders].
            this.contexts = replicationGroup.contexts()
                                            .stream()
                                            .map(AdminContext::getName)
                                            .sorted()
                                            .collect(Collectors.toList());
            // Nodes are sorted through NodesType.compareTo, that is by node name only; a null node
            // name would make the sort throw NullPointerException.
            this.nodes = replicationGroup.members()
                                         .stream()
                                         .map(NodesType::new)
                                         .sorted()
                                         .collect(Collectors.toList());
        }

        public String getReplicationGroupName() {
            return replicationGroupName;
        }

        public void setReplicationGroupName(String replicationGroupName) {
            this.replicationGroupName = replicationGroupName;
        }

        public void setNodes(List<NodesType> nodes) {
            this.nodes = nodes;
        }

        public void setContexts(List<String> contexts) {
            this.contexts = contexts;
        }

        public List<NodesType> getNodes() {
            return nodes;
        }
    }

    // JSON shape of one node and its role. The fields are package-private because the create and
    // update wrappers and createReplicationGroup read them directly. The role is held as the enum
    // constant name, such as PRIMARY, and is parsed into a Role only where it is used.
    public static class NodesType implements Serializable, Comparable<NodesType> {

        String nodeName;

        String role;

        public NodesType() {
        }

        /**
         * Used by the overview mapping in ReplicationGroupType; copies the cluster node's name and
         * the role's enum name.
         */
        private NodesType(AdminReplicationGroupMember member) {
            this.nodeName = member.getClusterNode().getName();
            this.role = member.getRole().name();
        }

        @Override
        public int compareTo(@NotNull NodesType other) {
            // Ordering uses the name alone. Two entries with the same name and different roles
            // compare as equal, and a stable sort keeps them in their incoming order.
            return this.nodeName.compareTo(other.nodeName);
        }

        public void setNodeName(String nodeName) {
            this.nodeName = nodeName;
        }

        public String getNodeName() {
            return nodeName;
        }

        @Override
        public String toString() {
            // Joins name and role with no separator, e.g. node1 and PRIMARY give node1PRIMARY.
            return nodeName + role; }

        public void setRole(String role) {
            this.role = role;
        }

        public String getRole() {
            return role;
        }
    }

    // Creates a group from the request body and answers 201 Created, with a Location built from
    // the request URL and the group name.
    @PostMapping(consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    @Operation(responses = {@ApiResponse(responseCode = "201")})
    public Mono<ResponseEntity<Object>> createReplicationGroup(@RequestBody ReplicationGroupType replicationGroup,
                                                               @Parameter(hidden = true) Principal principal,
                                                               @Parameter(hidden = true) HttpServletRequest request) {

        // Refuses a group with no node whose role is PRIMARY, so an empty node list is refused
        // too. The exception is thrown from the handler itself, not through the Mono, so the
        // onErrorResume below does not turn it into a RestResponse. A role string with no matching
        // grpc Role constant throws IllegalArgumentException, unless it comes after a PRIMARY
        // node, because noneMatch stops at the first match.
        if (replicationGroup.nodes.stream().noneMatch(node -> Role.valueOf(node.role).equals(Role.PRIMARY))) {
            throw new MessagingPlatformException(ErrorCode.REPLICATION_GROUP_CREATION_NOT_ALLOWED,
                                                 RaftAdminGroup.decode((Object) ""));
        }
        // then() replaces the router's completion with the 201 response. Any error from the router
        // is mapped to a RestResponse carrying its message, with the status chosen by
        // ErrorCode.fromException.
        return requestRouter.createReplicationGroup(new NewReplicationGroup(replicationGroup.replicationGroupName,
                                                                            replicationGroup.nodes),
                                                    new PrincipalAuthentication(principal))
                            .then(Mono.just(ResponseEntity.created(URIUtils.buildUri(request.getRequestURL(),
                                                                                     replicationGroup.replicationGroupName))
                                                          .build()))
                            .onErrorResume(throwable -> Mono.just(new RestResponse(false,
                                                                                   throwable.getMessage()
                            ).asResponseEntity(ErrorCode.fromException(throwable))));
    }

    // Replaces an existing group's node list, or creates the group when it is missing. The group
    // name comes from the path, and the body's replicationGroupName is not read.
    // preserveEventStore defaults to false and is passed only on the update path; the create
    // fallback does not take it.
    @PutMapping(consumes = {MediaType.APPLICATION_JSON_VALUE}, produces = {MediaType.APPLICATION_JSON_VALUE}, path = {
            "{name}"})
    @Operation(responses = {@ApiResponse(responseCode = "200"), @ApiResponse(responseCode = "201")})
    public Mono<ResponseEntity<Object>> updateReplicationGroup(@PathVariable("name") String name,
                                                               @RequestBody ReplicationGroupType replicationGroupType,
                                                               @RequestParam(value = "preserveEventStore", required =
                                                                       false, defaultValue = "false") boolean preserve,
                                                               @Parameter(hidden = true) Principal principal,
                                                               @Parameter(hidden = true) HttpServletRequest request) {
        // The same authentication is used for the lookup, the update and the fallback create.
        PrincipalAuthentication authentication = new PrincipalAuthentication(principal);
        // A successful update answers 202 Accepted. Its Location is the request URL cut where the
        // servlet path starts, then the string returned by RaftAdminGroup.decode, then the
        // location the update returned. The first onErrorResume acts only when
        // ErrorCode.fromException gives REPLICATION_GROUP_NOT_FOUND: it creates the group and
        // answers 201 Created, cutting the URL at the last occurrence of the string from
        // NodeAllowsConnectionCheck.decode and appending the name. The second onErrorResume comes
        // after it, so it also catches a failed fallback create and answers with a RestResponse.
        return requestRouter
                .getReplicationGroup(name, authentication).flatMap(
                        group -> updateReplicationGroupOverview(group, replicationGroupType.nodes, preserve,
                                                                authentication))
                .map(location -> ResponseEntity.accepted().location(
                        URIUtils.buildUri(new StringBuffer(request.getRequestURL().substring(0,
                                                                                             request.getRequestURL()
                                                                                                    .indexOf(request.getServletPath())))
                                                  .append(RaftAdminGroup.decode((Object) "")),
                                          location)).build())
                .onErrorResume(e -> ErrorCode.REPLICATION_GROUP_NOT_FOUND.equals(ErrorCode.fromException(e)),
                               e -> requestRouter
                                            .createReplicationGroup(new NewReplicationGroup(name,
                                                                                            replicationGroupType.nodes),
                                                                    authentication).then(
                                                    Mono.just(
                                                            ResponseEntity.created(
                                                                    URIUtils.buildUri(
                                                                            new StringBuffer(
                                                                                    request.getRequestURL()
                                                                                           .substring(
                                                                                                   0,
                                                                                                   request.getRequestURL()
                                                                                                          .lastIndexOf(
                                                                                                                  NodeAllowsConnectionCheck.decode(""))
                                                                                           )),
                                                                    name)).build())
                ))
                .onErrorResume(t -> Mono.just(new RestResponse(false, t.getMessage())
                                                .asResponseEntity(ErrorCode.fromException(t))));
    }

    // Removes the group and answers 204 No Content once the router's Mono completes. Unlike create
    // and update, errors are not converted to a RestResponse here and stay as the Mono's error.
    @DeleteMapping("{name}")
    @Operation(responses = {@ApiResponse(responseCode = "204")})
    public Mono<ResponseEntity<Void>> deleteReplicationGroup(@PathVariable("name") String name, @RequestParam(
            value = "preserveEventStore", required = false, defaultValue = "false") boolean preserveEventStore,
                                                             @Parameter(hidden = true) Principal principal) {
        Authentication authentication = new PrincipalAuthentication(principal);
        // The request is an anonymous RemoveReplicationGroup that captures the path name and the
        // flag, which is false when the query parameter is absent.
        RemoveReplicationGroup removeRequest = new RemoveReplicationGroup() {
            @Override
            public @NotNull String name() {
                return name;
            }

            @Override
            public boolean preserveEventStore() {
                return preserveEventStore;
            }
        };
        return requestRouter
                .deleteReplicationGroup(removeRequest, authentication)
                .then(Mono.just(ResponseEntity.noContent().build()));
    }

    // Builds the target group from the overview's name and the requested nodes, and lets the
    // router apply it. updateReplicationGroup passes the emitted String to URIUtils.buildUri to
    // form the Location header.
    private Mono<String> updateReplicationGroupOverview(ReplicationGroupOverview overview, List<NodesType> targetNodes,
                                                        Boolean preserveEventStore, Authentication authentication) {
        return requestRouter.updateReplicationGroup(toReplicationGroup(overview.name(), targetNodes),
                                                    preserveEventStore,
                                                    authentication);
    }

    // Wraps the nodes in an UpdatedReplicationGroup, whose members are rebuilt from the list on
    // each members() call.
    private ReplicationGroup toReplicationGroup(String name, List<NodesType> targetNodes) {
        return new UpdatedReplicationGroup(this, name, targetNodes);
    }
}
