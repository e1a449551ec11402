package db.callback;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.flywaydb.core.Flyway;
import org.flywaydb.core.api.FlywayException;
import org.flywaydb.core.api.configuration.ClassicConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.flyway.autoconfigure.FlywayAutoConfiguration;
import org.springframework.boot.jdbc.autoconfigure.DataSourceAutoConfiguration;

/**
 * The callbacks run at their events: Flyway, as Spring Boot configures it, finds them in db/callback; SeMigration
 * stops the migration for want of its wiped SQL, so the repair is shown on a Flyway without it.
 * H2 writes each JDBC call to the database's trace file; the table look-up with the wiped table name is
 * the callback's.
 */
class FlywayCallbacksTest {

    @TempDir
    Path dir;

    @ImportAutoConfiguration({DataSourceAutoConfiguration.class, FlywayAutoConfiguration.class})
    static class ControlDatabase {
    }

    @Test
    void seMigrationRunsBeforeMigrateAndStopsForWantOfItsSql() {
        String url = "jdbc:h2:file:" + dir.resolve("controldb");
        Exception failed = assertThrows(Exception.class, () -> new SpringApplicationBuilder(ControlDatabase.class)
                .web(WebApplicationType.NONE).run("--spring.datasource.url=" + url).close());
        assertTrue(failed.getMessage().contains("beforeMigrate callback"));
    }

    @Test
    void cleanupRepairsRunsBeforeARepair() throws Exception {
        String url = "jdbc:h2:file:" + dir.resolve("controldb") + ";TRACE_LEVEL_FILE=3";
        Flyway flyway = Flyway.configure().dataSource(url, "sa", "").locations("classpath:db/migration").load();
        ((ClassicConfiguration) flyway.getConfiguration()).setCallbacks(new CleanupRepairs(), new MigrateControlDB());
        flyway.migrate();
        Path trace = dir.resolve("controldb.trace.db");
        String lookup = "getTables(null, null, \"\", null)";
        assertFalse(Files.readString(trace).contains(lookup));

        // MigrateControlDB, also called before a repair, then fails for want of its wiped file names (README)
        assertThrows(FlywayException.class, flyway::repair);

        assertTrue(Files.readString(trace).contains(lookup));
    }
}
