/*
 * Extends the JSON view of an event processor for streaming processors: each instance's entry also
 * lists its claimed segments, and printOn adds the warnings that are active. The one warning comes
 * from warnings(), which adds up the share of the event stream that all claimed segments cover.
 */
package io.obrelia.axonserver.transport.rest.json;

import io.obrelia.axonserver.admin.eventprocessor.api.EventProcessor;
import io.obrelia.axonserver.admin.eventprocessor.api.EventProcessorInstance;
import io.obrelia.axonserver.grpc.control.EventProcessorInfo.SegmentStatus;
import io.obrelia.axonserver.serializer.Media;
import io.obrelia.axonserver.serializer.Printable;

import java.util.List;
import java.util.stream.StreamSupport;

/**
 * The JSON view of a streaming event processor: its instances with the segments that they claim, and its warnings.
 */
public class StreamingProcessor extends GenericProcessor {

    public StreamingProcessor(EventProcessor processor) {
        super(processor);
    }

    /**
     * A condition of the processor that needs attention, active while it holds.
     */
    public record Warning(boolean active, String message) {
    }

    /**
     * Warns when the segments that the instances claim do not make up the whole event stream: the events of the
     * unclaimed segments are not processed.
     */
    public Iterable<Warning> warnings() {
        // Each segment is one of getOnePartOf parts, so it adds 1/onePartOf. For example, a half
        // and two quarters give 0.5 + 0.25 + 0.25 = 1, while a missing quarter gives 0.75 and
        // activates the warning. With no instances or no segments the sum is 0. Segments with
        // onePartOf 0 or less are skipped, so a zero never adds infinity.
        double claimed = StreamSupport.stream(instances().spliterator(), false)
                                      .flatMap(instance -> instance.status().getSegmentStatusList().stream())
                                      .filter(segment -> segment.getOnePartOf() > 0)
                                      .mapToDouble(segment -> 1d / segment.getOnePartOf())
                                      .sum();
        // The warning is always returned; its active flag says whether it holds, and printOn keeps
        // only the active ones.
        return List.of(new Warning(claimed < 1, "Not all segments claimed"));
    }

    @Override
    public void printOn(Media media) {
        super.printOn(media);
        // Each active warning is printed as an object with just its message, so a fully claimed
        // processor prints an empty list.
        media.with("warnings", StreamSupport.stream(warnings().spliterator(), false)
                                            .filter(Warning::active)
                                            .<Printable>map(warning -> m -> m.with("message", warning.message()))
                                            .toList());
    }

    @Override
    protected Printable instance(EventProcessorInstance instance) {
        // The base entry is written first, and the segments are then added to the same object.
        Printable status = super.instance(instance);
        return media -> {
            status.printOn(media);
            media.with("segments", instance.status().getSegmentStatusList().stream().map(this::segment).toList());
        };
    }

    private Printable segment(SegmentStatus segment) {
        return media -> media.with("segmentId", segment.getSegmentId())
                             .with("onePartOf", segment.getOnePartOf())
                             .with("caughtUp", segment.getCaughtUp())
                             .with("replaying", segment.getReplaying())
                             .with("tokenPosition", segment.getTokenPosition())
                             .with("errorState", segment.getErrorState());
    }
}
