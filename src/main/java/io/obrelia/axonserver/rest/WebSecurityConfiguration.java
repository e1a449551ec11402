/*
 * Spring Security setup that builds the web security filter chain and, unless password login is
 * disabled by property, a JDBC-backed user store whose queries come from the access controller.
 * securityFilterChain uses an alternative configurer if one was given through setAltConfigurer,
 * otherwise a WebSecurityConfigurer built from the platform configuration and the access
 * controller. The setter only has effect if it runs before Spring creates that bean.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.AxonServerAccessController;
import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;

import javax.sql.DataSource;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.provisioning.JdbcUserDetailsManager;
import org.springframework.security.provisioning.UserDetailsManager;
import org.springframework.security.web.SecurityFilterChain;

@KeepNames
@Configuration
@EnableWebSecurity
public class WebSecurityConfiguration {

    private final AxonServerAccessController accessController;
    private final MessagingPlatformConfiguration configuration;
    /**
     * Stays null unless setAltConfigurer is called; null selects the server's own configurer.
     */
    private WebSecurityConfigurer altConfigurer;

    /**
     * Set up the UserDetailsManager to use the same query as the Access Controller
     * @param dataSource The connection to the database, set up by Spring
     * @return the UserDetailsManager
     */
    @Bean
    @ConditionalOnProperty(value = "obrelia.axonserver.accesscontrol.password-disabled", havingValue = "false", matchIfMissing = true)
    UserDetailsManager userDetailManager(DataSource dataSource) {
        // Both queries come from the access controller, so the user store reads users and
        // authorities with the same queries the access controller defines.
        JdbcUserDetailsManager userDetailsManager = new JdbcUserDetailsManager(dataSource);
        userDetailsManager.setAuthoritiesByUsernameQuery(
            accessController.authoritiesByUsernameQuery());
        userDetailsManager.setUsersByUsernameQuery(
            accessController.usersByUsernameQuery());
        return userDetailsManager;
    }

    /**
     * The main filter chain: the alternative configurer's where one is set (OAuth2 login), else the server's own.
     */
    @Bean
    SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
        // A new WebSecurityConfigurer is created on each call when no alternative is set; Spring
        // calls this bean method once per context.
        WebSecurityConfigurer configurer = altConfigurer != null ? altConfigurer
                : new WebSecurityConfigurer(configuration, accessController);
        return configurer.securityFilterChain(http);
    }

    /**
     * Replacing the configurer after securityFilterChain has been built does not change the chain
     * already created.
     */
    public void setAltConfigurer(WebSecurityConfigurer altConfigurer) {
        this.altConfigurer = altConfigurer;
    }

    public WebSecurityConfiguration(AxonServerAccessController accessController,
                                    MessagingPlatformConfiguration configuration) {
        this.accessController = accessController;
        this.configuration = configuration;
    }
}
