/*
 * Associates a function name with a single role.
 */
package io.obrelia.axonserver.configuration.common;

public interface FunctionRole {

    String getFunction();

    Role getRole();
}
