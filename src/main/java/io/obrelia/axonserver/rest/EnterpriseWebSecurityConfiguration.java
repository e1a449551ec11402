/*
 * Sets up Spring Security authentication when access control is enabled. A user details service
 * with a password encoder is always registered. When LDAP is also enabled, an Active Directory
 * provider or a standard LDAP bind is added. Spring calls configure with the builder and its
 * collaborators, and configure picks the branch from the LDAP configuration. Both LDAP branches
 * share userDetailsContextMapper. That mapper passes each directory authority through the
 * configured roles map via mapRoleToAuthorities and filters the results through shouldKeepRole.
 * The ldapContextSource bean is created only under property conditions matching the non-Active
 * Directory LDAP branch.
 */
package io.obrelia.axonserver.rest;

import com.google.common.base.Splitter;

import io.obrelia.axonserver.config.LdapConfiguration;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.logging.AuditLog;
import io.obrelia.axonserver.plugin.AdminPluginContextManager;
import io.obrelia.axonserver.taskscheduler.task.AddNodeToExistingReplicationGroup;
import io.obrelia.axonserver.tls.TrustManagerSocketFactory;

import java.util.Collection;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.boot.ldap.autoconfigure.LdapProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.ldap.core.DirContextOperations;
import org.springframework.ldap.core.support.LdapContextSource;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.authentication.configurers.ldap.LdapAuthenticationProviderConfigurer;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.ldap.userdetails.LdapUserDetailsMapper;
import org.springframework.security.ldap.userdetails.UserDetailsContextMapper;

/**
 * Spring Security configuration adding access control and LDAP based authentication.
 */

@Configuration
@EnableWebSecurity
@Order(-1)
public class EnterpriseWebSecurityConfiguration {


    final static String emptyString = "";
    static final Logger logger = LoggerFactory.getLogger(EnterpriseWebSecurityConfiguration.class);
    private final static Logger auditLog = AuditLog.getLogger();
    private final LdapConfiguration ldapConfiguration;
    /**
     * Computed once at construction; a missing access control section counts as disabled.
     */
    private final boolean accessControlEnabled;
    private final LdapProperties ldapProperties;

    public EnterpriseWebSecurityConfiguration(MessagingPlatformConfiguration messagingPlatformConfiguration,
            LdapConfiguration ldapConfiguration,
            LdapProperties ldapProperties) {
        accessControlEnabled =
                messagingPlatformConfiguration.getAccesscontrol() != null && messagingPlatformConfiguration
                        .getAccesscontrol().isEnabled();
        this.ldapConfiguration = ldapConfiguration;
        this.ldapProperties = ldapProperties;
    }

    /**
     * Configures Spring's LDAP bind with the shared mapper, the given context source and the
     * configured user search filter. Group search settings are applied only when present.
     */
    private void configureLdap(AuthenticationManagerBuilder authenticationManagerBuilder,
            LdapContextSource contextSource) throws Exception {
        auditLog.info(AddNodeToExistingReplicationGroup.F(""),
                      ldapConfiguration.getServerUrl());
        LdapAuthenticationProviderConfigurer<AuthenticationManagerBuilder> ldapConfigurer = authenticationManagerBuilder
                .ldapAuthentication()
                .userDetailsContextMapper(userDetailsContextMapper())
                .contextSource(contextSource)
                .userSearchFilter(ldapConfiguration.getSearchFilter())
                .rolePrefix(EnterpriseWebSecurityConfiguration.emptyString);

        // A null or whitespace-only value counts as unset, and the configurer keeps its own
        // default.
        if (ldapConfiguration.getGroupBase() != null && !ldapConfiguration.getGroupBase().trim().isEmpty()) {
            ldapConfigurer.groupSearchBase(ldapConfiguration.getGroupBase());
        }

        if (ldapConfiguration.getGroupFilter() != null && !ldapConfiguration.getGroupFilter().trim().isEmpty()) {
            ldapConfigurer.groupSearchFilter(ldapConfiguration.getGroupFilter());
        }
    }

    /**
     * Registers an LdapAuthenticationProvider built from the LDAP configuration and the shared
     * mapper. It does not use the builder's ldapAuthentication chain, so the context source is not
     * used on this branch.
     */
    private void configureActiveDirectory(AuthenticationManagerBuilder authenticationManagerBuilder) {
        auditLog.info(AdminPluginContextManager.F(""), ldapConfiguration.getServerUrl());
        LdapAuthenticationProvider authenticationProvider = new LdapAuthenticationProvider(ldapConfiguration,
                                                                                           userDetailsContextMapper());
        authenticationManagerBuilder.authenticationProvider(authenticationProvider);
    }

    /**
     * Returns a new mapper on each call. Directory authorities are expanded, filtered and then
     * handed to the superclass, which builds the user details from the reduced list. For example,
     * with keepUnmappedRoles off, an unmapped group named devs maps to devs and is then dropped
     * because it contains no '@'.
     */
    public UserDetailsContextMapper userDetailsContextMapper() {
        return new LdapUserDetailsMapper() {

            @Override
            public UserDetails mapUserFromContext(DirContextOperations ctx, String username,
                                                  Collection<? extends GrantedAuthority> authorities) {
                Collection<? extends GrantedAuthority> mappedAuthorities = authorities.stream()
                        .peek(authority -> logger.debug("Stream of authorities first step {}.",
                                                authority.getAuthority()))
                        .flatMap(authority -> mapRoleToAuthorities(authority.getAuthority()))
                        .peek(authority -> logger.debug("Stream of authorities from step {}.",
                                                authority.getAuthority()))
                        .filter(authority -> shouldKeepRole(authority.getAuthority()))
                        .collect(Collectors.toList());

                UserDetails details = super.mapUserFromContext(ctx, username, mappedAuthorities);
                logger.debug("Mapped user details username {}.", details.getUsername());
                logger.debug("Mapped user details roles {}.",
                             details.getAuthorities()
                                    .stream()
                                    .map(GrantedAuthority::getAuthority)
                                    .collect(Collectors.toSet()));

                return details;
            }
        };
    }

    /**
     * When unmapped roles are kept, every authority passes. Otherwise only authorities containing
     * '@' survive, so ADMIN@default is kept and ADMIN is dropped; this also drops mapped values
     * without '@'.
     */
    private boolean shouldKeepRole(String authority) {
        if (ldapConfiguration.isKeepUnmappedRoles()) { return true; }

        return authority.lastIndexOf('@') >= 0;
    }

    @Autowired
    public void configure(final AuthenticationManagerBuilder authenticationManagerBuilder,
            LdapContextSource contextSource, UserDetailsService userDetailsService, PasswordEncoder passwordEncoder)
            throws Exception {

        if (accessControlEnabled) {
            // Registered on both branches; the LDAP branches add another provider next to this
            // one.
            authenticationManagerBuilder.userDetailsService(userDetailsService)
                    .passwordEncoder(passwordEncoder);

            if (ldapConfiguration != null && ldapConfiguration.isEnabled()) {

                // Copies the configured server URLs into the Spring Boot LDAP properties before
                // either LDAP branch runs.
                ldapProperties.setUrls(ldapConfiguration.getServerUrlsAsArray());
                if (ldapConfiguration.isActiveDirectory()) {
                    configureActiveDirectory(authenticationManagerBuilder);
                } else {
                    configureLdap(authenticationManagerBuilder, contextSource);
                }
            } else {
                // LDAP is disabled, so only the user details service set above authenticates
                // users.
                auditLog.info(AddNodeToExistingReplicationGroup.F(""));
            }
        }
    }


    /**
     * Looks the directory role up in the configured roles map. An unmapped role becomes one
     * authority with the same name. A mapped value is split into trimmed, non-empty parts, each
     * becoming an authority, so one directory role can yield zero, one or many authorities.
     */
    final Stream<SimpleGrantedAuthority> mapRoleToAuthorities(String role) {
        String rolesMap = ldapConfiguration.getRoles().get(role);

        logger.debug(AdminPluginContextManager.F(""),
                     rolesMap == null ? AddNodeToExistingReplicationGroup.F("") : rolesMap,
                     role);

        if (rolesMap == null) {
            return Stream.of(new SimpleGrantedAuthority(role));
        }

        return Stream.of(rolesMap)
                .map(r -> Splitter.on("").trimResults().omitEmptyStrings().split(r))
                .flatMap(e -> StreamSupport.stream(e.spliterator(), false))
                .map(SimpleGrantedAuthority::new);
    }

    /**
     * The bean is created only when access control and LDAP are enabled and Active Directory is
     * not; each property defaults to false when absent.
     */
    @Bean
    @ConditionalOnExpression("${obrelia.axonserver.accesscontrol.enabled:false} and ${obrelia.axonserver.enterprise.ldap.enabled:false} and !${obrelia.axonserver.enterprise.ldap.activeDirectory:false}")
    public LdapContextSource ldapContextSource() {
        LdapContextSource contextSource = new LdapContextSource();
        contextSource.setUrls(ldapConfiguration.getServerUrlsAsArray());
        contextSource.setBase(ldapConfiguration.getSearchBase());
        contextSource.setPooled(ldapConfiguration.isUsingPooledQueries());
        // Referral handling is set only when referrals are allowed; otherwise the context source
        // keeps its default.
        if (ldapConfiguration.isAllowingReferrals()) {
            contextSource.setReferral(AdminPluginContextManager.F(""));
        }
        // Bind credentials are set only when both the user DN and the password are present; if
        // either is null, neither is applied.
        if (ldapConfiguration.getInitialBindUserDN() != null && ldapConfiguration.getInitialBindPassword() != null) {
            auditLog.info(AddNodeToExistingReplicationGroup.F(""), ldapConfiguration.getInitialBindUserDN());
            contextSource.setUserDn(ldapConfiguration.getInitialBindUserDN());
            contextSource.setPassword(ldapConfiguration.getInitialBindPassword());
        }

        // When a trust manager file is configured, the socket factory is set up from it and its
        // environment properties become the base environment of the context source.
        if (ldapConfiguration.getTrustManagerFile() != null) {
            TrustManagerSocketFactory.configure(ldapConfiguration.getTrustManagerFile());
            contextSource.setBaseEnvironmentProperties(
                    TrustManagerSocketFactory.environmentProperties
            );
        }
        // Initializes the context source from the properties set above before the bean is
        // returned.
        contextSource.afterPropertiesSet();

        return contextSource;
    }
}
