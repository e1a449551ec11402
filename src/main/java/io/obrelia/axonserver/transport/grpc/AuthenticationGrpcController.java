/*
 * Answers gRPC authentication requests either for an application token or for a user name and
 * password. For tokens it asks AxonServerAccessController to authenticate, then turns each granted
 * authority into a role and context pair; an authority without a context part falls back to the
 * controller's default REST context. For users it looks up the AdminUser, checks the password with
 * the PasswordEncoder, and returns the roles stored per context. Each RPC sends either one message
 * followed by completion, or a single gRPC error.
 */
package io.obrelia.axonserver.transport.grpc;

import io.obrelia.axonserver.AxonServerAccessController;
import io.obrelia.axonserver.admin.user.requestprocessor.UserController;
import io.obrelia.axonserver.configuration.admin.AdminUser;
import io.obrelia.axonserver.enterprise.cluster.ClusterMetricSynchronizer;
import io.obrelia.axonserver.enterprise.cluster.internal.handlers.BiDiUpdateLicenseHandler;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.AxonServerClientService;
import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.grpc.admin.ApplicationRoles;
import io.obrelia.axonserver.grpc.admin.AuthenticateUserRequest;
import io.obrelia.axonserver.grpc.admin.AuthenticationServiceGrpc;
import io.obrelia.axonserver.grpc.admin.ContextRole;
import io.obrelia.axonserver.grpc.admin.Token;
import io.obrelia.axonserver.grpc.admin.UserRoles;
import io.grpc.stub.StreamObserver;

import java.util.Optional;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Controller;

@Controller
public class AuthenticationGrpcController extends AuthenticationServiceGrpc.AuthenticationServiceImplBase implements
        AxonServerClientService {

    /**
     * Compares the plain password from the request with the stored encoded password; it is used
     * only by authenticateUser.
     */
    private final PasswordEncoder passwordEncoder;
    private final UserController userController;
    /**
     * Used both to authenticate tokens and to supply the default context for authorities that
     * carry no context.
     */
    private final AxonServerAccessController accessController;

    public AuthenticationGrpcController(UserController userController,
                                        AxonServerAccessController accessController,
                                        PasswordEncoder passwordEncoder) {
        this.userController = userController;
        this.accessController = accessController;
        this.passwordEncoder = passwordEncoder;
    }


    /**
     * Any exception from authentication or conversion is caught and sent as a gRPC error, so
     * onCompleted is reached only after a successful onNext.
     */
    @Override
    public void authenticateToken(Token request, StreamObserver<ApplicationRoles> responseObserver) {
        try {
            // The resulting Authentication's name becomes the application name, and its
            // authorities become the per-context roles.
            Authentication authentication = accessController.authenticate(request.getToken());
            ApplicationRoles.Builder builder = ApplicationRoles.newBuilder()
                                                               .setApplicationName(authentication.getName());
            // One ContextRole is added per granted authority, in the order the authorities are
            // returned.
            authentication.getAuthorities()
                          .forEach(a -> builder.addApplicationRole(toContextRole(a)));
            responseObserver.onNext(builder.build());
            responseObserver.onCompleted();
        } catch (Exception ex) {
            responseObserver.onError(GrpcExceptionBuilder.build(ex));
        }
    }

    /**
     * Splits the authority string into at most two parts, so only the first separator divides role
     * from context and any later separator stays in the context part.
     */
    private ContextRole toContextRole(GrantedAuthority authority) {
        String[] parts = authority.getAuthority().split(ClusterMetricSynchronizer.F(""), 2);
        // Two parts mean the authority names both a role and a context; one part means no
        // separator was found.
        if (parts.length == 2) {
            return createContextRole(parts[0], parts[1]);
        }

        // without a context part, the role applies to the default context
        return createContextRole(parts[0], accessController.defaultContextForRest());
    }

    /**
     * Shared by both RPCs so token roles and user roles are sent in the same ContextRole form.
     */
    private ContextRole createContextRole(String role, String context) {
        return ContextRole.newBuilder()
                          .setRole(role)
                          .setContext(context)
                          .build();
    }

    /**
     * Validates the user name and password, then returns the user's roles. Both an unknown user
     * and a wrong password are reported with AUTHENTICATION_INVALID_TOKEN.
     */
    @Override
    public void authenticateUser(AuthenticateUserRequest request,
                                 StreamObserver<UserRoles> responseObserver) {
        Optional<AdminUser> adminUser = userController.findUser(request.getUserName());
        // Returning straight after onError keeps the later get() calls from running on an empty
        // Optional.
        if (adminUser.isEmpty()) {
            responseObserver.onError(GrpcExceptionBuilder.build(
                    new MessagingPlatformException(ErrorCode.AUTHENTICATION_INVALID_TOKEN,
                                                   ClusterMetricSynchronizer.F(""))));
            return;
        }
        // The request password is the raw value and the stored one the encoded value, matching the
        // argument order PasswordEncoder.matches expects.
        if (!passwordEncoder.matches(request.getPassword(), adminUser.get().getPassword())) {
            responseObserver.onError(GrpcExceptionBuilder.build(
                    new MessagingPlatformException(ErrorCode.AUTHENTICATION_INVALID_TOKEN,
                                                   BiDiUpdateLicenseHandler.F(""))));
            return;
        }

        UserRoles.Builder builder = UserRoles.newBuilder()
                                             .setUserName(adminUser.get().getUserName());

        // Each stored role keeps its own context, so one user can hold different roles in
        // different contexts.
        adminUser.get().getRoles().forEach(role -> builder.addUserRoles(createContextRole(role.getRole(),
                                                                                          role.getContext())));
        responseObserver.onNext(builder.build());
        responseObserver.onCompleted();
    }
}
