package io.obrelia.axonserver.message.query;

import io.obrelia.axonserver.util.NonReplacingConstraintCache;
import org.springframework.stereotype.Component;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * The queries on their way, by query message id.
 */
@Component
public class QueryCache implements NonReplacingConstraintCache<String, ActiveQuery> {

    private final Map<String, ActiveQuery> activeQueries = new ConcurrentHashMap<>();

    @Override
    public int size() {
        return activeQueries.size();
    }

    @Override
    public ActiveQuery putIfAbsent(String key, ActiveQuery value) {
        return activeQueries.putIfAbsent(key, value);
    }

    @Override
    public ActiveQuery remove(String key) {
        return activeQueries.remove(key);
    }

    @Override
    public ActiveQuery get(String key) {
        return activeQueries.get(key);
    }

    @Override
    public Collection<Map.Entry<String, ActiveQuery>> entrySet() {
        return activeQueries.entrySet();
    }

    @Override
    public Set<Map.Entry<String, ActiveQuery>> timedOut() {
        long now = System.currentTimeMillis();
        return activeQueries.entrySet().stream()
                            .filter(e -> e.getValue().timedOut(now))
                            .collect(Collectors.toSet());
    }
}
