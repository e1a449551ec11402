/*
 * Two lifecycle calls, start and stop, which LocalTransformationTask implements over a repeating
 * schedule.
 */
package io.obrelia.axonserver.eventstore.transformation;

/**
 * The background task that carries out the transformations of the event stores (applying and compacting); it is
 * stopped while the transformation resources of a context are cleaned.
 */
public interface TransformationTask {

    void start();

    void stop();
}
