/*
 * Per-context contract for listing event tables, validating SQL and running it with parameters,
 * streaming each result row as a column-to-value map through a reactive Publisher.
 */
package io.obrelia.axonserver.enterprise.sql;

import java.util.Map;

import org.reactivestreams.Publisher;

public interface EventStoreSQLSearchService {

    /**
     * Returns a Map of event tables with the associated description
     */
    Map<String, String> getAvailableTables(String context);

    void validateQuery(String query);

    Publisher<Map<String, Object>> executeQuery(String context,
                                               String query,
                                               Map<String, Object> param);

    boolean isSqlSupportAvailable(String context);
}
