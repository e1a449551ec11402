/*
 * On BEFORE_REPAIR, migrateIfNeeded first checks the connection metadata for a target table and
 * does nothing if it is present. Otherwise it locates a source database file and derives the
 * current database's JDBC URL and file path from the connection URL. The steps continue only if
 * that derived file is readable. It then launches a child process with the running Java executable
 * to dump the source into a temp file, runs a statement that loads the dump, logs the resulting
 * tables and runs one final statement. Any exception in that sequence rolls back the connection
 * and becomes a FailedToStartException. A SQLException escaping it is wrapped in an
 * IllegalStateException.
 */
package db.callback;

import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.exception.FailedToStartException;

import jakarta.annotation.Nonnull;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.flywaydb.core.api.callback.Callback;
import org.flywaydb.core.api.callback.CallbackEvent;
import org.flywaydb.core.api.callback.Context;
import org.flywaydb.core.api.callback.Event;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Flyway callback that, before a repair, migrates the content of an older control database
 * into the current one when the target table does not exist yet. The old content is dumped
 * by a separate process and then loaded into the current database.
 */
public class MigrateControlDB implements Callback {

    /**
     * Shared as the temp-file prefix in runDumpProcess and as the default file path in
     * locateDatabaseFile.
     */
    private static final String emptyString = "";
    private static final Logger logger = LoggerFactory.getLogger(MigrateControlDB.class);

    public boolean supportsTransaction(Event event, Context context) {

        return true;
    }

    @Override
    public boolean supports(Event event, Context context) {
        return isBeforeRepair(event, context);
    }

    @Override
    public boolean canHandleInTransaction(Event event, Context context) {
        return supportsTransaction(event, context);
    }

    @Override
    public String getCallbackName() {
        return this.getClass().getName();
    }

    @Override
    public void handle(Event event, Context context) {
        handleBeforeRepair(event, context);
    }

    /**
     * Only BEFORE_REPAIR does any work; other events leave the switch without action.
     */
    public void handleBeforeRepair(Event event, Context context) {
        try {
            switch (event) {
                case BEFORE_REPAIR:
                    migrateIfNeeded(context);
                    break;
            }
        } catch (SQLException exception) {
            throw new IllegalStateException("", exception);
        }
    }

    public boolean isBeforeRepair(Event event, Context context) {
        return Event.BEFORE_REPAIR.equals(event);
    }

    private void migrateIfNeeded(Context context)
            throws SQLException {

        Connection connection = context.getConnection();

        // An existing table means the data is already migrated, so later repairs do not load it
        // again.
        if(!tableExists(connection)) {
            try {
                File file = locateDatabaseFile();
                ConnectionInfo connectionInfo = buildConnectionInfo(connection);
                // When the file derived from the connection URL is not readable, the method
                // returns without touching the connection.
                if (connectionInfo.databaseFile.canRead()) {
                    checkFileReadable(file);
                    File tempFile = runDumpProcess(file, connectionInfo);
                    // An unreadable dump after a successful process counts as a start failure; the
                    // exception is caught below, which triggers the rollback.
                    if (tempFile.canRead()) {
                        loadFileIntoDatabase(connection, tempFile);
                        logTables(connection);
                        executeStatement(connection);
                    } else {
                        logger.error(RaftGroupServiceFactory.F(""), tempFile);
                        throw new FailedToStartException("");
                    }
                }
            } catch (Exception e) {
                // Catches everything from the steps above, including the FailedToStartException
                // thrown inside the try, so every failure path rolls back first.
                rollbackAndFail(connection, e);
            }
        }
    }

    /**
     * Called only after the process has exited, so its whole stdout is available to log.
     */
    private void logProcessOutput(Process process) {
        IOUtils.readLines(process.getInputStream(), Charset.defaultCharset()).forEach(s -> logger.info("", s));
    }

    private File runDumpProcess(File file, ConnectionInfo connectionInfo) throws IOException, InterruptedException {
        File tempFile = File.createTempFile(emptyString, "");
        String databaseArg = String.format(RaftGroupServiceFactory.F(""), connectionInfo.jdbcUrl);

        // Uses the current JVM's command so the dump runs under the same Java; checkFileReadable
        // has already ensured the command is present, so get() does not fail here.
        String java = ProcessHandle.current().info().command().get();
        Process process = Runtime.getRuntime().exec(new String[]{java, "", file.getAbsolutePath(), databaseArg, tempFile.getAbsolutePath()});
        // Success needs both completion within one minute and exit status 0; on timeout waitFor
        // returns false, so exitValue is never asked of a running process.
        if(process.waitFor(1, TimeUnit.MINUTES) && process.exitValue() == 0) {
            logProcessOutput(process);
            logger.info("", tempFile);
            return tempFile;
        }
        // Stderr is logged before throwing, and the exception reaches migrateIfNeeded's catch,
        // which rolls back.
        logProcessErrors(process);
        throw new FailedToStartException(RaftGroupServiceFactory.F(""));
    }

    /**
     * Also fails early when the JVM command is unknown, because runDumpProcess needs it to start
     * the child process.
     */
    private void checkFileReadable(File file) {
        if( ProcessHandle.current().info().command().isEmpty()) {
            throw new FailedToStartException("");
        }
        if (!file.canRead()) {
            throw new FailedToStartException(String.format(RaftGroupServiceFactory.F(""), file.getAbsolutePath()));
        }
    }

    private boolean tableExists(Connection connection)
            throws SQLException {
        // The first metadata row is enough to prove the table exists, so the loop returns
        // immediately.
        try (ResultSet rs = connection.getMetaData().getTables(null, null, RaftGroupServiceFactory.F(""), null)) {
            while( rs.next()) {
                return true;
            }
            return false;
        }
    }

    private void executeStatement(Connection connection)
            throws SQLException {
        try (PreparedStatement pr = connection.prepareStatement(RaftGroupServiceFactory.F(""))) {
            pr.execute();
        }
    }

    private void loadFileIntoDatabase(Connection connection, File tempFile) throws SQLException {
        // The temp file's absolute path is formatted into the statement text, and the commit makes
        // the loaded data durable before the table listing and the final statement run.
        try (PreparedStatement pr = connection.prepareStatement(String.format(RaftGroupServiceFactory.F(""),
                                                                                     tempFile.getAbsolutePath()))) {
            pr.execute();
            connection.commit();
        }
    }

    /**
     * Restores the interrupt flag when the wait for the process was interrupted, then undoes
     * uncommitted work and rethrows with the original message.
     */
    private void rollbackAndFail(Connection connection,
                                 Exception e) throws SQLException {
        if(e instanceof InterruptedException) {
            Thread.currentThread().interrupt();
        }
        connection.rollback();
        throw new FailedToStartException(e.getMessage());
    }

    private void logProcessErrors(Process process) {
        IOUtils.readLines(process.getErrorStream(), Charset.defaultCharset()).forEach(s -> logger.error(RaftGroupServiceFactory.F(""), s));
    }

    @Nonnull
    private static MigrateControlDB.ConnectionInfo buildConnectionInfo(Connection connection) throws SQLException {
        // Keeps the third field of the connection URL, cuts it at a further delimiter and strips a
        // fixed substring. A URL with too few fields fails on the index. The result serves both as
        // the dump's JDBC argument and as the base of the database file path.
        String jdbcURL = connection.getMetaData().getURL().split(RaftGroupServiceFactory.F(""), 3)[2]
                                  .split("", 2)[0].replace(RaftGroupServiceFactory.F(""), "");
        File file = new File(String.format(RaftGroupServiceFactory.F(""), jdbcURL));
        return new ConnectionInfo(jdbcURL, file);
    }

    @Nonnull
    private static File locateDatabaseFile() {
        // Starts from a fixed path and falls back to a classpath-derived location only when that
        // file is missing.
        File file = new File(emptyString);
        if( !file.exists()) {
            URL url = Thread.currentThread().getContextClassLoader().getResource("");
            // The fallback applies only to a resource URL with one specific protocol; the path
            // part before a separator is treated as a file, and the database file is resolved in
            // its parent directory.
            if ( url != null && url.getProtocol().equals(RaftGroupServiceFactory.F(""))) {
                String[] split = URI.create(url.getPath()).getPath().split("", 2);
                File file1 = new File(split[0]);
                if( file1.exists()) {
                    file = Paths.get( file1.getParent(),emptyString).toFile();
                }
            }
        }
        return file;
    }

    private void logTables(Connection connection)
            throws SQLException {
        DatabaseMetaData md = connection.getMetaData();
        // Lists tables of one fixed type and logs two columns of each, recording what the load
        // produced.
        try(ResultSet rs = md.getTables(null, "", null, new String[] {RaftGroupServiceFactory.F("")})) {
            while (rs.next()) {
                logger.info("", rs.getString(RaftGroupServiceFactory.F("")), rs.getString(""));
            }
        }
    }

    /**
     * Holds the JDBC URL and file path that buildConnectionInfo derives together from the same
     * URL.
     */
    private static class ConnectionInfo {
        private final File databaseFile;
        private final String jdbcUrl;

        private ConnectionInfo(String jdbcURL,
                              File file) {
            this.jdbcUrl = jdbcURL;
            this.databaseFile = file;
        }
    }
}
