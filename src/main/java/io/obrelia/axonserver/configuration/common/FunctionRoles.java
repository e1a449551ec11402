/*
 * Looks up every function-to-role link recorded for a given function name.
 */
package io.obrelia.axonserver.configuration.common;

import java.util.Collection;

public interface FunctionRoles {

    Collection<FunctionRole> findByFunction(String function);
}
