package io.obrelia.axonserver.api;

/**
 * Abstracts the authentication, so we do not need to include Spring Security types
 * in the configuration module.
 */
public interface Authentication {

    /**
     * Retrieves the username of the application or user.
     *
     * @return The identifier representing the username.
     */
    String username();

    /**
     * Checks if the current authentication has a specific role within a given context.
     *
     * @param context the context in which the role is being checked
     * @param role    the role to check for within the specified context
     * @return true if the user or application has the specified role within the context, false otherwise
     */
    boolean hasRole(String context, String role);

    /**
     * Checks if the authentication is managed by AxonServer, or an external IdP.
     *
     * @return true if the authentication is managed by AxonServer, false if it is managed by an external IdP
     */
    boolean isLocallyManaged();

    /**
     * Checks if the authenticated entity is an application.
     *
     * @return true if the authenticated entity is an application, false if it is a user.
     */
    boolean application();

    /**
     * Checks if the authentication has a specific role in every context.
     *
     * @param role the role to check for
     * @return true if the user or application has the specified role in every context, false otherwise
     */
    boolean hasAnyRole(String role);
}
