/*
 * Registers an OpenAPI group, outside the production profile, that matches a set of paths and
 * marks the group's description as an unstable API.
 */
package io.obrelia.axonserver.config;

import io.obrelia.axonserver.enterprise.cluster.ClusterMetricSynchronizer;

import org.springdoc.core.models.GroupedOpenApi;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@Profile("!production")
@Configuration
public class EnterpriseSwaggerConfiguration {

    public static final String unstableApiNotice = "Unstable APIs, may change in next versions.";

    @Bean
    public GroupedOpenApi internal() {
        return GroupedOpenApi.builder().group(ClusterMetricSynchronizer.F(""))
                .displayName("")
                .addOpenApiCustomizer(
                        openApi -> {
                            // The customizer rewrites the generated info description for this
                            // group and then sets the info back on the document.
                            var info = openApi.getInfo();
                            info.setDescription(appendUnstableNotice(info.getDescription()));
                            openApi.info(info);
                        }
                )
                .pathsToMatch(ClusterMetricSynchronizer.F(""))
                .build();
    }

    /**
     * A null description gives the notice alone; otherwise "Cluster API" becomes "Cluster API", a
     * blank line, then the notice.
     */
    private String appendUnstableNotice(String description) {
        if (description == null) {
            return unstableApiNotice;
        }
        return description + "\n\n" + unstableApiNotice;
    }
}
