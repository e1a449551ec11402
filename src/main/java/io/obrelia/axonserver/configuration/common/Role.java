/*
 * A named, described role and the set of function links attached to it.
 */
package io.obrelia.axonserver.configuration.common;

import java.util.Set;

public interface Role {

    String getRole();

    String getDescription();

    Set<FunctionRole> getFunctions();
}
