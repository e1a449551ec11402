/*
 * Chooses how to read a context's snapshots for a parsed query: by key when the leading filters
 * name one, else the whole context.
 */
package io.obrelia.axonserver.localstorage;

import io.obrelia.axonserver.enterprise.snapshot.SnapshotStoreService;
import io.obrelia.axonserver.queryparser.PipelineEntry;
import io.obrelia.axonserver.queryparser.Query;
import io.obrelia.axonserver.queryparser.StringLiteral;
import io.obrelia.axonserver.snapshotstore.api.CloseableIterator;
import io.obrelia.axonserver.snapshotstore.api.SnapshotEntry;

import java.nio.charset.StandardCharsets;

import reactor.core.publisher.Flux;

/**
 * A parsed search over the snapshots of a context. A query whose first filters set the key ("key = '...'") reads the
 * snapshots of that key only, others read all snapshots of the context.
 */
record DcbSnapshotSearchProducerQuery(Query query) {

    private static final String KEY = "key";

    Flux<SnapshotEntry> findSnapshots(String context, SnapshotStoreService snapshotStore) {
        String key = null;
        // Scans the entries from the start until a key is found, an entry with a literal is met or
        // a select is reached. Later filters are not considered here.
        for (int i = 0; i < query.size() && key == null && query.get(i).getLiteral() == null
                && !"select".equals(query.get(i).operator()); i++) {
            key = keyOf(query.get(i));
        }
        if (key != null) {
            return snapshotStore.list(context, key.getBytes(StandardCharsets.UTF_8), 0, Long.MAX_VALUE);
        }
        // Flux.using opens the entries iterator per subscription and closes it on completion,
        // error or cancel.
        return Flux.using(() -> snapshotStore.entries(context),
                          entries -> Flux.fromIterable(() -> entries),
                          CloseableIterator::close);
    }

    private static String keyOf(PipelineEntry filter) {
        if ("and".equals(filter.operator())) {
            String key = keyOf(filter.get(1));
            // For an and, a key from the left operand wins over one from the right.
            return key != null ? key : keyOf(filter.get(2));
        }
        // Any operator starting with "=" counts. "key = 'order-1'" gives order-1, whose UTF-8
        // bytes select the snapshots to list.
        if (filter.operator().startsWith("=") && KEY.equals(filter.get(1).getLiteral())
                && filter.get(2) instanceof StringLiteral value) {
            return value.getLiteral();
        }
        return null;
    }
}
