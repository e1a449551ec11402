/*
 * Boots the server with auto-configuration and @Scheduled methods enabled, scanning both base
 * packages for components and the server package for JPA repositories. The component scan keeps
 * Spring Boot's usual type and auto-configuration exclude filters. It also skips every class
 * annotated @SpringBootConfiguration (this class included, which is registered already as the
 * source), ExportRunner, and every class whose full name matches OLDER_COPIES. The regex must
 * match the whole name: io.obrelia.axonserver.enterprise.jpa.Foo is skipped,
 * io.obrelia.axonserver.jpa.Foo is not. The repository scan uses the same pattern, so both scans
 * keep the same copy.
 */
package io.obrelia.axonserver;

import java.time.Clock;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.AutoConfigurationExcludeFilter;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.context.TypeExcludeFilter;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.FilterType;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * Start class of the server. It scans the server's packages and leaves out the older copy of each
 * class that stands twice (so that no two beans share a name), the export tool's runner and any other
 * start class (the export tool is its own program).
 */
@SpringBootConfiguration
@EnableAutoConfiguration
@EnableScheduling
@ComponentScan(basePackages = {"io.obrelia.axonserver", "io.obrelia.streams"},
        excludeFilters = {
                @ComponentScan.Filter(type = FilterType.CUSTOM, classes = TypeExcludeFilter.class),
                @ComponentScan.Filter(type = FilterType.CUSTOM, classes = AutoConfigurationExcludeFilter.class),
                @ComponentScan.Filter(type = FilterType.ANNOTATION, classes = SpringBootConfiguration.class),
                @ComponentScan.Filter(type = FilterType.REGEX, pattern = {
                        "io\\.obrelia\\.axonserver\\.ExportRunner",
                        ServerApplication.OLDER_COPIES})
        })
@EnableJpaRepositories(basePackages = "io.obrelia.axonserver",
        excludeFilters = @ComponentScan.Filter(type = FilterType.REGEX, pattern = ServerApplication.OLDER_COPIES))
public class ServerApplication {

    /**
     * Classes of which a fuller copy stands under another package.
     */
    static final String OLDER_COPIES = "io\\.obrelia\\.axonserver\\.("
            + "enterprise\\.config\\.oauth2\\..*"
            + "|enterprise\\.jpa\\..*"
            + "|enterprise\\.config\\.AxonServerEnterpriseProperties"
            + "|message\\.event\\.ScheduledEventExecutor)";

    /**
     * The clock of the beans that take one (the backup safepoints of the replication groups).
     */
    @Bean
    public Clock clock() {
        // A UTC system clock, so the times read from it do not depend on the host's time zone.
        return Clock.systemUTC();
    }

    public static void main(String[] args) {
        // The arguments are handed to Spring Boot, which also reads --name=value options as
        // settings.
        SpringApplication.run(ServerApplication.class, args);
    }
}
