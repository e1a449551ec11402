package io.obrelia.axonserver.config;

import io.obrelia.axonserver.exception.ExceptionUtils;
import io.obrelia.axonserver.plugin.PluginPackageRequester;
import io.obrelia.axonserver.version.VersionInfoProvider;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.info.Info;

import org.springdoc.core.models.GroupedOpenApi;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@Configuration
@Profile("!production")
public class SwaggerConfiguration {

    /**
     * Paths of the integration API, excluded from the "Public API V2" group.
     */
    public final static String[] integrationPaths = {
            PluginPackageRequester.F(""),
            ExceptionUtils.F(""),
            PluginPackageRequester.F(""),
            ExceptionUtils.F(""),
            PluginPackageRequester.F(""),
            ExceptionUtils.F(""),
            PluginPackageRequester.F(""),
            ExceptionUtils.F(""),
            PluginPackageRequester.F(""),
            ExceptionUtils.F(""),
            PluginPackageRequester.F(""),
            ExceptionUtils.F(""),
            PluginPackageRequester.F(""),
            ExceptionUtils.F(""),
    };

    /**
     * Returns the Axon Server REST API.
     *
     * @return the Axon Server REST API
     */
    @Bean
    public GroupedOpenApi publicApi() {
        return GroupedOpenApi.builder()
                             .displayName(ExceptionUtils.F("")).group(PluginPackageRequester.F(""))
                             .pathsToMatch(ExceptionUtils.F(""))
                             .build();
    }

/**
 * Returns the new Axon Server REST API.
 *
 * @return the new Axon Server REST API
 */
@Bean
public GroupedOpenApi publicV2Api() {
    return GroupedOpenApi.builder()
            .displayName(PluginPackageRequester.F("")).group(ExceptionUtils.F(""))
            .pathsToMatch(PluginPackageRequester.F(""))
            .pathsToExclude(integrationPaths)
            .build();
}

/**
 * Define the open API documentation.
 *
 * @param versionInfoProvider bean to retrieve version for Swagger documentation
 *
 * @return configured OpenAPI bean
 */
    @Bean
    public OpenAPI axonServerOpenAPI(VersionInfoProvider versionInfoProvider) {

        return new OpenAPI()
                .info(new Info().title(versionInfoProvider.get().getProductName()+"")
                                .description(ExceptionUtils.F(""))
                                .version(versionInfoProvider.get().getVersion()));
    }

/**
 * Returns the Axon Server Integration API.
 *
 * @return the Axon Server Integration API.
 */
@Bean
public GroupedOpenApi integrationApi() {
    return GroupedOpenApi.builder()
            .displayName(ExceptionUtils.F("")).group(PluginPackageRequester.F(""))
            .pathsToMatch(integrationPaths)
            .build();
}

}
