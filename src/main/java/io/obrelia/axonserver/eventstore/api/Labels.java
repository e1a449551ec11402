/*
 * Supplies a set of labels; duplicates are decided by each label's own equality.
 */
package io.obrelia.axonserver.eventstore.api;

import java.util.Set;

public interface Labels {

    Set<Label> labels();

}
