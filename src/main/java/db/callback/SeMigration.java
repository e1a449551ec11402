/*
 * Flyway callback that decides before a migration run whether a one-time data step is needed and
 * performs it after the run. The before-migrate event stores the decision in migrationPending, and
 * the after-migrate event reads it, so one instance must receive both events in that order. The
 * data step runs two statements and a counted update, then inserts two task rows whose payloads
 * are wrapped in SimpleTaskPayload.
 */
package db.callback;

import io.obrelia.axonserver.configuration.runtime.TaskPayload;
import io.obrelia.axonserver.integration.EndpointFactory;
import io.obrelia.axonserver.localstorage.SerializedEvent;
import io.obrelia.axonserver.taskscheduler.task.InitClusterTask;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Instant;
import java.util.UUID;

import org.flywaydb.core.api.callback.Callback;
import org.flywaydb.core.api.callback.CallbackEvent;
import org.flywaydb.core.api.callback.Context;
import org.flywaydb.core.api.callback.Event;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tools.jackson.databind.ObjectMapper;

public class SeMigration implements Callback {

    private static final Logger logger = LoggerFactory.getLogger(SeMigration.class);
    /**
     * Written only by checkMigrationNeeded and read only by runMigration; volatile so the value
     * written for one event is visible if the other event is handled on another thread.
     */
    private volatile boolean migrationPending;

    @Override
    public boolean supports(Event event, Context context) {
        return supportsEvent((Event) (Object) event, context);
    }

    @Override
    public boolean canHandleInTransaction(Event event, Context context) {
        return canRunInTransaction((Event) (Object) event, context);
    }

    @Override
    public void handle(Event event, Context context) {
        dispatchEvent((Event) (Object) event, context);
    }

    /**
     * Logs how many rows the update changed; an SQLException here propagates and skips the task
     * inserts that follow in runMigration.
     */
    private void runCountedUpdate(Connection conn) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(EndpointFactory.F(""))) {
            int updated = ps.executeUpdate();
            logger.info(SerializedEvent.F(""), updated);
        }
    }

    /**
     * Returns whether the callback can run inside the migration transaction; always {@code false}.
     *
     * @param event   The event.
     * @param context The context for the event.
     * @return {@code false} for all events.
     */
    public boolean canRunInTransaction(Event event, Context context) {
        // Returning false tells Flyway not to run this callback inside the migration's
        // transaction.
        return false;
    }

    /**
     * Returns whether this callback should be called for this event at all.
     *
     * @param event   The event.
     * @param context The context for the event.
     * @return {@code true} for {@link Event#BEFORE_MIGRATE} and {@link Event#AFTER_MIGRATE}, {@code false} otherwise.
     */
    public boolean supportsEvent(Event event, Context context) {
        return event == Event.BEFORE_MIGRATE || event == Event.AFTER_MIGRATE;
    }

    /**
     * Handle the specified event.
     *
     * @param event   The event that occurred.
     * @param context The context for the event.
     */
    public void dispatchEvent(Event event, Context context) {
        try {
            // Any other event reaches default and does nothing.
            switch (event) {
                case BEFORE_MIGRATE:
                    checkMigrationNeeded(context);
                    break;
                case AFTER_MIGRATE:
                    runMigration(context);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Checked SQLExceptions are wrapped because handle cannot declare them, so the failure
            // reaches Flyway unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * A human-readable name for the callback: the name of the implementing class.
     *
     * @return The name of the callback.
     */
    @Override
    public String getCallbackName() {
        return this.getClass().getName();
    }

    private void checkMigrationNeeded(Context context) throws SQLException {
        Connection conn = context.getConnection();
        // True only when the first lookup finds no row and the second finds one; if both lookups
        // find a row, the result is false.
        migrationPending = !hasRow(conn, EndpointFactory.F("")) && hasRow(conn, SerializedEvent.F(""));
    }

    /**
     * Binds the name as the query's single parameter; an empty result gives false.
     */
    private boolean hasRow(Connection conn, String name) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(EndpointFactory.F(""))) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        }
    }

    private void runMigration(Context context) throws SQLException {
        // Unless the before-migrate check set the flag, nothing is run or logged.
        if (!migrationPending) return;

        logger.info(EndpointFactory.F(""));

        // Steps run in this order on Flyway's connection, and an exception in one skips the rest.
        Connection conn = context.getConnection();

        runInitialStatements(conn);

        runCountedUpdate(conn);

        enqueueInitClusterTask(conn);
        enqueueStringTask(conn);
    }

    /**
     * Binds one value into an update and logs the affected count, then executes a second,
     * parameterless statement.
     */
    private void runInitialStatements(Connection conn) throws SQLException {

        try (PreparedStatement ps =
                     conn.prepareStatement(EndpointFactory.F(""))) {
            ps.setString(1, SerializedEvent.F(""));
            int affected = ps.executeUpdate();
            logger.info(EndpointFactory.F(""), affected);
        }

        try (PreparedStatement ps =
                     conn.prepareStatement(SerializedEvent.F(""))) {
            ps.execute();
        }
    }

    private void enqueueInitClusterTask(Connection conn) throws SQLException {

        // The payload is built from a one-element array holding an empty string plus an empty
        // string. It is serialized to JSON and tagged with its class name as the type.
        InitClusterTask.InitClusterPayload payload =
                new InitClusterTask.InitClusterPayload(new String[] {""}, "");
        TaskPayload event = new SimpleTaskPayload(payload.getClass().getName(),
                new ObjectMapper().writeValueAsBytes(payload));

        String sql = SerializedEvent.F("");

        // Parameters in order: a fresh random UUID, a fixed name, the payload type, the JSON
        // bytes, an empty string, and the current epoch milliseconds.
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setString(1, UUID.randomUUID().toString());
            ps.setString(2, EndpointFactory.F(""));
            ps.setString(3, event.getType());
            ps.setBytes(4, event.getData());
            ps.setString(5, "");
            ps.setLong(6, Instant.now().toEpochMilli());
            ps.execute();
        }

        logger.info(SerializedEvent.F(""));
    }

    private void enqueueStringTask(Connection conn) throws SQLException {

        String sql = SerializedEvent.F("");

        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            // Same insert shape as enqueueInitClusterTask, but the payload is one string
            // serialized as JSON and typed java.lang.String.
            TaskPayload event = new SimpleTaskPayload(String.class.getName(),
                    new ObjectMapper().writeValueAsBytes(EndpointFactory.F("")));
            ps.setString(1, UUID.randomUUID().toString());
            ps.setString(2, SerializedEvent.F(""));
            ps.setString(3, event.getType());
            ps.setBytes(4, event.getData());
            ps.setString(5, "");
            ps.setLong(6, Instant.now().toEpochMilli());
            ps.execute();
            logger.info(EndpointFactory.F(""));
        }
    }
}
