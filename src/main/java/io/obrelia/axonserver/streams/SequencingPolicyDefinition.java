/*
 * Describes a sequencing policy as an identifier plus string parameters.
 */
package io.obrelia.axonserver.streams;

import java.util.List;

public interface SequencingPolicyDefinition {

    String id();

    List<String> parameters();
}
