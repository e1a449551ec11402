/*
 * Converts a Spring Security Authentication to a JSON string and back, and defines keys under
 * which such a string can be kept in a gRPC Context or in call Metadata. serialize writes the
 * object's bean properties with Jackson, while deserialize always rebuilds a
 * ForwardedAuthentication whose principal and authorities become the nested ForwardedPrincipal and
 * ForwardedGrantedAuthority holders. Both methods return null for null input or when Jackson
 * fails, logging a warning in the failure case.
 */
package io.obrelia.axonserver.enterprise.messaging.event;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.enterprise.cluster.SubscriptionSynchronizer;
import io.obrelia.axonserver.enterprise.config.AxonServerEnterpriseProperties;
import io.grpc.Context;
import io.grpc.Metadata;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;

public class AuthenticationSerializer {

    /**
     * Key for reading or attaching the serialized authentication string on a gRPC Context; its
     * name comes from SubscriptionSynchronizer.decodeString.
     */
    public static final Context.Key<String> AUTHENTICATION_CONTEXT_KEY =
            Context.key(SubscriptionSynchronizer.decodeString(""));
    /**
     * Metadata header key using the ASCII string marshaller, so the header value is handled as a
     * plain text string.
     */
    public static final Metadata.Key<String> AUTHENTICATION_METADATA_KEY =
            Metadata.Key.of(AxonServerEnterpriseProperties.decodeString(""), Metadata.ASCII_STRING_MARSHALLER);
    private static final Logger LOGGER = LoggerFactory.getLogger(AuthenticationSerializer.class);
    /**
     * One mapper is shared by serialize and deserialize; Jackson's ObjectMapper may be used
     * concurrently once configured, and it gets no extra configuration here.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();

    public String serialize(Authentication authentication) {
        if (authentication == null) {
            return null;
        }
        try {
            // Jackson walks the public getters of the runtime class, so the JSON holds whatever
            // properties that implementation exposes, not only the fields of
            // ForwardedAuthentication.
            return objectMapper.writeValueAsString(authentication);
        } catch (JsonProcessingException e) {
            LOGGER.warn(AxonServerEnterpriseProperties.decodeString(""), e);
        }
        return null;
    }

    public Authentication deserialize(String serialized) {
        if (serialized == null) {
            return null;
        }
        try {
            // The target type is fixed, whatever class produced the JSON. For example,
            // {"name":"u","authorities":[{"authority":"A"}],"x":1} gives name "u" and one
            // ForwardedGrantedAuthority "A"; "x" is dropped because of ignoreUnknown.
            return objectMapper.readValue(serialized, ForwardedAuthentication.class);
        } catch (IOException e) {
            LOGGER.warn(SubscriptionSynchronizer.decodeString(""), serialized, e);
        }
        return null;
    }

    @KeepNames
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ForwardedAuthentication implements Authentication {

        private boolean authenticated;
        private String name;
        /**
         * Only the principal's name survives the round trip.
         */
        private ForwardedPrincipal principal;
        private List<ForwardedGrantedAuthority> authorities;
        private Map<String, String> details;
        private String credentials;

        @Override
        public Collection<? extends GrantedAuthority> getAuthorities() {
            return authorities;
        }

        @Override
        public Object getCredentials() {
            return null;
        }

        @Override
        public Object getDetails() {
            return details;
        }

        @Override
        public Object getPrincipal() {
            return principal;
        }

        @Override
        public boolean isAuthenticated() {
            return authenticated;
        }

        @Override
        public void setAuthenticated(boolean authenticated) throws IllegalArgumentException {
            this.authenticated = authenticated;
        }

        @Override
        public String getName() {
            return name;
        }

        public void setAuthorities(List<ForwardedGrantedAuthority> authorities) {
            this.authorities = authorities;
        }

        public void setDetails(Map<String, String> details) {
            this.details = details;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrincipal(ForwardedPrincipal principal) {
            this.principal = principal;
        }

        public void setCredentials(String credentials) {
            this.credentials = credentials;
        }
    }

    @KeepNames
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ForwardedPrincipal {

        private String name;

        public ForwardedPrincipal(String name) {
            this.name = name;
        }

        /**
         * The no-argument constructor lets Jackson create the object before calling setName.
         */
        public ForwardedPrincipal() {
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    @KeepNames
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ForwardedGrantedAuthority implements GrantedAuthority {

        private String authority;

        @Override
        public String getAuthority() {
            return authority;
        }

        public void setAuthority(String authority) {
            this.authority = authority;
        }
    }
}
