/*
 * Wraps an OIDC user so that one object serves as both the principal and its Authentication, with
 * identity and authorities taken from the local account rather than the provider. Claims, user
 * info, ID token and attributes are delegated to the wrapped OidcUser, while the name and
 * principal are the local user name. Instances are created only through fromOidcUser.
 */
package io.obrelia.axonserver.enterprise.config.oauth2;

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

public class OidcUserPrincipal implements OidcUser, Authentication {

    private final String userName;
    private final List<GrantedAuthority> authorities;
    private final OidcUser oidcUser;

    private OidcUserPrincipal(String userName, List<GrantedAuthority> authorities, OidcUser oidcUser) {
        this.userName = userName;
        this.authorities = authorities;
        this.oidcUser = oidcUser;
    }

    public static OidcUser fromOidcUser(AdminUser user, OidcUser oidcUser) {
        // Each local role becomes one authority of the form role@context; for example, role READ
        // in context default gives READ@default.
        List<GrantedAuthority> authorities = user.getRoles().stream().map( r -> new SimpleGrantedAuthority(r.getRole() + "@" + r.getContext())).collect(Collectors.toList());
        return new OidcUserPrincipal(user.getUserName(), authorities, oidcUser );
    }

    @Override
    public Object getCredentials() {
        // No credentials are kept here; tokens are reached only through the wrapped OidcUser.
        return null;
    }

    @Override
    public Object getDetails() {
        // The details are the provider's user info, not the local account.
        return oidcUser.getUserInfo();
    }

    @Override
    public Object getPrincipal() {
        // The local account's stored name, so its case may differ from the preferred username sent
        // by the provider.
        return userName;
    }

    @Override
    public boolean isAuthenticated() {
        // Always reports true, whatever is passed to setAuthenticated.
        return true;
    }

    @Override
    public void setAuthenticated(boolean isAuthenticated) throws IllegalArgumentException {

    }


    @Override
    public Map<String, Object> getClaims() {
        return oidcUser.getClaims();
    }

    @Override
    public OidcUserInfo getUserInfo() {
        return oidcUser.getUserInfo();
    }

    @Override
    public OidcIdToken getIdToken() {
        return oidcUser.getIdToken();
    }

    @Override
    public Map<String, Object> getAttributes() {
        return oidcUser.getAttributes();
    }

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        return authorities;
    }

    @Override
    public String getName() {
        return userName;
    }

}
