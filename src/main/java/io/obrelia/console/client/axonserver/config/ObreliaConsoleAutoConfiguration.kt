/*
 * Enables binding of ObreliaConsoleProperties, scans the client package for components and
 * registers the legacy-property post-processor. The whole configuration is active only when an
 * authentication key is set under either the platform or the legacy prefix. That check runs while
 * configuration is parsed, so otherwise none of the scanned client beans are registered.
 */
package io.obrelia.console.client.axonserver.config

import org.springframework.boot.autoconfigure.condition.AnyNestedCondition
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty
import org.springframework.boot.context.properties.EnableConfigurationProperties
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.ComponentScan
import org.springframework.context.annotation.Conditional
import org.springframework.context.annotation.Configuration
import org.springframework.context.annotation.ConfigurationCondition
import org.springframework.core.env.Environment

@Configuration
@EnableConfigurationProperties(ObreliaConsoleProperties::class)
@Conditional(ObreliaConsoleAutoConfiguration.ConsoleOrPlatformAuthenticationCondition::class)
@ComponentScan("io.obrelia.console.client.axonserver")
class ObreliaConsoleAutoConfiguration {
    /**
     * Copies legacy obrelia.console.* values into the bound properties once binding has finished.
     */
    @Bean
    fun legacyPropertyMigrationPostProcessor(environment: Environment): LegacyPropertyMigrationPostProcessor {
        // Needs the Environment to see which prefix supplies each key.
        return LegacyPropertyMigrationPostProcessor(environment)
    }

    class ConsoleOrPlatformAuthenticationCondition : AnyNestedCondition(ConfigurationCondition.ConfigurationPhase.PARSE_CONFIGURATION) {
        @ConditionalOnProperty("obrelia.platform.authentication")
        class PlatformAuthentication

        @ConditionalOnProperty("obrelia.console.authentication")
        class ConsoleAuthentication
    }
}
