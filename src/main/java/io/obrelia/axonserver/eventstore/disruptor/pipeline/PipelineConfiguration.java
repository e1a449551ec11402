package io.obrelia.axonserver.eventstore.disruptor.pipeline;

/**
 * The append pipeline's mode and, for the disruptor mode, its ring buffer size.
 */
public record PipelineConfiguration(PipelineMode mode, int bufferSize) {

}
