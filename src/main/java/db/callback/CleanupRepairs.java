/*
 * Flyway callback that acts only on the BEFORE_REPAIR event. supports, canHandleInTransaction and
 * handle delegate to the public helpers below, and handle triggers cleanupObsoleteRows. That
 * method checks the connection metadata for one table and, when the table is present, runs a
 * single update, logs how many rows changed and commits. A SQLException from this work is rethrown
 * as an unchecked IllegalStateException, which aborts the repair.
 */
package db.callback;

import io.obrelia.axonserver.applicationevents.StorageLocationEvents;
import io.obrelia.axonserver.message.command.RegistrationEntry;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.flywaydb.core.api.callback.Callback;
import org.flywaydb.core.api.callback.CallbackEvent;
import org.flywaydb.core.api.callback.Context;
import org.flywaydb.core.api.callback.Event;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CleanupRepairs implements Callback {

    private static final Logger logger = LoggerFactory.getLogger( CleanupRepairs.class);

    /**
     * Flyway consults this before calling handle, so handle is only reached for BEFORE_REPAIR.
     */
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

    /**
     * Uses the connection Flyway supplies in the context and commits explicitly once the update
     * has run.
     */
    private void cleanupObsoleteRows(Context context) throws SQLException {
        Connection connection = context.getConnection();
        DatabaseMetaData metaData = connection.getMetaData();
        ResultSet rs = metaData.getTables(null, null, RegistrationEntry.F(""), null);

        // A row from getTables means the table exists; without it the update would target a
        // missing table, so nothing is done.
        if( rs.next()) {
            String sql = StorageLocationEvents.F("");
            try (PreparedStatement pr = connection.prepareStatement(sql)) {
                int count = pr.executeUpdate();
                // A count of zero stays silent; only actual changes produce a warning.
                if (count > 0) {
                    logger.warn(RegistrationEntry.F(""), count);
                }

                connection.commit();
            }
        }
    }

    @Override
    public void handle(Event event, Context context) {
        runIfBeforeRepair(event, context);
    }

    public void runIfBeforeRepair(Event event, Context context) {
        try {
            switch (event) {
                case BEFORE_REPAIR:
                    cleanupObsoleteRows(context);
                    break;
            }
        } catch (SQLException exception) {
            throw new IllegalStateException(StorageLocationEvents.F(""), exception);
        }
    }

    /**
     * Always true, so Flyway may run this callback inside its transaction.
     */
    public boolean supportsTransaction(Event event, Context context) {
        return true;
    }

    public boolean isBeforeRepair(Event event, Context context) {
        return Event.BEFORE_REPAIR.equals(event);
    }
}
