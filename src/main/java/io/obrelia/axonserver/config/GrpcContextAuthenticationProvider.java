/*
 * Supplies the Authentication for the current call by reading the value stored under a gRPC
 * context key, and falls back to a shared anonymous token when no value is stored. Three
 * TokenAuthentication constants are built once when the class loads and shared by every caller.
 * The first constructor argument is true for the context-admin and internal tokens and false for
 * the anonymous one.
 */
package io.obrelia.axonserver.config;

import io.obrelia.axonserver.access.application.ContextRole;
import io.obrelia.axonserver.grpc.AuthenticationProvider;
import io.obrelia.axonserver.grpc.GrpcMetadataKeys;
import io.netty.buffer.Unpooled2;

import java.util.Collections;

import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Component;

@Component
public class GrpcContextAuthenticationProvider implements AuthenticationProvider {

    /**
     * This is the only constant here built with a non-empty authority set, holding one entry, and
     * get never returns it.
     */
    public static final Authentication contextAdminAuthentication = new TokenAuthentication(true,
                                                                                            ContextRole.decodeString(
                                                                                                    ""),
                                                                                            Collections.singleton(
                                                                                                    ""));
    /**
     * get returns this instance whenever the context holds nothing, so callers never receive null
     * from get.
     */
    public static final Authentication anonymousAuthentication = new TokenAuthentication(false,
                                                                                         Unpooled2.g(""),
                                                                                         Collections.emptySet());
    /** What a REST request without an authentication is handled as: anonymous, as a gRPC call without one. */
    public static final Authentication DEFAULT_PRINCIPAL = anonymousAuthentication;
    /**
     * Same flag as the context-admin token, but with an empty authority set.
     */
    public static final Authentication internalAuthentication = new TokenAuthentication(true,
                                                                                        Unpooled2.g(""),
                                                                                        Collections.emptySet());


    @Override
    public Authentication get() {
        // The cast throws ClassCastException if the value stored under the key is not an
        // Authentication.
        Authentication authentication = (Authentication) GrpcMetadataKeys.AUTHENTICATION_CONTEXT_KEY.get();
        // A call with no stored value gets the shared anonymous instance, not a new object, so
        // identity checks against anonymousAuthentication hold.
        if (authentication == null) {
            return anonymousAuthentication;
        }
        return authentication;
    }
}
