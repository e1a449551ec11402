/*
 * Per-context tracking of label updates with backup support. size and labelsUpdateStream default
 * to 0 and an empty stream, so only implementations that keep updates need to override them.
 */
package io.obrelia.axonserver.enterprise.event.replication;

import io.obrelia.axonserver.backup.Backupable;

import java.util.Optional;

import reactor.core.publisher.Flux;

public interface LabelUpdateTracker extends Backupable {
    Long trackUpdate(String context, long position, long label);

    default long size(String context) {
        return 0;
    }

    void reset(String context);

    default Flux<SequencedLabelUpdate> labelsUpdateStream(String context, long beginSequence ) {
        return Flux.empty();
    }

    Optional<SequencedLabelUpdate> last(String context);

}
