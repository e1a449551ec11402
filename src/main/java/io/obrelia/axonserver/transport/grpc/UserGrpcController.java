/*
 * Handles the user administration gRPC calls by calling UserAdminService synchronously with a new
 * GrpcAuthentication built from the injected provider. getUsers turns each returned user and its
 * roles into protobuf overviews and streams them. createOrUpdateUser builds UserRole objects from
 * the request roles, and deleteUser forwards the user name. Each method completes the call only
 * after the service returns, and any exception on the way is converted by GrpcExceptionBuilder and
 * sent through onError.
 */
package io.obrelia.axonserver.transport.grpc;

import com.google.protobuf.Empty;

import io.obrelia.axonserver.admin.user.api.UserAdminService;
import io.obrelia.axonserver.admin.user.api.UserRole;
import io.obrelia.axonserver.grpc.AuthenticationProvider;
import io.obrelia.axonserver.grpc.AxonServerClientService;
import io.obrelia.axonserver.grpc.GrpcExceptionBuilder;
import io.obrelia.axonserver.grpc.admin.CreateOrUpdateUserRequest;
import io.obrelia.axonserver.grpc.admin.DeleteUserRequest;
import io.obrelia.axonserver.grpc.admin.UserAdminServiceGrpc;
import io.obrelia.axonserver.grpc.admin.UserOverview;
import io.obrelia.axonserver.grpc.admin.UserRoleOverview;
import io.grpc.stub.StreamObserver;

import jakarta.annotation.Nonnull;

import java.util.stream.Collectors;

import org.springframework.stereotype.Controller;

@Controller
public class UserGrpcController extends UserAdminServiceGrpc.UserAdminServiceImplBase implements AxonServerClientService {

    private final UserAdminService userAdminService;
    private final AuthenticationProvider authenticationProvider;

    public UserGrpcController(
                              UserAdminService userAdminService,
                              AuthenticationProvider authenticationProvider) {

        this.userAdminService = userAdminService;
        this.authenticationProvider = authenticationProvider;
    }

    /**
     * Sends one UserOverview per user, each listing its context and role pairs, then completes.
     */
    @Override
    public void getUsers(Empty request, StreamObserver<UserOverview> responseObserver) {
        // Users are sent one by one while the list is mapped. If an exception is thrown midway,
        // the overviews already sent stay sent and onError ends the call.
        try {
            userAdminService.users(new GrpcAuthentication(authenticationProvider))
                            .stream()
                            .map(u -> UserOverview.newBuilder()
                                                  .setUserName(u.getUserName())
                                                  .setEnabled(u.isEnabled())
                                                  .addAllUserRoles(u.getRoles()
                                                                    .stream()
                                                                    .map(r -> UserRoleOverview
                                                                            .newBuilder()
                                                                            .setContext(r.getContext())
                                                                            .setRole(r.getRole())
                                                                            .build()).collect(Collectors.toList()))

                                                  .build()).forEach(responseObserver::onNext);
            // Reached only after every user has been sent without an exception; an empty list
            // completes with no messages.
            responseObserver.onCompleted();
        } catch (Exception ex) {
            responseObserver.onError(GrpcExceptionBuilder.build(ex));
        }
    }

    /**
     * Creates the user or updates an existing one with the given name, password and roles, as
     * UserAdminService decides.
     */
    @Override
    public void createOrUpdateUser(CreateOrUpdateUserRequest request, StreamObserver<Empty> responseObserver) {
        try {
            // The cast makes the stream element type UserRole, so collect yields a Set of
            // UserRole. The anonymous class keeps Object's identity equality, so the set holds one
            // entry for each request role, even when two share the same role and context.
            userAdminService.createOrUpdateUser(request.getUserName(),
                                                request.getPassword(),
                                                request.getUserRolesList().stream().map(
                                                        r ->
                                                                (UserRole) new UserRole() {
                                                                    @Nonnull
                                                                    @Override
                                                                    public String role() {
                                                                        // Read from the request message whenever it is asked
                                                                        // for; an unset field gives the empty string.
                                                                        return r.getRole();
                                                                    }

                                                                    @Nonnull
                                                                    @Override
                                                                    public String context() {
                                                                        return r.getContext();
                                                                    }
                                                                }).collect(
                                                        Collectors.toSet()),
                                                new GrpcAuthentication(authenticationProvider));
            // Sent only if the service call returned without throwing.
            responseObserver.onCompleted();
        } catch (Exception ex) {
            // Any failure, from the service or from building the roles, is reported through the
            // converted gRPC error.
            responseObserver.onError(GrpcExceptionBuilder.build(ex));
        }
    }

    @Override
    public void deleteUser(DeleteUserRequest request, StreamObserver<Empty> responseObserver) {
        try {
            // The call completes only if the service returns normally; any exception thrown is
            // caught below and sent as a gRPC error.
            userAdminService.deleteUser(request.getUserName(), new GrpcAuthentication(authenticationProvider));
            responseObserver.onCompleted();
        } catch (Exception ex) {
            responseObserver.onError(GrpcExceptionBuilder.build(ex));
        }
    }
}
