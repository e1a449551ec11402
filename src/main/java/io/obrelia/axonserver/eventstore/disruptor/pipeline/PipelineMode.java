/*
 * Has two values; PipelineConfiguration pairs the chosen one with a buffer size.
 */
package io.obrelia.axonserver.eventstore.disruptor.pipeline;

/**
 * How the append pipeline runs its stages: on a disruptor ring buffer with a thread per stage, or one after
 * the other on the appending thread.
 */
public enum PipelineMode {
    DISRUPTOR,
    SEQUENTIAL
}
