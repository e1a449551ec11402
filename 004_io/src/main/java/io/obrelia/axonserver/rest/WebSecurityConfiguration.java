package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.AxonServerAccessController;
import io.obrelia.axonserver.KeepNames;

import javax.sql.DataSource;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.provisioning.JdbcUserDetailsManager;
import org.springframework.security.provisioning.UserDetailsManager;

@KeepNames
@Configuration
@EnableWebSecurity
public class WebSecurityConfiguration {

    private final AxonServerAccessController accessController;

    /**
     * Set up the UserDetailsManager to use the same query as the Access Controller
     * @param dataSource The connection to the database, set up by Spring
     * @return the UserDetailsManager
     */
    @Bean
    @ConditionalOnProperty(value = "obrelia.axonserver.accesscontrol.password-disabled", havingValue = "false", matchIfMissing = true)
    UserDetailsManager userDetailManager(DataSource dataSource) {
        JdbcUserDetailsManager userDetailsManager = new JdbcUserDetailsManager(dataSource);
        userDetailsManager.setAuthoritiesByUsernameQuery(
            accessController.authoritiesByUsernameQuery());
        userDetailsManager.setUsersByUsernameQuery(
            accessController.usersByUsernameQuery());
        return userDetailsManager;
    }

    public WebSecurityConfiguration(AxonServerAccessController accessController) {
        this.accessController = accessController;
    }
}
