/*
 * Identifies a stream by an id within a context; serializable.
 */
package io.obrelia.axonserver.streams;

import java.io.Serializable;

public interface StreamId extends Serializable {

    String id();

    String context();

}
