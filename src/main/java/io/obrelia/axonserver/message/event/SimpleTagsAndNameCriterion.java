package io.obrelia.axonserver.message.event;

import io.obrelia.axonserver.enterprise.event.TagsAndNameCriterion;
import io.obrelia.axonserver.eventstore.api.Label;

import java.util.Optional;
import java.util.Set;

/**
 * Fixed filter criterion made of a label set and an optional name.
 */
public class SimpleTagsAndNameCriterion implements TagsAndNameCriterion {

    private final Set<Label> labelSet;
    private final String tagsName;

    @Override
    public Optional<String> name() {
        // A null name becomes an empty Optional, which is what the single-label constructor always
        // produces.
        return Optional.ofNullable(tagsName);
    }

    @Override
    public Set<Label> labels() {
        // Returns the set exactly as given, without copying it.
        return labelSet;
    }

    public SimpleTagsAndNameCriterion(Set<Label> labelSet, String tagsName) {
        this.labelSet = labelSet;
        this.tagsName = tagsName;
    }

    public SimpleTagsAndNameCriterion(Label label) {
        // Set.of throws NullPointerException for a null label and yields an immutable one-element
        // set.
        this(Set.of(label), null);
    }
}
