/*
 * Implements a LogEntryConsumer whose sync flag and entry type are read from the source object on
 * every call. Consuming an entry hands it to the stored converter function, which produces the
 * milestone stream.
 */
package io.obrelia.axonserver.enterprise.cluster;

import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.grpc.cluster.Entry;

import java.util.function.Function;

import reactor.core.publisher.Flux;

class GrpcRaftGroupFactory$2 implements LogEntryConsumer {

    final GrpcRaftGroupFactory$3 source;

    final Function converter;

    GrpcRaftGroupFactory$2(GrpcRaftGroupFactory factory, GrpcRaftGroupFactory$3 source, Function converter) {
        this.source = source;
        this.converter = converter;
    }

    @Override
    public boolean syncExecution() {
        // Read through the source on each call rather than copied in the constructor, so a later
        // change in the source is visible here.
        return source.syncExecution;
    }

    @Override
    public String entryType() {
        return source.entryType;
    }

    @Override
    public Flux<ApplyMilestone> consume(String groupId, Entry entry) {
        // The converter is an untyped Function, so its result is cast to Flux. Only the entry
        // reaches the converter; groupId is not passed on.
        return (Flux) converter.apply(entry);
    }
}
