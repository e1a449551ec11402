/*
 * Checks that Flyway's callbacks run at the events Spring Boot's Flyway fires. Each test uses a
 * file-based H2 database in its own temporary folder and starts a small context whose migration
 * strategy does nothing. The test then calls migrate or repair itself and inspects the
 * FlywayException's message and H2's trace file.
 */
package db.callback;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.flywaydb.core.Flyway;
import org.flywaydb.core.api.FlywayException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.flyway.autoconfigure.FlywayAutoConfiguration;
import org.springframework.boot.flyway.autoconfigure.FlywayMigrationStrategy;
import org.springframework.boot.jdbc.autoconfigure.DataSourceAutoConfiguration;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;

/**
 * The callbacks run at their events of the Flyway that Spring Boot configures: Flyway finds them in its
 * default callback location, db/callback. The context leaves the migration to each test.
 * H2 writes each JDBC call to the database's trace file; the table look-up with the wiped table name is
 * CleanupRepairs'. The callbacks' wiped statements and file names stop SeMigration and MigrateControlDB (README).
 */
class FlywayCallbacksTest {

    @TempDir
    Path dir;

    @ImportAutoConfiguration({DataSourceAutoConfiguration.class, FlywayAutoConfiguration.class})
    static class ControlDatabase {

        // Replaces Spring Boot's default strategy, which would migrate during start-up; this lets
        // the context start even though migrate throws.
        @Bean
        FlywayMigrationStrategy migrationLeftToTheTest() {
            return flyway -> {
            };
        }
    }

    private ConfigurableApplicationContext start() {
        // TRACE_LEVEL_FILE=3 has H2 log each JDBC call to controldb.trace.db beside the database,
        // which the repair test reads.
        String url = "jdbc:h2:file:" + dir.resolve("controldb") + ";TRACE_LEVEL_FILE=3";
        return new SpringApplicationBuilder(ControlDatabase.class).web(WebApplicationType.NONE)
                                                                  .run("--spring.datasource.url=" + url);
    }

    @Test
    void seMigrationRunsBeforeMigrate() {
        try (ConfigurableApplicationContext context = start()) {
            FlywayException failure = assertThrows(FlywayException.class,
                                                   () -> context.getBean(Flyway.class).migrate());
            // The message must name the beforeMigrate event and contain parameterIndex, which ties
            // the failure to that callback's event.
            assertTrue(failure.getMessage().contains("beforeMigrate"));
            assertTrue(failure.getMessage().contains("parameterIndex"));
        }
    }

    @Test
    void cleanupRepairsAndMigrateControlDBRunBeforeARepair() throws Exception {
        try (ConfigurableApplicationContext context = start()) {
            Path trace = dir.resolve("controldb.trace.db");
            String lookup = "getTables(null, null, \"\", null)";
            // Before repair the lookup must be absent. The exists check short-circuits because H2
            // may not have written the trace file yet, so a later match can only come from repair.
            assertFalse(Files.exists(trace) && Files.readString(trace).contains(lookup));

            FlywayException failure = assertThrows(FlywayException.class,
                                                   () -> context.getBean(Flyway.class).repair());

            assertTrue(failure.getMessage().contains("beforeRepair"));
            assertTrue(failure.getMessage().contains("Prefix string"), failure.getMessage());
            // The lookup is now in the trace, so repair's callbacks made it before the repair
            // stopped with the beforeRepair failure.
            assertTrue(Files.readString(trace).contains(lookup));
        }
    }
}
