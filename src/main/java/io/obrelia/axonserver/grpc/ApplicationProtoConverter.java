/*
 * Converts applications to and from the message that the admin raft log holds. A request becomes a
 * message with its token as given, while a stored application becomes one with its hashed token
 * and token prefix. In the other direction, a message is turned back into a stored application
 * through a shared factory. In both directions, roles are copied per context.
 */
package io.obrelia.axonserver.grpc;

import io.obrelia.axonserver.admin.application.api.ApplicationRequest;
import io.obrelia.axonserver.configuration.admin.AdminApplication;
import io.obrelia.axonserver.configuration.admin.AdminApplicationContext;
import io.obrelia.axonserver.configuration.admin.AdminConfigurationFactory;
import io.obrelia.axonserver.configuration.admin.jpa.AdminConfigurationFactoryJpa;
import io.obrelia.axonserver.grpc.internal.Application;
import io.obrelia.axonserver.grpc.internal.ApplicationContextRole;

/**
 * Converts applications, as a request or the control database gives them, into the message that the admin raft log
 * holds.
 */
public class ApplicationProtoConverter {

    /**
     * One shared instance serves every call, as the class has only static methods.
     */
    private static final AdminConfigurationFactory factory = new AdminConfigurationFactoryJpa();

    private ApplicationProtoConverter() {
    }

    /**
     * Optional fields are set only when they are non-null, because generated protobuf setters and
     * putAll methods throw NullPointerException on null. Name and roles are not checked.
     */
    public static Application createApplication(ApplicationRequest request) {
        Application.Builder builder = Application.newBuilder().setName(request.name());
        if (request.description() != null) {
            builder.setDescription(request.description());
        }
        if (request.token() != null) {
            builder.setToken(request.token());
        }
        if (request.metaData() != null) {
            builder.putAllMetaData(request.metaData());
        }
        request.rolesPerContext().forEach(r -> builder.addRolesPerContext(
                ApplicationContextRole.newBuilder().setContext(r.context()).addAllRoles(r.roles())));
        return builder.build();
    }

    public static Application createApplication(AdminApplication application) {
        Application.Builder builder = Application.newBuilder().setName(application.getName());
        if (application.getDescription() != null) {
            builder.setDescription(application.getDescription());
        }
        if (application.getTokenPrefix() != null) {
            builder.setTokenPrefix(application.getTokenPrefix());
        }
        if (application.getHashedToken() != null) {
            // The stored application's hashed token fills the same token field that a request
            // fills with its own token.
            builder.setToken(application.getHashedToken());
        }
        if (application.getMetaDataMap() != null) {
            builder.putAllMetaData(application.getMetaDataMap());
        }
        application.getContexts().forEach(c -> builder.addRolesPerContext(
                ApplicationContextRole.newBuilder().setContext(c.getContext()).addAllRoles(c.getRoles())));
        return builder.build();
    }

    /**
     * Protobuf getters return an empty string for fields that are not set, so a message without a
     * description, token or prefix gives a stored application with empty strings for them, not
     * nulls.
     */
    public static AdminApplication createJpaApplication(Application application) {
        AdminApplication result = factory.application(application.getName(), application.getDescription(),
                                                      application.getToken(), application.getTokenPrefix(),
                                                      application.getRolesPerContextList().stream()
                                                                 .map(r -> factory.applicationContext(r.getContext(),
                                                                                                      r.getRolesList()))
                                                                 .toArray(AdminApplicationContext[]::new));
        // Metadata is set after construction, since the factory call takes no metadata.
        result.setMetaDataMap(application.getMetaDataMap());
        return result;
    }

    public static String F(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }

    public static String unscramble(String value) {
        return value;
    }
}
