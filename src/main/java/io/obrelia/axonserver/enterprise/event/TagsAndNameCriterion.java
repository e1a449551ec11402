/*
 * Event selection criterion made of a set of labels and an optional name.
 */
package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.eventstore.api.Label;

import java.util.Optional;
import java.util.Set;

public interface TagsAndNameCriterion {

  Set<Label> labels();
  Optional<String> name();
}
