/*
 * Serves REST endpoints under v2/applications to read, list, create or update, and delete
 * applications, and to refresh their tokens. Every handler wraps the caller's Principal in a
 * PrincipalAuthentication and delegates to ApiTokenRequestRouter, so results come back as Reactor
 * Mono or Flux. ApplicationType is the JSON shape in both directions. Outgoing values are built
 * from ApplicationOverview, and incoming bodies are adapted through ApplicationTypeRequest and
 * ApplicationRoleTypeRequest. The connected flag is found by matching an application's name
 * against the principals of the clients currently held in Clients.
 */
package io.obrelia.axonserver.transport.rest.v2;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.transport.rest.PrincipalAuthentication;
import io.obrelia.axonserver.admin.application.api.ApplicationContextRoleRequest;
import io.obrelia.axonserver.admin.application.api.ApplicationOverview;
import io.obrelia.axonserver.admin.application.api.ApplicationRequest;
import io.obrelia.axonserver.component.instance.Client;
import io.obrelia.axonserver.component.instance.Clients;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.ui.ApiTokenRequestRouter;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;

import jakarta.servlet.http.HttpServletRequest;

import java.security.Principal;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.jetbrains.annotations.NotNull;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

@RestController
@RequestMapping("v2/applications")
@CrossOrigin
public class ApplicationRestControllerV2 {

    /**
     * Only the clients' principals are read, and only to work out the connected flag in responses.
     */
    private final Clients clients;
    private final ApiTokenRequestRouter apiTokenRequestRouter;


    /**
     * JSON bean used both as request body and as response. Jackson binds input through the no-arg
     * constructor and setters, while responses are built through the overview constructor.
     */
    @KeepNames
    public static class ApplicationType {


        private String name;
        private String description;
        /**
         * There is no setter for this field, so it is set only by the overview constructor.
         */
        private boolean connected;
        private Map<String, String> metaData;

        private List<ApplicationRoleType> roles;
        /**
         * Filled only from request bodies. The overview constructor leaves it null, so application
         * responses carry no token.
         */
        private String token;

        public void setRoles(
                List<ApplicationRoleType> roles) {
            this.roles = roles;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getName() {
            return name;
        }

        public Map<String, String> getMetaData() {
            return metaData;
        }

        public ApplicationType() {
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public boolean isConnected() {
            return connected;
        }

        /**
         * Builds the response form: name, description and metadata are copied from the overview,
         * and each per-context role entry becomes an ApplicationRoleType. The connected value is
         * supplied by the caller because the overview does not carry it.
         */
        @JsonIgnore
        public ApplicationType(ApplicationOverview overview,
                               boolean connected) {
            name = overview.name();
            description = overview.description();
            metaData = overview.metaData();
            // Stream.toList yields an unmodifiable list, so a later setRoles call replaces it
            // rather than adding to it.
            roles = overview.rolesPerContext().stream().map(ApplicationRoleType::new).toList();
            this.connected = connected;
        }

        public void setMetaData(Map<String, String> metaData) {
            this.metaData = metaData;
        }

        public List<ApplicationRoleType> getRoles() {
            return roles;
        }

        public String getDescription() {
            return description;
        }

        public String getToken() {
            return token;
        }
    }

    /**
     * The roles granted to an application within one context, as a list of role names plus the
     * context name.
     */
    @KeepNames
    public static class ApplicationRoleType {

        private List<String> roles;
        private String context;


        public List<String> getRoles() {
            return roles;
        }

        public void setContext(String context) {
            this.context = context;
        }

        /**
         * Private and reached only through the method reference in ApplicationType's overview
         * constructor. It copies the role names and the context from the request.
         */
        @JsonIgnore
        private ApplicationRoleType(ApplicationContextRoleRequest request) {
            roles = request.roles();
            context = request.context();
        }

        public void setRoles(List<String> roles) {
            this.roles = roles;
        }

        public String getContext() {
            return context;
        }

        public ApplicationRoleType() {
        }
    }

    /**
     * Looks up one application and marks it connected when some client's principal equals the path
     * name exactly.
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE, path = "{name}")
    @Operation(responses = {
            @ApiResponse(responseCode = "200", content = @Content(schema = @Schema(implementation = ApplicationType.class)))})
    public Mono<ApplicationType> getApplication(@PathVariable("name") String name, @Parameter(hidden = true) Principal principal) {
        // The set is built when the handler runs, before the router's Mono is subscribed, so the
        // flag reflects the clients present at request time.
        Set<String> connected = connectedPrincipals();
        return apiTokenRequestRouter.getApplication(name, new PrincipalAuthentication(principal))
                                    .map(overview -> new ApplicationType(overview, connected.contains(name)));
    }

    /**
     * Streams sequentially over every client, keeps the non-null principals and collapses
     * duplicates into a set. For example, clients with principals a, a and null give the set {a}.
     */
    @NotNull
    private Set<String> connectedPrincipals() {
        return StreamSupport.stream(clients.spliterator(), false)
                            .map(Client::principal)
                            .filter(Objects::nonNull)
                            .collect(Collectors.toSet());
    }

    /**
     * Same as getApplication, but each overview in the stream is checked against one shared
     * snapshot of connected principals, using the overview's own name.
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @Operation(responses = {
            @ApiResponse(responseCode = "200", content = @Content(array = @ArraySchema(schema = @Schema(implementation = ApplicationType.class))))})
    public Flux<ApplicationType> getApplications(@Parameter(hidden = true) Principal principal) {
        Set<String> connected = connectedPrincipals();
        return apiTokenRequestRouter.getApplications(new PrincipalAuthentication(principal)).map(overview -> new ApplicationType(
                overview,
                connected.contains(overview.name())));
    }

    /**
     * The router's result value is discarded by then. A 204 is emitted only after deletion
     * completes, and an error from the router reaches the caller instead.
     */
    @DeleteMapping("{name}")
    @Operation(responses = {
            @ApiResponse(responseCode = "204", description = "when an application is deleted")})
    public Mono<ResponseEntity<Void>> deleteApplication(@PathVariable("name") String applicationName,
                                             @Parameter(hidden = true) Principal principal) {
        return apiTokenRequestRouter.deleteApplication(applicationName, new PrincipalAuthentication(principal)).then(
                Mono.just(ResponseEntity.noContent().build())
        );
    }


    public ApplicationRestControllerV2(
            ApiTokenRequestRouter apiTokenRequestRouter, Clients clients) {
        this.apiTokenRequestRouter = apiTokenRequestRouter;
        this.clients = clients;
    }

    /**
     * Decides between update and create by first looking the application up. If the lookup emits
     * an overview, the call updates and answers 200 with the router's string. If the lookup fails
     * with NO_SUCH_APPLICATION, the call creates and answers 201 with a Location made from the
     * request URL and the name. Any other error propagates. If the lookup completes without a
     * value, neither branch runs and the Mono completes empty.
     */
    @PutMapping(consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.TEXT_PLAIN_VALUE)
    @Operation(responses = {
            @ApiResponse(responseCode = "200", description = "when an application is updated"),
            @ApiResponse(responseCode = "201", description = "when a new application is created")})
    public Mono<ResponseEntity<String>> createOrUpdateApplication(@RequestBody ApplicationType application,
                                                       @Parameter(hidden = true) Principal principal,
                                                       @Parameter(hidden = true) HttpServletRequest request) {
        PrincipalAuthentication authentication = new PrincipalAuthentication(principal);
        // One adapter is built up front and shared by both branches.
        ApplicationRequest applicationRequest = new ApplicationTypeRequest(application);

        return apiTokenRequestRouter.getApplication(application.name, authentication)
                                    .flatMap(overview -> apiTokenRequestRouter.createOrUpdateApplication(
                                                                                      applicationRequest,
                                                                                      authentication)
                                                                              .map(ResponseEntity::ok))
                                    .onErrorResume(e-> ErrorCode.fromException(e).equals(ErrorCode.NO_SUCH_APPLICATION),
                                                   e -> apiTokenRequestRouter.createOrUpdateApplication(
                                                                                     applicationRequest,
                                                                                     authentication)
                                                                             .map(s -> ResponseEntity
                                                                                     .created(URIUtils.buildUri(request.getRequestURL(), application.getName()))
                                                                                     .body(s)));
    }

    /**
     * The router emits the newly generated token string, which is returned as the 200 body.
     */
    @PatchMapping("{name}")
    @Operation(responses = {
            @ApiResponse(responseCode = "200", description = "when a new token is generated")})
    public Mono<ResponseEntity<String>> refreshToken(@PathVariable("name") String applicationName, @Parameter(hidden = true) Principal principal) {
        return apiTokenRequestRouter.refreshToken(applicationName, new PrincipalAuthentication(principal))
                                    .map(ResponseEntity::ok);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String g(String value) {
        return value;
    }
}
