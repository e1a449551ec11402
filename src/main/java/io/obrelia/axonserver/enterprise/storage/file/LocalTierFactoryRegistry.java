/*
 * Indexes every LocalTierFactory bean by the id of its tier info.
 */
package io.obrelia.axonserver.enterprise.storage.file;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class LocalTierFactoryRegistry {

    private final Map<String, LocalTierFactory> factoriesById = new HashMap<>();

    public LocalTierFactoryRegistry(
            List<LocalTierFactory> factories) {
        // If two factories report the same id, the one later in the list replaces the earlier one.
        factories.forEach(f -> factoriesById.put(f.tierInfo().id(), f));
    }

    public LocalTierFactory factory(String id) {
        // Returns null for an id with no registered factory.
        return factoriesById.get(id);
    }

}
