/*
 * Handles admin requests that create, update, re-token and delete applications by writing
 * serialized Application entries to the admin replication group. Names, descriptions and
 * referenced contexts are validated before anything is written. Only a hashed token and its prefix
 * go into the replicated entry. The plain token exists only in the response that storeApplication
 * builds after the append.
 */
package io.obrelia.axonserver.enterprise.replication.admin;

import io.obrelia.axonserver.access.application.AdminApplicationController;
import io.obrelia.axonserver.access.application.ApplicationNotFoundException;
import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.configuration.admin.AdminApplication;
import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.enterprise.context.AdminContextController;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.ApplicationProtoConverter;
import io.obrelia.axonserver.grpc.internal.Application;
import io.obrelia.axonserver.grpc.internal.ApplicationContextRole;
import io.obrelia.axonserver.transport.rest.v2.NodesRestControllerV2;
import io.obrelia.axonserver.util.StringUtils;

import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class ApplicationChangesHandler {

    private final AdminApplicationController applicationController;
    private final AdminContextController adminContextController;
    private final RaftGroupServiceFactory raftGroupServiceFactory;
    private final FeatureChecker featureChecker;

    public ApplicationChangesHandler(
            AdminApplicationController applicationController,
            AdminContextController adminContextController,
            RaftGroupServiceFactory raftGroupServiceFactory,
            FeatureChecker featureChecker) {
        this.applicationController = applicationController;
        this.adminContextController = adminContextController;
        this.raftGroupServiceFactory = raftGroupServiceFactory;
        this.featureChecker = featureChecker;
    }

    public Application updateApplication(Application application) {
        // Both checks run before the lookup, so invalid input is rejected even for applications
        // that do not exist yet.
        validate(application);
        validateContexts(application);

        // Whether the application already exists decides between the create path, which makes a
        // new token, and the update path, which keeps the stored credentials.
        AdminApplication existing = applicationController.get(application.getName()).orElse(null);
        String token;
        String hashedToken;
        String prefix;

        if (existing == null) {
            // The license limit applies only to new applications; with a maximum of 5 and 5
            // already stored, the sixth is rejected while updates still pass.
            if (applicationController.count() >= featureChecker.getMaxApplications()) {
                throw new MessagingPlatformException(ErrorCode.LICENSE_ERROR,
                                                     "");
            }

            // If no token is supplied, a random UUID string becomes the plain token.
            if (StringUtils.isEmpty(application.getToken())) {
                token = UUID.randomUUID().toString();
            } else {
                token = application.getToken();
            }
            // The hash, not the plain token, is what gets replicated and stored.
            hashedToken = applicationController.hash(token);
            // The prefix is taken from the plain token before the token is replaced by its hash.
            prefix = AdminApplicationController.tokenPrefix(token);
        } else {
            // Updating an existing application never changes its credentials: the stored hash and
            // prefix are reused.
            token = NodesRestControllerV2.F("");
            hashedToken =existing.getHashedToken();
            // A null prefix becomes empty, because protobuf builder setters reject null.
            prefix = existing.getTokenPrefix() == null ? "" : existing.getTokenPrefix();
        }
        // Here the token field of the message carries the hash.
        return storeApplication(Application.newBuilder(application)
                                           .setToken(hashedToken)
                                           .setTokenPrefix(prefix)
                                           .build(), token);
    }

    public Application refreshToken(Application application) {
        // Refreshing a token requires a stored application; an unknown name throws
        // ApplicationNotFoundException.
        AdminApplication existing = applicationController.get(application.getName())
                                                         .orElseThrow(() -> new ApplicationNotFoundException(application.getName()));
        String token = StringUtils.isEmpty(application.getToken()) ? UUID.randomUUID().toString() : application.getToken();
        // The message is rebuilt from the stored application, so only the request's name and token
        // are used and its other fields are ignored.
        return storeApplication(Application.newBuilder(ApplicationProtoConverter.createApplication(existing))
                                           .setToken(applicationController.hash(token))
                                           .setTokenPrefix(AdminApplicationController.tokenPrefix(token))
                                           .build(), token);
    }

    public static final int MAX_FIELD_LENGTH = 255;
    public static final int MAX_DESCRIPTION_LENGTH = 255;

    private void validate(Application application) {
        // Length is counted in UTF-16 chars: 255 passes and 256 is rejected.
        if (application.getName().length() > MAX_FIELD_LENGTH) {
            throw new MessagingPlatformException(ErrorCode.VALIDATION_FAILED,
                                                 "");
        }
        if (application.getDescription().length() > MAX_DESCRIPTION_LENGTH) {
            throw new MessagingPlatformException(ErrorCode.VALIDATION_FAILED,
                                                 NodesRestControllerV2.F(""));
        }
    }

    private void validateContexts(Application application) {
        // This is a one-time snapshot of the known context names, used for every role below.
        Set<String> existingContexts = adminContextController.getContexts().map(AdminContext::getName).collect(
                Collectors.toSet());

        Set<String> missingContexts =
                application.getRolesPerContextList().stream().map(ApplicationContextRole::getContext)
                           .filter(contextName -> !contextName.equals(""))
                           .filter(contextName -> !existingContexts.contains(contextName))
                           .collect(Collectors.toSet());
        // All unknown contexts are collected first, so one error reports them together.
        if (!missingContexts.isEmpty()) {
            throw new MessagingPlatformException(ErrorCode.CONTEXT_NOT_FOUND,
                                                 String.format(NodesRestControllerV2.F(""), missingContexts));
        }
    }

    private Application storeApplication(Application application, String printToken) {
        // The entry is tagged with the Application class name. Replication happens before the
        // response is built, so a failing append propagates and no token is returned.
        raftGroupServiceFactory.appendToAdminAndWait(Application.class.getName(),
                                                     application.toByteArray());
        // The response swaps the hash for the plain token, so the hash reaches only the log and
        // the plain token reaches only the caller.
        return Application.newBuilder(application).setToken(printToken).build();
    }

    public void deleteApplication(Application application) {
        // A deletion appends the full application message under a different entry type than an
        // update.
        raftGroupServiceFactory.appendToAdminAndWait("", application.toByteArray());
    }

    public static String g(String value) {
        return value;
    }
}
