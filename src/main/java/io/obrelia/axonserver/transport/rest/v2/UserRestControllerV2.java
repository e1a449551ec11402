/*
 * Serves REST endpoints for reading, listing, creating, updating and deleting users, and for
 * describing the caller. Every operation except current-user goes through UserRequestRouter with a
 * PrincipalAuthentication built from the caller's principal, so what a caller can see or change is
 * decided there. Users travel as UserType, whose roles are grouped per context into UserRoleType
 * entries; incoming roles are flattened back into UserRole values before being handed to the
 * router. The current user is built from the Spring Security authentication's authority strings
 * instead of from stored user data.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.transport.rest.PrincipalAuthentication;
import io.obrelia.axonserver.admin.user.api.UserRole;
import io.obrelia.axonserver.config.MetricsConfiguration;
import io.obrelia.axonserver.configuration.admin.AdminUser;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.ApplicationProtoConverter;
import io.obrelia.axonserver.ui.UserRequestRouter;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;

import jakarta.servlet.http.HttpServletRequest;

import java.security.Principal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Flux;

/**
 * Rest endpoints to manage users (register, remove, list) and to get the current user.
 */
@RestController
@RequestMapping("v2")
@CrossOrigin
public class UserRestControllerV2 {

    private final UserRequestRouter userRequestRouter;

    @GetMapping(produces = {"application/json"},
            path = "users/{name}")
    @Operation(responses = {
            @ApiResponse(responseCode = "200", content = @Content(array = @ArraySchema(schema = @Schema(implementation = UserType.class))))})
    public UserType getUser(@PathVariable("name") String name, @Parameter(hidden = true) Principal principal) {
        // Searches the list of users visible to this caller rather than querying by name, taking
        // the first exact, case-sensitive name match; no match raises NO_SUCH_USER carrying the
        // requested name.
        return userRequestRouter.users(new PrincipalAuthentication(principal)).stream()
                         .filter(u -> u.getUserName().equals(name)).map(UserType::new)
                         .findFirst().orElseThrow(() -> new MessagingPlatformException(ErrorCode.NO_SUCH_USER,
                                                                                       name + ""));
    }

    @DeleteMapping("users/{user}")
    @Operation(responses = {@ApiResponse(responseCode = "204",
                                         description = "when a user is deleted")})
    public ResponseEntity<Void> deleteUser(@PathVariable("user") String user,
                                           @Parameter(hidden = true) Principal principal) {
        // Always answers 204 when the router call returns without throwing.
        userRequestRouter.deleteUser(user, new PrincipalAuthentication(principal));
        return ResponseEntity.noContent().build();
    }

    @PutMapping(consumes = {"application/json"}, produces = {"text/plain"},
            path = "users")
    @Operation(
            responses = {
                    @ApiResponse(responseCode = "200",
                                 description = "when a user is updated"),
                    @ApiResponse(responseCode = "201",
                                 description = "when a new user is created")
            }
    )
    public ResponseEntity<Void> createOrUpdateUser(@RequestBody UserType user,
                                                   @Parameter(hidden = true) Principal principal,
                                                   @Parameter(hidden = true) HttpServletRequest request) {
        PrincipalAuthentication authentication = new PrincipalAuthentication(principal);
        // Existence is checked before the create-or-update call, since checking afterwards would
        // always find the user and never answer 201.
        boolean existingUser = userRequestRouter.users(authentication).stream().anyMatch(u -> u.getUserName()
                                                                                               .equals(user.getUserName()));
        Set<UserRole> roles = new HashSet<>();
        // Flattens each per-context entry into one UserRole per role name; for example context
        // ctxA with roles ADMIN and READ yields two UserRole values, both with context ctxA.
        user.roles.forEach(r -> r.roles
                .forEach(role -> roles.add(new UserRole() {
                    @Override
                    public @NotNull String role() {
                        return role;
                    }

                    @Override
                    public @NotNull String context() {
                        return r.context;
                    }
                })));

        // The password from the request body is passed on unchanged, alongside the flattened role
        // set.
        userRequestRouter.createOrUpdateUser(user.getUserName(), user.getPassword(), roles, authentication);
        if (existingUser) {
            return ResponseEntity.ok().build();
        } else {
            // New users get a Location made of the request URL followed by the URL-encoded user
            // name.
            return ResponseEntity.created(URIUtils.buildUri(request.getRequestURL(), user.getUserName())).build();
        }
    }

    @GetMapping(produces = {"application/json"},
            path = "current-user")
    @Operation(responses = {
            @ApiResponse(responseCode = "200", content = @Content(array = @ArraySchema(schema = @Schema(implementation = UserType.class))))})
    public UserType getCurrentUser(@Parameter(hidden = true) Authentication principal) {
        // With no authentication the anonymous UserType is returned instead of an error.
        if (principal == null) {
            return UserType.anonymousUser();
        }
        return new UserType(principal);
    }



    @GetMapping(produces = {"application/json"},
            path = "users")
    @Operation(
            responses = {
                    @ApiResponse(responseCode = "200",
                            content = @Content(array = @ArraySchema(schema = @Schema(implementation = UserType.class))))})
    public Flux<UserType> listUsers(@Parameter(hidden = true) Principal principal) {
        // Maps every user the router returns for this caller, with no further filtering here.
        return Flux.fromIterable(userRequestRouter.users(new PrincipalAuthentication(principal))).map(UserType::new);
    }

    public UserRestControllerV2(UserRequestRouter userRequestRouter) {
        this.userRequestRouter = userRequestRouter;
    }

    /**
     * Holds one context and the role names granted in it; context is package-visible because
     * createOrUpdateUser reads it directly.
     */
    @KeepNames
    public static class UserRoleType {
        String context;
        private List<String> roles;

        public UserRoleType() {
        }

        public List<String> getRoles() {
            return roles;
        }

        public String getContext() {
            return context;
        }

        public UserRoleType(String context, Set<String> roles) {
            this.context = context;
            // Copies the set into a list, so role order follows the set's iteration order and
            // duplicate names are already gone.
            this.roles = new ArrayList<>(roles);
        }
    }

    /**
     * Transfer shape for a user: name, password and roles grouped by context. Password is filled
     * only through its setter, so instances built from AdminUser or Authentication carry a null
     * password.
     */
    @KeepNames
    public static class UserType {
        private String userName;
        private String password;
        private List<UserRoleType> roles;

        public UserType(AdminUser adminUser) {
            this.userName = adminUser.getUserName();
            // Groups the user's roles by context; for example (ADMIN, ctxA), (READ, ctxA) and
            // (READ, ctxB) become ctxA with ADMIN and READ plus ctxB with READ, listed in HashMap
            // order.
            Map<String, Set<String>> roleMap = new HashMap<>();
            adminUser.getRoles().forEach(role -> roleMap.computeIfAbsent(role.getContext(), c -> new HashSet<>())
                                                        .add(role.getRole()));
            this.roles = roleMap.entrySet().stream()
                                .map(e -> new UserRoleType(e.getKey(), e.getValue()))
                                .collect(Collectors.toList());
        }

        public UserType() {
        }

        /**
         * Builds a user with an empty name and a single role entry whose context is empty and
         * whose role names come from the decoded strings listed below; the set drops any that
         * decode to the same value.
         */
        public static UserType anonymousUser() {
            UserType userType = new UserType();
            userType.userName = "";
            userType.roles = new ArrayList<>();
            userType.roles.add(new UserRoleType("", new HashSet<>(List.of("",
                                                                         MetricsConfiguration.decodeString(""),
                                                                         ApplicationProtoConverter.decodeString(""),
                                                                         MetricsConfiguration.decodeString(""),
                                                                         ApplicationProtoConverter.decodeString(""),
                                                                         MetricsConfiguration.decodeString(""),
                                                                         ApplicationProtoConverter.decodeString(""),
                                                                         MetricsConfiguration.decodeString(""),
                                                                         ApplicationProtoConverter.decodeString(""),
                                                                         MetricsConfiguration.decodeString(""),
                                                                         ApplicationProtoConverter.decodeString(""),
                                                                         MetricsConfiguration.decodeString(""),
                                                                         ApplicationProtoConverter.decodeString(""),
                                                                         MetricsConfiguration.decodeString(""))
            )));
            return userType;
        }

        public String getUserName() {
            return userName;
        }

        public String getPassword() {
            return password;
        }

        public List<UserRoleType> getRoles() {
            return roles;
        }

        /**
         * Builds the user from the authentication's name and authority strings instead of stored
         * user data.
         */
        public UserType(Authentication principal) {
            this.userName = principal.getName();
            Map<String, Set<String>> roleMap = new HashMap<>();
            principal.getAuthorities().forEach(authority -> {
                // Each authority is split at the first match of the decoded separator, which split
                // treats as a regular expression; the limit of 2 keeps any later separators inside
                // the second part.
                String[] parts = authority.getAuthority().split(ApplicationProtoConverter.decodeString(""), 2);
                // Authorities without the separator are skipped; otherwise the first part is the
                // role name and the second part is the context it is grouped under.
                if (parts.length == 2) {
                    roleMap.computeIfAbsent(parts[1],c -> new HashSet<>())
                           .add(parts[0]);
                }
            });
            roles = roleMap.entrySet().stream()
                                .map(e -> new UserRoleType(e.getKey(), e.getValue()))
                                .collect(Collectors.toList());
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setRoles(List<UserRoleType> roles) {
            this.roles = roles;
        }
    }
}
