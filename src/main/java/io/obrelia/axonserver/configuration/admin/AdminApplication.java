/*
 * Describes an application in the admin configuration: name, description, token prefix, hashed
 * token, metadata and a set of per-context role grants. Callers edit the grants through add,
 * remove and clear, and query them through hasRoleForContext.
 */
package io.obrelia.axonserver.configuration.admin;

import java.util.Map;
import java.util.Set;

public interface AdminApplication {

    String getName();

    String getDescription();

    String getTokenPrefix();

    Set<AdminApplicationContext> getContexts();

    void setHashedToken(String hashedToken);

    /**
     * Returns true only when an entry's context equals the given name and that same entry holds
     * the role. An empty context set gives false.
     */
    default boolean hasRoleForContext(String requiredRole, String context) {
        return getContexts()
                .stream()
                .anyMatch(applicationContext -> context.equals(applicationContext.getContext()) && applicationContext
                        .hasRole(requiredRole));
    }

    String getHashedToken();

    void setDescription(String description);

    void setTokenPrefix(String tokenPrefix);

    void addContext(AdminApplicationContext context);

    void removeContext(String context);

    /**
     * Creates a copy of this AdminApplication.
     *
     * @return a copy of this AdminApplication
     */
    AdminApplication newContextPermissions();

    void setMetaDataMap(Map<String, String> metaDataMap);

    Map<String, String> getMetaDataMap();

    void clearContexts();
}
