/*
 * Wraps the provider's OidcUser together with the local username and role-based authorities, so
 * one object serves both as the OIDC user and as the Authentication. Claims, attributes, user info
 * and the ID token are delegated to the wrapped user. The name, principal and authorities come
 * from the local admin user passed to create.
 */
package io.obrelia.axonserver.oauth2;

import io.obrelia.axonserver.configuration.admin.AdminUser;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.oauth2.core.oidc.OidcIdToken;
import org.springframework.security.oauth2.core.oidc.OidcUserInfo;
import org.springframework.security.oauth2.core.oidc.user.OidcUser;

/**
 * Provides the principal for OIDC-compliant OAuth providers.
 *
 */
public class OidcUserPrincipal implements OidcUser, Authentication {

    private final OidcUser oidcUser;
    private final Collection<? extends GrantedAuthority> authorities;
    private final String name;

    /**
     * Returns the local username string, not the wrapped OidcUser.
     */
    public Object getPrincipal() {
        return this.name;
    }

    /**
     * Always reports authenticated, and setAuthenticated ignores its argument, so this cannot be
     * switched off.
     */
    public boolean isAuthenticated() {
        return true;
    }

    public Map<String, Object> getAttributes() {
        return oidcUser.getAttributes();
    }

    public Collection<? extends GrantedAuthority> getAuthorities() {
        return this.authorities;
    }

    public String getName() {
        return this.name;
    }

    public void setAuthenticated(boolean b) throws IllegalArgumentException {

    }


    public Object getDetails() {
        return oidcUser.getUserInfo();
    }

    public Map<String, Object> getClaims() {
        return oidcUser.getClaims();
    }

    public OidcUserInfo getUserInfo() {
        return oidcUser.getUserInfo();
    }

    public OidcIdToken getIdToken() {
        return oidcUser.getIdToken();
    }


    /**
     * Each role becomes an authority named role@context, so role ADMIN in context default gives
     * ADMIN@default. A user without roles yields an empty list.
     */
    public static OidcUser create(AdminUser user, OidcUser oidcUser) {
        List<GrantedAuthority> authorities = user.getRoles().stream()
                                                 .map(role -> new SimpleGrantedAuthority(
                                                         role.getRole() + "@" + role.getContext()))
                                                 .collect(Collectors.toList());
        return new OidcUserPrincipal(user.getUserName(),
                                     authorities,
                                     oidcUser);
    }

    /**
     * No secret is held here; the provider's tokens are reached through getIdToken.
     */
    public Object getCredentials() {
        return null;
    }

    /**
     * The constructor is private, so instances are built only through create.
     */
    private OidcUserPrincipal(String name,
                              Collection<? extends GrantedAuthority> authorities,
                              OidcUser oidcUser) {
        this.name = name;
        this.authorities = authorities;
        this.oidcUser = oidcUser;
    }
}
