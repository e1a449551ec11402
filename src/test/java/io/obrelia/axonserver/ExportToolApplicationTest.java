/*
 * Runs the export tool's main on a small H2 control database and checks the SQL script it writes.
 * It also checks that leaving out the output path stops main with an exception.
 */
package io.obrelia.axonserver;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportToolApplicationTest {

    @TempDir
    Path dir;

    /**
     * Creates a database in the temp folder with one table and one row, and returns it as the
     * datasource argument that main takes first.
     */
    private String controlDatabase() throws Exception {
        String url = "jdbc:h2:file:" + dir.resolve("controldb");
        try (Connection connection = DriverManager.getConnection(url, "sa", "");
             Statement statement = connection.createStatement()) {
            statement.execute("create table context_entry(name varchar(100) primary key)");
            statement.execute("insert into context_entry values ('default')");
        }
        return "--spring.datasource.url=" + url;
    }

    @Test
    void exportsTheControlDatabaseToTheSecondArgument() throws Exception {
        // The file name contains a single quote; the script must still be written to that exact
        // path.
        Path dump = dir.resolve("it's.sql");
        ExportToolApplication.main(new String[]{controlDatabase(), dump.toString()});

        String script = Files.readString(dump);
        // H2 stores unquoted identifiers in upper case, so the script names the table as
        // "CONTEXT_ENTRY".
        assertTrue(script.contains("\"CONTEXT_ENTRY\""), script);
        assertTrue(script.contains("('default')"), script);
    }

    @Test
    void aMissingSecondArgumentStopsTheExport() throws Exception {
        String databaseArg = controlDatabase();
        // Only the database argument is given, so main has no output path to read.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> ExportToolApplication.main(new String[]{databaseArg}));
    }
}
