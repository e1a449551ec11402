/*
 * Supplies a Spring Security Authentication through the standard Supplier get method.
 */
package io.obrelia.axonserver.grpc;

import java.util.function.Supplier;

import org.springframework.security.core.Authentication;

public interface AuthenticationProvider extends Supplier<Authentication> {
}
