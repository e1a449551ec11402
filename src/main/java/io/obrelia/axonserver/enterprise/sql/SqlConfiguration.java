package io.obrelia.axonserver.enterprise.sql;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * Registers DuckDBConfiguration as a bean bound from obrelia.axonserver.sql properties.
 */
@Configuration
@EnableConfigurationProperties(DuckDBConfiguration.class)
public class SqlConfiguration {
}
