/*
 * When access control is on, sets up web authentication: a user-details service with its password
 * encoder is registered, and if LDAP is also enabled, either an Active Directory provider or a
 * plain LDAP bind provider is added. The plain LDAP path uses the context source bean, which is
 * created only under matching property conditions. Both directory paths share one details mapper.
 * The mapper turns directory group names into authorities through the configured role map and
 * drops names without '@' unless unmapped roles are kept.
 */
package io.obrelia.axonserver.rest;

import com.google.common.base.Splitter;

import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.enterprise.config.LdapConfiguration;
import io.obrelia.axonserver.logging.AuditLog;
import io.obrelia.axonserver.tls.TrustManagerSocketFactory;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.boot.autoconfigure.ldap.LdapProperties;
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
 * Security configuration for AxonServer Enterprise edition.
 * Contains LDAP integration and authorities mapping.
 */
@Order(-1)
@Configuration
@EnableWebSecurity
public class EnterpriseWebSecurityConfiguration {

    /**
     * Splits a mapped role list in groupNameToAuthorities; for example "ADMIN@ctx, ,READ@ctx"
     * yields two authorities, because parts are trimmed and empty parts skipped.
     */
    static final String ROLE_SEPARATOR = ",";
    private static final Logger logger = LoggerFactory.getLogger(EnterpriseWebSecurityConfiguration.class);
    private static final Logger auditLog = AuditLog.getLogger();
    private final boolean accessControlEnabled;
    private final LdapConfiguration ldap;
    private final LdapProperties ldapProperties;

    public EnterpriseWebSecurityConfiguration(MessagingPlatformConfiguration conf,
                                              LdapConfiguration ldap,
                                              LdapProperties ldapProperties) {
        // A missing access-control section counts as disabled, so configureGlobal then registers
        // no provider at all.
        accessControlEnabled = conf.getAccesscontrol() != null && conf.getAccesscontrol().isEnabled();
        this.ldap = ldap;
        this.ldapProperties = ldapProperties;
    }

    /**
     * Spring calls this with the global builder. The directory branch runs only inside the
     * access-control branch, so LDAP settings have no effect while access control is off.
     */
    @Autowired
    public void configureGlobal(AuthenticationManagerBuilder auth,
                                LdapContextSource contextSource,
                                UserDetailsService userDetailsService,
                                PasswordEncoder encoder) throws Exception {
        if (accessControlEnabled) {
            auth.userDetailsService(userDetailsService).passwordEncoder(encoder);
            if (ldap != null && ldap.isEnabled()) {
                // Copies the configured server list into Spring's shared LdapProperties before
                // either directory provider is set up.
                ldapProperties.setUrls(ldap.getServerUrlsAsArray());

                if (ldap.isActiveDirectory()) {
                    configureAD(auth);
                } else {
                    configureLDAP(auth, contextSource);
                }
            } else {
                auditLog.info("LDAP authentication disabled.");
            }
        }
    }

    private void configureAD(AuthenticationManagerBuilder auth) {
        auditLog.info("Configuring LDAP authentication, using AD server at: {}", ldap.getServerUrl());
        // The AD provider gets the same mapper as the LDAP path, so AD groups go through the same
        // role map and filter.
        auth.authenticationProvider(new AdAuthenticationProvider(ldap, userDetailsContextMapper()));
    }

    private void configureLDAP(AuthenticationManagerBuilder auth,
                               LdapContextSource contextSource) throws Exception {
        auditLog.info("Configuring LDAP authentication, using LDAP server at: {}", ldap.getServerUrl());

        // An empty role prefix keeps group names free of Spring's default "ROLE_" prefix, so they
        // can be looked up as keys in the role map.
        LdapAuthenticationProviderConfigurer<AuthenticationManagerBuilder> configurer = auth
                .ldapAuthentication()
                .userDetailsContextMapper(userDetailsContextMapper())
                .contextSource(contextSource)
                .userSearchFilter(ldap.getSearchFilter())
                .rolePrefix("");

        // A null or blank group base or filter is skipped, leaving the configurer's own defaults
        // in place.
        if (ldap.getGroupBase() != null && !ldap.getGroupBase().trim().isEmpty()) {
            configurer.groupSearchBase(ldap.getGroupBase());
        }

        if (ldap.getGroupFilter() != null && !ldap.getGroupFilter().trim().isEmpty()) {
            configurer.groupSearchFilter(ldap.getGroupFilter());
        }
    }

    /**
     * This context source is created only when access control and LDAP are enabled and active
     * directory is not. Each property defaults to false when unset.
     */
    @Bean
    @ConditionalOnExpression("${obrelia.axonserver.accesscontrol.enabled:false} and "
                                     + "${obrelia.axonserver.enterprise.ldap.enabled:false} and "
                                     + "!${obrelia.axonserver.enterprise.ldap.activeDirectory:false}")
    public LdapContextSource ldapContextSource() {
        // Built from the LDAP configuration: server URLs, search base, pooling and referral
        // handling.
        LdapContextSource contextSource = new LdapContextSource();

        contextSource.setUrls(ldap.getServerUrlsAsArray());
        contextSource.setBase(ldap.getSearchBase());
        contextSource.setPooled(ldap.isUsingPooledQueries());
        // Only when referrals are allowed is "follow" set; otherwise the JNDI default applies.
        if (ldap.isAllowingReferrals()) {
            contextSource.setReferral("follow");
        }

        // Both DN and password must be present; if either is null, no bind credentials are set on
        // the source.
        if (ldap.getInitialBindUserDN() != null && ldap.getInitialBindPassword() != null) {
            auditLog.info("Performing initial bind as '{}'.", ldap.getInitialBindUserDN());
            contextSource.setUserDn(ldap.getInitialBindUserDN());
            contextSource.setPassword(ldap.getInitialBindPassword());
        }

        // The trust material is loaded into the shared socket factory before the environment
        // properties that name that factory are attached.
        if (ldap.getTrustManagerFile() != null) {
            TrustManagerSocketFactory.loadTrustManagerFromFile(ldap.getTrustManagerFile());
            contextSource.setBaseEnvironmentProperties(TrustManagerSocketFactory.LDAP_SOCKET_FACTORY_PROPERTIES);
        }

        // Called here so that the hand-built source is initialised before it is returned.
        contextSource.afterPropertiesSet();

        return contextSource;
    }

    /**
     * A group with no entry in the role map passes through as its own authority. A mapped value is
     * split on commas. For example, with "admins" mapped to "ADMIN@default, READ@default", the
     * group "admins" yields two authorities, while an unmapped "devs" yields "devs".
     */
    private Stream<SimpleGrantedAuthority> groupNameToAuthorities(String groupName) {
        String roles = ldap.getRoles().get(groupName);
        logger.debug("Found roles: {} for group {}", roles == null ? "none" : roles, groupName);

        if (roles == null) {
            return Stream.of(new SimpleGrantedAuthority(groupName));
        }

        return Stream.of(roles)
                     .map(it -> Splitter.on(ROLE_SEPARATOR)
                                        .trimResults()
                                        .omitEmptyStrings()
                                        .split(it))
                     .flatMap(iterable -> StreamSupport.stream(iterable.spliterator(), false))
                     .map(SimpleGrantedAuthority::new);
    }

    /**
     * When unmapped roles are not kept, only names containing '@' pass; in the example above
     * "devs" is dropped and "ADMIN@default" is kept.
     */
    private boolean isValidRoleName(String role) {
        return ldap.isKeepUnmappedRoles() || role.lastIndexOf('@') >= 0;
    }

    /**
     * Each raw group authority is expanded through the role map, then filtered by isValidRoleName,
     * before the standard mapper builds the user.
     */
    public UserDetailsContextMapper userDetailsContextMapper() {
        return new LdapUserDetailsMapper() {
            @Override
            public UserDetails mapUserFromContext(DirContextOperations ctx,
                                                  String username,
                                                  Collection<? extends GrantedAuthority> authorities) {
                logger.debug("Found user: {} with authorities: {}", username, authorities);

                List<SimpleGrantedAuthority> roles = authorities.stream()
                                                                .flatMap(auth -> groupNameToAuthorities(auth
                                                                                                                .getAuthority()))
                                                                .filter(r -> isValidRoleName(r.getAuthority()))
                                                                .collect(Collectors.toList());
                logger.debug("User '{}' is granted {}.", username, roles);

                // The standard mapper builds the user details from the filtered list instead of
                // the raw group authorities.
                return super.mapUserFromContext(ctx, username, roles);
            }
        };
    }
}
