/*
 * Adapts an IntegrationAPI.Criterion to TagsAndNameCriterion. The optional name is read from the
 * wrapped criterion on each call. The string label map is converted once, in the constructor, into
 * a set of byte-array Labels that is then returned as is.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.api.IntegrationAPI;
import io.obrelia.axonserver.enterprise.event.TagsAndNameCriterion;
import io.obrelia.axonserver.eventstore.api.Label;

import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

class CriterionAdapter implements TagsAndNameCriterion {

    final IntegrationAPI.Criterion criterion;
    private final Set<Label> labelSet;

    CriterionAdapter(IntegrationRestControllerV2 outer, IntegrationAPI.Criterion criterion) {

        this.criterion = criterion;
        // A null label map becomes an empty set. Each map entry becomes one Label whose key and
        // value are UTF-8 encoded on every call to key() or value(). For example, {"env":"prod"}
        // gives one Label with the bytes of "env" as key and "prod" as value.
        this.labelSet = criterion.labels() == null ? Set.of() : criterion.labels()
                .entrySet()
                .stream()
                .map(entry -> new Label() {
                    @Override
                    public byte[] value() {
                        return entry.getValue().getBytes(StandardCharsets.UTF_8);
                    }

                    @Override
                    public byte[] key() {
                        return entry.getKey().getBytes(StandardCharsets.UTF_8);
                    }
                }).collect(Collectors.toSet());
    }

    @Override
    public Optional<String> name() {
        // A null criterion name gives Optional.empty() instead of failing.
        return Optional.ofNullable(criterion.name());
    }

    @Override
    public Set<Label> labels() {
        return labelSet;
    }
}
