/*
 * Wraps Spring's Active Directory provider, which is built from the AD domain and the configured
 * server URLs joined into one provider URL. Authentication goes to that delegate. If the delegate
 * throws an internal service exception whose root cause is a socket error and the configuration
 * allows an override, null is returned so the authentication manager can try the next provider.
 * Every other failure is rethrown. Provider support checks and the message source are passed
 * straight to the delegate.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.enterprise.config.LdapConfiguration;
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

class AdAuthenticationProvider implements AuthenticationProvider, MessageSourceAware {

    private static final Logger auditLog = AuditLog.getLogger();

    private final LdapConfiguration configuration;
    private final ActiveDirectoryLdapAuthenticationProvider delegate;

    AdAuthenticationProvider(LdapConfiguration configuration,
                             UserDetailsContextMapper userDetailsContextMapper) {
        this.configuration = configuration;
        delegate = new ActiveDirectoryLdapAuthenticationProvider(configuration.getAdDomain(),
                                                                 assembleServerUrl(configuration));

        // Turns AD sub-error codes into specific exceptions, such as locked or expired accounts,
        // instead of one generic bad-credentials failure.
        delegate.setConvertSubErrorCodesToExceptions(true);
        // Binds with the credentials from the incoming request.
        delegate.setUseAuthenticationRequestCredentials(true);
        delegate.setSearchFilter(configuration.getSearchFilter());
        delegate.setUserDetailsContextMapper(userDetailsContextMapper);
        // As in the LDAP path, the trust file is loaded into the shared socket factory before the
        // delegate is told to use that factory.
        if (configuration.getTrustManagerFile() != null) {
            TrustManagerSocketFactory.loadTrustManagerFromFile(configuration.getTrustManagerFile());
            delegate.setContextEnvironmentProperties(TrustManagerSocketFactory.LDAP_SOCKET_FACTORY_PROPERTIES);
        }
    }

    /**
     * A throwaway LdapContextSource is used only to join the server URL array into one provider
     * URL string.
     */
    private String assembleServerUrl(LdapConfiguration configuration) {
        return new LdapContextSource()
                .assembleProviderUrlString(configuration.getServerUrlsAsArray());
    }

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        try {
            return delegate.authenticate(authentication);
        } catch (InternalAuthenticationServiceException e) {
            // Under the provider contract, null means "cannot decide", so the manager moves on.
            // With the override off, even connection failures are rethrown.
            if (isCausedBySocketException(e) && configuration.isOverrideConnectException()) {
                auditLog.info("AD connect exception overridden. Proceeding to the next authentication provider", e);

                return null;
            }

            throw e;
        }
    }

    private boolean isCausedBySocketException(InternalAuthenticationServiceException e) {
        return ExceptionUtils.getRootCause(e) instanceof SocketException;
    }

    @Override
    public boolean supports(Class<?> authentication) {
        return delegate.supports(authentication);
    }

    @Override
    public void setMessageSource(@NotNull MessageSource messageSource) {
        delegate.setMessageSource(messageSource);
    }
}
