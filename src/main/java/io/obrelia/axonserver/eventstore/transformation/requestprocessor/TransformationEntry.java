/*
 * Declares the stored form of a transformation action: its sequence number and its payload bytes.
 */
package io.obrelia.axonserver.eventstore.transformation.requestprocessor;

/**
 * An action of a transformation as it is stored: its sequence within the transformation and its serialized
 * {@link io.obrelia.axonserver.eventstore.transformation.TransformationAction}.
 */
public interface TransformationEntry {

    long sequence();

    byte[] payload();
}
