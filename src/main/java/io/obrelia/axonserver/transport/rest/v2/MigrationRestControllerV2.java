/*
 * Exposes context migration operations over REST under /v2/migrations: starting, completing and
 * deleting a migration, and listing migration status. Each write endpoint passes the caller and
 * context to the audit logger. If the flag read at construction is off, it answers with the
 * MIGRATION_NOT_ENABLED status. Otherwise it delegates to ContextMigrationController and turns the
 * returned future into an HTTP response. Failures are handled on two paths: a catch block for
 * synchronous exceptions and exceptionally for failures inside the future, both mapped to a status
 * through ErrorCode.fromException. The listing joins ContextRequestRouter's context list and
 * visibility set with per-context status futures, wrapped in the nested DTO types.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.transport.rest.PrincipalAuthentication;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.RaftAdminGroup;
import io.obrelia.axonserver.enterprise.event.migration.ContextMigrationController;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.grpc.internal.MigrationStatusInfo;
import io.obrelia.axonserver.logging.AuditLog;
import io.obrelia.axonserver.rest.RestResponse;
import io.obrelia.axonserver.ui.ContextRequestRouter;
import io.swagger.v3.oas.annotations.Parameter;

import java.security.Principal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * REST calls to perform operations on context migrations.
 */
@RestController
@RequestMapping("/v2/migrations")
@CrossOrigin
public class MigrationRestControllerV2 {

    /**
     * Audit logger; every write endpoint passes it the caller's name from
     * AuditLog.username(principal) and the context.
     */
    private static final Logger logger = AuditLog.getLogger();
    private final ContextMigrationController migrationController;
    private final ContextRequestRouter contextRequestRouter;
    /**
     * Copied once in the constructor, so later changes to the configuration object do not affect
     * this controller instance.
     */
    private final boolean migrationEnabled;


    public MigrationRestControllerV2(ContextMigrationController migrationController, ContextRequestRouter contextRequestRouter, MessagingPlatformConfiguration configuration) {
        this.migrationController = migrationController;
        this.contextRequestRouter = contextRequestRouter;
        this.migrationEnabled = configuration.isMigrationEnabled();
    }

    /**
     * Initiates a migration for a given context. Optionally snapshots are included
     * (either full snapshot history, or only the latest snapshot).
     * @param migrationRequest the migration request containing context name and options
     * @return a 202 Accepted if the migration has started, or an error response if it failed
     */
    @PostMapping
    public CompletableFuture<ResponseEntity<RestResponse>> startMigration(@RequestBody MigrationRequest migrationRequest,
                                                                          @Parameter(hidden = true)
                                               final Principal principal) {
        // The try only covers synchronous failures, such as prepareMigration throwing before it
        // returns a future; failures inside the returned future go through exceptionally below.
        try {
            // Logged before the enabled check, so a request refused because migration is disabled
            // is still audited.
            logger.info("",
                    AuditLog.username(principal), migrationRequest.getContext(),
                    migrationRequest.isIncludeSnapshots() ? RaftGroupServiceFactory.F("") : "");

            // When disabled, the method answers at once with the HTTP status of
            // MIGRATION_NOT_ENABLED and never calls the migration controller.
            if (!migrationEnabled) {
                return CompletableFuture.completedFuture(ResponseEntity
                                                                 .status(ErrorCode.MIGRATION_NOT_ENABLED.getHttpCode()
                                                                                                        .value())
                                                                 .body(new RestResponse(false, RaftGroupServiceFactory.F(""))));
            }
            // Both snapshot flags are forwarded unchanged. A 202 Accepted means the migration was
            // started, not that it finished. A failure of prepareMigration's future normally
            // reaches exceptionally wrapped in a CompletionException, whose message is the cause's
            // toString, so the text appended after the context name usually begins with the
            // cause's class name.
            return migrationController.prepareMigration(migrationRequest.getContext(),
                                                    migrationRequest.isIncludeSnapshots(),
                                                          migrationRequest.isLastSnapshotOnly()
            ).thenApply(ignored -> ResponseEntity.accepted()
                                              .body(new RestResponse(true,
                                                                     "Migration started for context " + migrationRequest.getContext())))
                    .exceptionally(e -> ResponseEntity.status(ErrorCode.fromException(e)
                                                                  .getHttpCode()
                                                                  .value())
                                              .body(new RestResponse(false, "Failed to start migration for context "
                                                      + migrationRequest.getContext() + ""
                                                      + e.getMessage())));
        } catch (Exception outerException) {
            // Builds the same kind of response as the exceptionally branch, so a synchronous
            // failure looks like an asynchronous one to the client; the future is returned already
            // completed.
            var errorCode = ErrorCode.fromException(outerException);
            CompletableFuture<ResponseEntity<RestResponse>> result = new CompletableFuture<>();
            result.complete(ResponseEntity.status(errorCode.getHttpCode().value())
                                    .body(new RestResponse(false, "Failed to start migration for context "
                                            + migrationRequest.getContext() + ""
                                            + outerException.getMessage())));
            return result;
        }
    }

    /**
     * Complete the migration of the given context.
     * @param context the context to complete the migration for
     * @return a 202 Accepted if the completion has started, or an error response if it failed
     */
    @PutMapping("{context}/complete")
    public CompletableFuture<ResponseEntity<String>> completeMigration(@PathVariable("context") String context,
                                                                       @Parameter(hidden = true)
                                               final Principal principal) {
        // Only RuntimeException is caught here; failures inside the future are handled by
        // exceptionally.
        try {
            logger.info("",
                        AuditLog.username(principal), context);

            // Same disabled guard as startMigration, but the body is a plain string rather than a
            // RestResponse, to match this method's ResponseEntity<String> type.
            if (!migrationEnabled) {
                return CompletableFuture.completedFuture(ResponseEntity
                                                                 .status(ErrorCode.MIGRATION_NOT_ENABLED.getHttpCode()
                                                                                                        .value())
                                                                 .body(RaftGroupServiceFactory.F("")));
            }
            // A 202 Accepted signals that completion has begun, and the future's value c is
            // ignored. The exceptionally branch builds the same text as errorResponse does for
            // synchronous failures.
            return migrationController.completeMigration(context).thenApply(c -> ResponseEntity.accepted().body("Migration completion started for context " + context))
                                     .exceptionally(e -> ResponseEntity.status(ErrorCode.fromException(e).getHttpCode().value()).body("Failed to complete migration for context " + context + "" + e.getMessage()));
        } catch (RuntimeException e) {
            // Wraps errorResponse in an already completed future so both paths return the same
            // type.
            CompletableFuture<ResponseEntity<String>> result = new CompletableFuture<>();
            result.complete(errorResponse(context, e));
            return result;
        }
    }

    /**
     * Builds the error response for completeMigration's synchronous failures. The status comes
     * from ErrorCode.fromException, and the body is the fixed completion-failure text, then the
     * context name, then the exception message. Only completeMigration calls it, which is why the
     * wording is about completion.
     */
    private ResponseEntity<String> errorResponse(String context, Throwable e) {
        var errorCode = ErrorCode.fromException(e);
        return ResponseEntity.status(errorCode
                                             .getHttpCode()
                                             .value()).body("Failed to complete migration for context " + context + "" + e.getMessage());
    }

    /**
     * Deletes the migration status for a given context.
     * @param context the context for which the migration status should be deleted
     * @return a 204 No Content response indicating the migration has been deleted, or an error response if it failed
     */
    @DeleteMapping("{context}")
    public CompletableFuture<ResponseEntity<Object>> deleteMigration(@PathVariable("context") String context,
                                                                     @Parameter(hidden = true)
                               final Principal principal) {

        // Unlike the other write endpoints, this logging runs outside the try, so an exception
        // thrown here propagates instead of becoming an error response.
        logger.info("",
                    AuditLog.username(principal), context);
        try {
            // Disabled guard; a string body fits the ResponseEntity<Object> result type.
            if (!migrationEnabled) {
                return CompletableFuture.completedFuture(ResponseEntity
                                                                 .status(ErrorCode.MIGRATION_NOT_ENABLED.getHttpCode()
                                                                                                        .value())
                                                                 .body(RaftGroupServiceFactory.F("")));
            }
            // Success gives 204 No Content with no body, while failures carry a string body, hence
            // the Object response type.
            return migrationController.deleteMigration(context)
                                      .thenApply(c -> ResponseEntity.noContent().build())
                                      .exceptionally(e -> ResponseEntity.status(ErrorCode.fromException(e)
                                                                                         .getHttpCode()
                                                                                         .value())
                                                                        .body("Failed to delete migration for context "
                                                                                      + context
                                                                                      + ""
                                                                                      + e.getMessage()));
        } catch (Exception outerException) {
            ErrorCode errorCode = ErrorCode.fromException(outerException);
            CompletableFuture<ResponseEntity<Object>> result = new CompletableFuture<>();
            result.complete(ResponseEntity.status(errorCode.getHttpCode().value())
                                    .body("Failed to delete migration for context " + context + ""
                                                  + outerException.getMessage()));
            return result;
        }
    }

    /**
     * Retrieves the migration status for the visible, non-admin contexts.
     * @param all whether to also include DCB contexts
     * @param principal the authenticated user making the request
     * @return a Flux stream containing a MigrationDTO with the migration status per context
     */
    @GetMapping
    public Flux<MigrationDTO> getMigrations(@RequestParam(name = "all", required = false, defaultValue = "false") boolean all,
                                            @Parameter(hidden = true)
                                               final Principal principal) {
        // The caller's authentication is used twice: getContexts receives it, and each name must
        // also be in visibleContexts, which is computed once per request before the stream runs.
        PrincipalAuthentication authentication = new PrincipalAuthentication(principal);
        Set<String> visibleContexts = contextRequestRouter.visibleContexts(false, authentication);
        // Filters run in order: drop admin contexts, drop DCB contexts unless all is true, then
        // keep only visible names. For example, with all=false a DCB context stops at the second
        // filter, and with all=true it goes on to the visibility check. flatMap subscribes to each
        // status future and emits results as they complete, so the output order need not follow
        // the context order. A failed future ends the whole stream with that error.
        return contextRequestRouter.getContexts(authentication)
                                   .filter(contextOverview -> !RaftAdminGroup.isAdmin(contextOverview.name()))
                                   .filter(contextOverview -> all || !contextOverview.dcbContext())
                                   .filter(contextOverview -> visibleContexts.contains(contextOverview.name()))
                                   .flatMap(contextOverview -> Mono.fromFuture(migrationController.migrationStatus(
                                           contextOverview.name())))
                                   .map(MigrationDTO::new);
    }


    /**
     * Request body bound through the setters. A field missing from the JSON keeps its default, so
     * context is null and both flags are false. This controller does not check lastSnapshotOnly
     * against includeSnapshots before forwarding them.
     */
    @KeepNames
    public static class MigrationRequest {
        private String context;
        private boolean includeSnapshots;
        private boolean lastSnapshotOnly;

        public boolean isLastSnapshotOnly() {
            return lastSnapshotOnly;
        }

        public boolean isIncludeSnapshots() {
            return includeSnapshots;
        }

        public void setLastSnapshotOnly(boolean lastSnapshotOnly) {
            this.lastSnapshotOnly = lastSnapshotOnly;
        }

        public void setIncludeSnapshots(boolean includeSnapshots) {
            this.includeSnapshots = includeSnapshots;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getContext() {
            return context;
        }

    }

    /**
     * Read-only JSON view of one MigrationStatusInfo. The node list is copied out at construction,
     * while every other getter reads the wrapped message on each call.
     */
    @KeepNames
    public static class MigrationDTO {

        private final MigrationStatusInfo migration;
        private final List<NodeStatusDTO> nodes = new ArrayList<>();

        public MigrationDTO(MigrationStatusInfo migrationInfo) {
            this.migration = migrationInfo;
            // Each local status entry becomes a NodeStatusDTO in list order; an empty list gives
            // an empty nodes array.
            this.migration.getLocalStatusList().forEach(
                    node -> nodes.add(new NodeStatusDTO(node.getNode(), node.getStatus(), node.getLastError()))
            );
        }

        public long getLastSnapshot() {
            return migration.getLastSnapshot();
        }

        public boolean isLastSnapshotOnly() {
            return migration.getLastSnapshotOnly();
        }

        public long getNextRunAt() {
            return migration.getNextRunAt();
        }

        public int getRuns() {
            return migration.getRuns();
        }

        public String getContext() {
            return migration.getContext();
        }

        public long getLastEvent() {
            return migration.getLastEvent();
        }

        /**
         * Returns the internal list itself, not a copy.
         */
        public List<NodeStatusDTO> getNodes() {
            return nodes;
        }

        public String getStatus() {
            return migration.getStatus();
        }

        public boolean isIncludeSnapshots() {
            return migration.getIncludeSnapshots();
        }

        public long getStartedAt() {
            return migration.getStartedAt();
        }
    }

    /**
     * Per-node status row; the three values are stored exactly as passed, including lastError.
     */
    @KeepNames
    public static class NodeStatusDTO {

        private final String nodeName;
        private final String status;
        private final String lastError;

        public NodeStatusDTO(String nodeName, String status, String lastError) {
            this.nodeName = nodeName;
            this.status = status;
            this.lastError = lastError;
        }

        public String getStatus() {
            return status;
        }

        public String getLastError() {
            return lastError;
        }

        public String getNodeName() {
            return nodeName;
        }
    }
}
