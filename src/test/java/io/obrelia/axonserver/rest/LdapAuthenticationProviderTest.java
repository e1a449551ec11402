/*
 * Tests two LDAP login rules without an LDAP server. The first is how an Active Directory login
 * treats a server it cannot connect to, depending on the override-connect-exception setting. The
 * second is which of a user's LDAP groups the user details context mapper of
 * EnterpriseWebSecurityConfiguration keeps as authorities. The first test builds each provider
 * straight from an LdapConfiguration. The second test asks the same security configuration for its
 * mapper twice, so the setting changed between the two calls must be seen by the second mapping.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.config.LdapConfiguration;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import org.junit.jupiter.api.Test;
import org.springframework.boot.ldap.autoconfigure.LdapProperties;
import org.springframework.ldap.core.DirContextAdapter;
import org.springframework.security.authentication.InternalAuthenticationServiceException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.ldap.userdetails.LdapUserDetailsMapper;

import javax.naming.ldap.LdapName;
import java.net.ServerSocket;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * The LDAP login's rules that run without an LDAP server.
 */
class LdapAuthenticationProviderTest {

    /**
     * An Active Directory server that can't be reached ends the login with no answer when the settings say to
     * override the connect error (so that the next provider is asked), else with the error.
     */
    @Test
    void unreachableServerIsSkippedOnlyWhenConfigured() throws Exception {
        // Binding to port 0 takes a free port from the system. Closing the socket right away
        // leaves that port, as a rule, with no listener, so the login's connect attempt is
        // refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        LdapConfiguration configuration = new LdapConfiguration();
        configuration.setAdDomain("example.org");
        configuration.setServerUrl("ldap://localhost:" + closedPort);
        configuration.setSearchFilter("(&(objectClass=user)(userPrincipalName={0}))");
        configuration.setOverrideConnectException(true);
        UsernamePasswordAuthenticationToken login = UsernamePasswordAuthenticationToken.unauthenticated("user",
                                                                                                       "secret");
        // Spring Security reads a null result from a provider as "can't decide", so a provider
        // manager goes on to ask the next provider instead of failing the login.
        assertNull(new LdapAuthenticationProvider(configuration, new LdapUserDetailsMapper()).authenticate(login));

        configuration.setOverrideConnectException(false);
        // A new provider is built with the changed setting, so the first provider's outcome is not
        // reused.
        LdapAuthenticationProvider provider = new LdapAuthenticationProvider(configuration,
                                                                             new LdapUserDetailsMapper());
        // Without the override, the connect failure reaches the caller as an
        // InternalAuthenticationServiceException rather than a null result.
        assertThrows(InternalAuthenticationServiceException.class, () -> provider.authenticate(login));
    }

    /**
     * The user's LDAP groups that the roles map does not name are dropped unless they name a context ('@') or the
     * settings keep unmapped roles.
     */
    @Test
    void unmappedGroupsAreKeptOnlyWithContextOrWhenConfigured() throws Exception {
        LdapConfiguration configuration = new LdapConfiguration();
        EnterpriseWebSecurityConfiguration security = new EnterpriseWebSecurityConfiguration(
                new MessagingPlatformConfiguration(), configuration, new LdapProperties());
        DirContextAdapter user = new DirContextAdapter(new LdapName("cn=user,dc=example,dc=org"));
        // 'ADMIN@_admin' names a context after its '@'; 'developers' names none.
        List<GrantedAuthority> groups = List.of(new SimpleGrantedAuthority("ADMIN@_admin"),
                                                new SimpleGrantedAuthority("developers"));

        // With default settings only the group that names a context survives. List.copyOf turns
        // the authorities collection into a list so that it can compare equal to List.of.
        assertEquals(List.of(new SimpleGrantedAuthority("ADMIN@_admin")),
                     List.copyOf(security.userDetailsContextMapper().mapUserFromContext(user, "user", groups)
                                         .getAuthorities()));

        configuration.setKeepUnmappedRoles(true);
        // Keeping unmapped roles lets 'developers' through as well, which gives 2 authorities.
        assertEquals(2, security.userDetailsContextMapper().mapUserFromContext(user, "user", groups)
                                .getAuthorities().size());
    }
}
