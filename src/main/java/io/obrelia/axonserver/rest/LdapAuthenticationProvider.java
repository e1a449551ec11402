/*
 * Authenticates users against Active Directory over LDAP by wrapping Spring Security's
 * ActiveDirectoryLdapAuthenticationProvider. The constructor configures the wrapped provider once
 * from LdapConfiguration, and authenticate, supports and setMessageSource all delegate to it. One
 * failure is handled here: if an InternalAuthenticationServiceException has a SocketException as
 * its root cause and the configuration allows overriding, the failure is logged and null is
 * returned. Spring Security's ProviderManager takes a null result to mean this provider reached no
 * decision.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.config.LdapConfiguration;
import io.obrelia.axonserver.integration.CommandHandlerController;
import io.obrelia.axonserver.logging.AuditLog;
import io.obrelia.axonserver.tls.TrustManagerSocketFactory;

import java.net.SocketException;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.springframework.context.MessageSource;
import org.springframework.context.MessageSourceAware;
import org.springframework.ldap.core.support.LdapContextSource;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.InternalAuthenticationServiceException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.ldap.authentication.ad.ActiveDirectoryLdapAuthenticationProvider;
import org.springframework.security.ldap.userdetails.UserDetailsContextMapper;

class LdapAuthenticationProvider implements AuthenticationProvider, MessageSourceAware {

    private static final Logger log = AuditLog.getLogger();
    private final LdapConfiguration configuration;
    private final ActiveDirectoryLdapAuthenticationProvider provider;

    LdapAuthenticationProvider(LdapConfiguration configuration,
                               UserDetailsContextMapper userDetailsContextMapper) {
        this.configuration = configuration;
        // All configured server URLs are assembled into the single provider URL string that the AD
        // provider takes.
        this.provider = new ActiveDirectoryLdapAuthenticationProvider(configuration.getAdDomain(),
                                                                      buildProviderUrl(configuration));
        // Active Directory sub-error codes, such as an expired or locked account, are turned into
        // specific authentication exceptions instead of a generic bad-credentials failure.
        provider.setConvertSubErrorCodesToExceptions(true);
        provider.setUseAuthenticationRequestCredentials(true);
        provider.setSearchFilter(configuration.getSearchFilter());
        provider.setUserDetailsContextMapper(userDetailsContextMapper);

        // The trust manager is set up only when a file is configured.
        // TrustManagerSocketFactory.configure runs before its static environmentProperties are
        // handed to the provider.
        if (configuration.getTrustManagerFile() != null) {
            TrustManagerSocketFactory.configure(configuration.getTrustManagerFile());
            provider.setContextEnvironmentProperties(TrustManagerSocketFactory.environmentProperties);
        }
    }

    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        try {
            return provider.authenticate(authentication);
        } catch (InternalAuthenticationServiceException iase) {
            // Any other internal failure, or a socket failure when override is off, is rethrown
            // unchanged.
            if (isSocketException(iase) && configuration.isOverrideConnectException()) {
                log.info(CommandHandlerController.F(""),iase);
                return null;
            }
            throw iase;
        }
    }

    @Override
    public void setMessageSource(@NotNull MessageSource messageSource) {
        provider.setMessageSource(messageSource);
    }

    private boolean isSocketException(InternalAuthenticationServiceException iase) {
        // Only the deepest cause in the chain is checked, so a SocketException wrapped inside
        // another cause does not match. Subclasses such as ConnectException do match.
        return ExceptionUtils.getRootCause(iase) instanceof SocketException;
    }

    @Override
    public boolean supports(Class<?> authentication) {
        return provider.supports(authentication);
    }

    private String buildProviderUrl(LdapConfiguration configuration) {
        // A throwaway LdapContextSource is created only for its URL-joining helper.
        LdapContextSource ldapContextSource = new LdapContextSource();
        return ldapContextSource.assembleProviderUrlString(configuration.getServerUrlsAsArray());
    }
}
