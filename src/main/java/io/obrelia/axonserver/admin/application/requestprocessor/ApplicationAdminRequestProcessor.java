/*
 * Serves the admin API for applications as Reactor publishers. Reads come from the local
 * AdminApplicationController; refresh-token, create/update and delete go through the raft config
 * service; connected-application state comes from ContextStateProvider. Each public method wraps
 * its work in a lazy fromCallable, fromRunnable or fromStream, so nothing runs until subscription.
 * Each one also adds an audit entry naming the caller, an info log on subscribe, and failure
 * logging through logRequestFailure. Create/update first checks the name, the metadata size and
 * the role names against the defined roles before sending the request.
 */
package io.obrelia.axonserver.admin.application.requestprocessor;

import io.obrelia.axonserver.access.application.AdminApplicationController;
import io.obrelia.axonserver.access.application.ApplicationNotFoundException;
import io.obrelia.axonserver.access.roles.RoleController;
import io.obrelia.axonserver.admin.application.api.ApplicationAdminService;
import io.obrelia.axonserver.admin.application.api.ApplicationContextRoleRequest;
import io.obrelia.axonserver.admin.application.api.ApplicationOverview;
import io.obrelia.axonserver.admin.application.api.ApplicationRequest;
import io.obrelia.axonserver.admin.application.api.ConnectedApplicationOverview;
import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.configuration.admin.AdminApplication;
import io.obrelia.axonserver.configuration.common.Role;
import io.obrelia.axonserver.enterprise.event.migration.MigrationFinisher;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.ApplicationProtoConverter;
import io.obrelia.axonserver.grpc.internal.Application;
import io.obrelia.axonserver.integration.EndpointFactory;
import io.obrelia.axonserver.logging.AuditLog;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

import tools.jackson.databind.ObjectMapper;

@Service
public class ApplicationAdminRequestProcessor implements ApplicationAdminService {

    /**
     * Source of the raft config service. Each write asks it for the service inside its callable,
     * at subscription time, rather than holding one.
     */
    private final RaftConfigServiceFactory raftConfigServiceFactory;
    /**
     * Local read side for application definitions, used by getApplications and getApplication.
     */
    private final AdminApplicationController adminApplicationController;
    private final Logger logger = LoggerFactory.getLogger(ApplicationAdminRequestProcessor.class);
    /**
     * Shared audit logger. Each public method writes one entry naming the caller before its work
     * runs.
     */
    private static final Logger auditLog = AuditLog.getLogger();
    /**
     * Supplies the defined roles that validateRoles checks requested roles against.
     */
    private final RoleController roleController;

    /**
     * Used here only to serialize metadata so that its JSON length can be measured.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();

    public ApplicationAdminRequestProcessor(RaftConfigServiceFactory raftConfigServiceFactory,
                                            AdminApplicationController adminApplicationController,
                                            RoleController roleController,
                                            ContextStateProvider contextStateProvider) {
        this.raftConfigServiceFactory = raftConfigServiceFactory;
        this.adminApplicationController = adminApplicationController;
        this.roleController = roleController;
        this.contextStateProvider = contextStateProvider;
    }

    private static final String EMPTY_STRING = "";
    /**
     * Source of per-context connection state returned by getConnectedApplicationsByContext.
     */
    private final ContextStateProvider contextStateProvider;

    @Override
    @Nonnull
    public Flux<ApplicationOverview> getApplications(@Nonnull Authentication authentication) {
        // Streams every stored application and adapts each one. The doFirst audit entry runs at
        // subscription before the stream is pulled, and an error from the stream goes to
        // logRequestFailure.
        return Flux.fromStream(adminApplicationController.getApplications())
                   .map(this::toApplicationOverview)
                   .doFirst(() -> {
                       // The isInfoEnabled check skips building the username argument when audit
                       // info logging is off.
                       if (auditLog.isInfoEnabled()) {
                           auditLog.info(EndpointFactory.decodeString(""), AuditLog.username(authentication.username()));
                       }
                   })
                   .doOnSubscribe(subscription -> logger.info(MigrationFinisher.decodeString("")))
                   .doOnError(throwable -> logRequestFailure(throwable, EndpointFactory.decodeString("")));
    }

    @Nonnull
    private ApplicationOverview toApplicationOverview(AdminApplication application) {
        // Returns a live view rather than a snapshot: each accessor reads the AdminApplication
        // when called, so it reflects that object's state at call time.
        return new ApplicationOverview() {
            @Override
            @Nonnull
            public String name() {
                return application.getName();
            }

            @Override
            @Nullable
            public String description() {
                return application.getDescription();
            }

            @Override
            @Nonnull
            public Map<String, String> metaData() {
                return application.getMetaDataMap();
            }

            @Override
            @Nonnull
            public List<ApplicationContextRoleRequest> rolesPerContext() {
                // Builds a new list on each call, one entry per context of the application, each
                // pairing the context name with that context's role list.
                return application.getContexts().stream()
                                  .map(applicationContext -> new ApplicationContextRoleRequest() {
                                      @Nonnull
                                      @Override
                                      public String context() {
                                          return applicationContext.getContext();
                                      }

                                      @Nonnull
                                      @Override
                                      public List<String> roles() {
                                          return applicationContext.getRoles();
                                      }
                                  }).collect(Collectors.toList());
            }
        };
    }

    /**
     * Picks the log level by cause. Failures that MessagingPlatformException classes as client
     * exceptions log at info, anything else at warn, with the throwable attached in both cases.
     */
    private void logRequestFailure(Throwable throwable, String message, Object... args) {
        if (MessagingPlatformException.isClientException(throwable)) {
            logger.info(message, args, throwable);
        } else {
            logger.warn(message, args, throwable);
        }
    }

    @Override
    @Nonnull
    public Mono<String> refreshToken(@Nonnull String applicationName, @Nonnull Authentication authentication) {
        // Sends a request carrying only the application name and returns the token from the reply.
        // It runs on subscription, and a thrown exception becomes the Mono's error.
        return Mono.fromCallable(() -> raftConfigServiceFactory.getRaftConfigService()
                                                               .refreshToken(Application.newBuilder()
                                                                                        .setName(applicationName)
                                                                                        .build())
                                                               .getToken())
                   .doFirst(() -> {
                       if (auditLog.isInfoEnabled()) {
                           auditLog.info(MigrationFinisher.decodeString(""),
                                         AuditLog.username(authentication
                                                                   .username()), applicationName);
                       }
                   })
                   .doOnSubscribe(subscription -> logger.info(EndpointFactory.decodeString(""),
                                                              applicationName))
                   .doOnError(throwable -> logRequestFailure(throwable,
                                                             MigrationFinisher.decodeString(""),
                                                             applicationName));
    }

    @Override
    @Nonnull
    public Mono<ApplicationOverview> getApplication(@Nonnull String applicationName,
                                                    @Nonnull Authentication authentication) {
        // An unknown name throws ApplicationNotFoundException inside the callable, so the Mono
        // ends with that error, which doOnError routes to logRequestFailure, instead of completing
        // empty.
        return Mono.fromCallable(() -> toApplicationOverview(adminApplicationController.get(applicationName)
                                                                 .orElseThrow(() -> new ApplicationNotFoundException(
                                                                         applicationName))))
                   .doFirst(() -> {
                       if (auditLog.isInfoEnabled()) {
                           auditLog.info(
                                   MigrationFinisher.decodeString(""),
                                   AuditLog.username(authentication.username()), applicationName
                           );
                       }
                   })
                   .doOnSubscribe(subscription -> logger.info(EndpointFactory.decodeString(""), applicationName))
                   .doOnError(throwable -> logRequestFailure(throwable,
                                                             MigrationFinisher.decodeString(""),
                                                             applicationName));
    }

    @Override
    @Nonnull
    public Mono<String> createOrUpdateApplication(@Nonnull ApplicationRequest application,
                                                  @Nonnull Authentication authentication) {
        // The request is converted to its protocol form and sent as an update, and the token in
        // the reply becomes the Mono's value.
        return Mono
                .fromCallable(() -> raftConfigServiceFactory.getRaftConfigService()
                                                            .updateApplication(ApplicationProtoConverter
                                                                                       .createApplication(application))
                                                            .getToken())
                .doFirst(() -> {
                    if (auditLog.isInfoEnabled()) {
                        auditLog.info(
                                MigrationFinisher.decodeString(""),
                                AuditLog.username(authentication.username()), application.name(), application
                                        .rolesPerContext()
                        );
                    }
                })
                .doFirst(() -> {
                    // Checks run in the order name, metadata, roles, and the first failure stops
                    // the rest.
                    validateName(application.name());
                    validateMetaData(application.metaData());
                    validateRoles(application.rolesPerContext());
                })
                .doOnSubscribe(subscription ->
                                       logger.info(EndpointFactory.decodeString(""), application.name()))
                .doOnError(throwable -> logRequestFailure(throwable,
                                                          MigrationFinisher.decodeString(""),
                                                          application.name()));
    }

    /**
     * Collects the names of all defined roles, then the distinct roles requested across all
     * contexts, and throws UNKNOWN_ROLE for the first requested role that is not defined. For
     * example, defined {A, B} with requests [[A], [A, C]] gives [A, C] and fails on C. An empty
     * request list passes.
     */
    private void validateRoles(List<ApplicationContextRoleRequest> rolesPerContext) {
        Set<String> roles = roleController.listRoles().stream()
                                          .map(Role::getRole)
                                          .collect(Collectors.toSet());
        // Despite its name this holds every requested role, not just undefined ones; distinct
        // keeps a role named in several contexts from being checked twice.
        List<String> missing = rolesPerContext.stream()
                                              .map(ApplicationContextRoleRequest::roles)
                                              .flatMap(Collection::stream)
                                              .distinct()
                                              .collect(Collectors.toList());
        for (String role : missing) {
            if (!roles.contains(role)) {
                throw new MessagingPlatformException(ErrorCode.UNKNOWN_ROLE, role + "");
            }
        }
    }

    // Rejects names containing any of the disallowed characters.
    private void validateName(String name) {
        // Scans the characters in order, and the first one found in EMPTY_STRING throws
        // INVALID_NAME with the name and that character, so later characters are not checked.
        for (char c : name.toCharArray()) {
            if (EMPTY_STRING.indexOf(c) >= 0) {
                throw new MessagingPlatformException(ErrorCode.INVALID_NAME,
                                                     String.format(MigrationFinisher.decodeString(""),
                                                                   name, c));
            }
        }
    }

    /**
     * Upper bound, in characters, on the JSON text of an application's metadata map.
     */
    private static final int MAX_PROPERTY_LENGTH = 32000;

    private void validateMetaData(Map<String, String> metaDataMap) {
        // A null or empty map is accepted without being serialized.
        if (metaDataMap != null && !metaDataMap.isEmpty()) {
            String json = objectMapper.writeValueAsString(metaDataMap);
            // Compares the length of the serialized map, keys, quotes and punctuation included.
            // For example {"k":"v"} counts as 9 characters, so the limit covers more than the raw
            // values.
            if (json.length() > MAX_PROPERTY_LENGTH) {
                throw new MessagingPlatformException(ErrorCode.INVALID_PROPERTY_VALUE,
                                                     String.format("", MAX_PROPERTY_LENGTH));
            }
        }
    }

    @Override
    @Nonnull
    public Mono<Void> deleteApplication(@Nonnull String applicationName, @Nonnull Authentication authentication) {
        // fromRunnable yields no value, so the Mono completes empty once the delete request
        // returns, or fails with the exception the raft service throws.
        return Mono.<Void>fromRunnable(() -> raftConfigServiceFactory.getRaftConfigService()
                                                               .deleteApplication(Application.newBuilder()
                                                                                             .setName(applicationName)
                                                                                             .build()))
                   .doFirst(() -> {
                       if (auditLog.isInfoEnabled()) {
                           auditLog.info(EndpointFactory.decodeString(""),
                                         AuditLog.username(authentication.username()), applicationName
                           );
                       }
                   })
                   .doOnSubscribe(subscription ->
                                          logger.info(MigrationFinisher.decodeString(""), applicationName))
                   .doOnError(throwable -> logRequestFailure(throwable,
                                                             EndpointFactory.decodeString(""),
                                                             applicationName));
    }

    private static final String EMPTY_TEXT = "";

    @Override
    @Nonnull
    public Mono<ConnectedApplicationOverview> getConnectedApplicationsByContext(@Nonnull String contextName,
                                                                                @Nonnull Authentication authentication) {
        // Returns the provider's current state for the context. If the provider returns null,
        // fromCallable completes the Mono empty rather than with an error.
        return Mono.fromCallable(() -> contextStateProvider
                .getCurrentState(contextName))
                   .doFirst(() -> {
                       if (auditLog.isInfoEnabled()) {
                           auditLog.info(EndpointFactory.decodeString(""),
                                         AuditLog.username(authentication.username()), contextName);
                       }
                   })
                   .doOnSubscribe(subscription -> logger
                           .info(MigrationFinisher.decodeString(""), contextName))
                   .doOnError(throwable -> logRequestFailure(throwable,
                                                             EndpointFactory.decodeString(""),
                                                             contextName));
    }
}
