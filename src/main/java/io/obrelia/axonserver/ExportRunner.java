/*
 * Runs once at startup and exports the database behind the injected DataSource by executing a
 * SCRIPT TO statement that targets the file named in the second command-line argument.
 */
package io.obrelia.axonserver;

import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.CommandLineRunner;
import org.springframework.stereotype.Component;

@Component
public class ExportRunner implements CommandLineRunner {

    private final DataSource dataSource;
    private final Logger logger = LoggerFactory.getLogger("MIGRATION");

    public ExportRunner(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void run(String... args)
            throws Exception {
        try (Connection connection = dataSource.getConnection()) {
            // Fewer than two arguments throws ArrayIndexOutOfBoundsException here, after the
            // connection is open; args[0] is never read.
            logger.info("Exporting: {} to {}", connection.getMetaData().getURL(), args[1]);
            // quotes in the target file name are doubled so they stay inside the SQL literal
            String request = String.format("script to '%s'", args[1].replace("'", "''"));
            // The database writes the file itself, so no result is read.
            try (PreparedStatement statement = connection.prepareStatement(request)) {
                statement.execute();
            }
        }
    }
}
