/*
 * Registers one BCrypt encoder as a Spring bean, so every injection point hashes and matches
 * passwords with the same algorithm.
 */
package io.obrelia.axonserver.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * The encoder of user passwords, shared by the user store, the gRPC user authentication and the web login.
 */
@Configuration
public class PasswordEncoderConfiguration {

    /**
     * Uses BCrypt's default strength. Each hash carries its own salt, so matching needs no extra
     * state.
     */
    @Bean
    public PasswordEncoder passwordEncoder() {
        return new BCryptPasswordEncoder();
    }
}
