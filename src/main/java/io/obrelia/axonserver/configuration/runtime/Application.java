/*
 * Describes an application registered in a context: its name, token prefix and hashed token, plain
 * and qualified role sets, and string metadata. The hashed token, prefix, roles and metadata can
 * be changed through setters, while context and name have none.
 */
package io.obrelia.axonserver.configuration.runtime;

import java.util.Map;
import java.util.Set;

public interface Application {


    String getContext();

    String getName();

    String getTokenPrefix();

    String getHashedToken();

    Set<String> getRoles();

    Set<String> getQualifiedRoles();

    Map<String, String> getMetaDataMap();

    void setHashedToken(String hashedToken);

    void setTokenPrefix(String tokenPrefix);

    void setMetaDataMap(Map<String, String> metaDataMap);

    void setRoles(Set<String> roles);
}
