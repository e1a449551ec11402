/*
 * Access contract: authenticate turns a token into a Spring Security Authentication, and allowed
 * checks that authentication for an operation in a context; three further methods return strings
 * used for user lookup and the default REST context.
 */
package io.obrelia.axonserver;

import org.springframework.security.core.Authentication;

/**
 * Checks the tokens of gRPC and REST requests, and whether the caller may do an operation in a context.
 */
public interface AxonServerAccessController {

    /**
     * @return whether the caller may do the operation (a gRPC method or REST request) in the context
     */
    boolean allowed(String operation, String context, Authentication authentication);

    /**
     * @return the authentication that belongs to the token
     */
    Authentication authenticate(String token);

    String usersByUsernameQuery();

    String authoritiesByUsernameQuery();

    String defaultContextForRest();
}
