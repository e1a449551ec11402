/*
 * Principal produced by an OAuth2 login. It combines the local admin user's name and roles with
 * the identity provider's attributes. It implements OAuth2User, UserDetails and Authentication
 * together, so one object serves as the user, the principal and the authentication token. It holds
 * no password or credentials, and getName, getUsername and getPrincipal all return the local
 * username.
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
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.oauth2.core.user.OAuth2User;

public class OAuth2UserPrincipal implements OAuth2User, UserDetails, Authentication {


    private final Map<String, Object> attributes;

    private final Collection<? extends GrantedAuthority> authorities;

    private final String username;

    public static OAuth2UserPrincipal create(AdminUser user, OAuth2User oAuth2User) {
        // Each role becomes one authority of the form role@context. For example, role ADMIN in
        // context default gives "ADMIN@default".
        List<GrantedAuthority> authorities = user.getRoles().stream()
                    .map(role -> new SimpleGrantedAuthority(role.getRole() + "@" + role.getContext()))
                    .collect(Collectors.toList());

        // The principal takes the local user's name, while the attributes come from the provider.
        return new OAuth2UserPrincipal(user.getUserName(), authorities, oAuth2User.getAttributes());
    }

    public OAuth2UserPrincipal(String username, Collection<? extends GrantedAuthority> authorities,
                               Map<String, Object> attributes) {
        this.username = username;
        this.authorities = authorities;
        this.attributes = attributes;
    }

    @Override
    public String toString() {
        return username + " (" + authorities + ")" + attributes;
    }

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        return authorities;
    }

    public String getName() {
        return username;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public Object getPrincipal() {
        return username;
    }

    @Override
    public Object getCredentials() {
        // No credentials are kept in this object.
        return null;
    }

    @Override
    public Object getDetails() {
        // The provider's attribute map doubles as the authentication details.
        return attributes;
    }

    @Override
    public Map<String, Object> getAttributes() {
        return attributes;
    }


    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public boolean isAccountNonExpired() {
        return true;
    }

    @Override
    public boolean isAccountNonLocked() {
        // An account without authorities counts as locked, which matches OAuth2CustomUserService
        // refusing users with no roles.
        return !authorities.isEmpty();
    }

    @Override
    public boolean isCredentialsNonExpired() {
        return true;
    }

    @Override
    public void setAuthenticated(boolean b) throws IllegalArgumentException {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isAuthenticated() {
        // Always returns true, so holding this object counts as being logged in.
        return true;
    }
}
