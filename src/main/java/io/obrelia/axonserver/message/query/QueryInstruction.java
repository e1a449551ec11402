/*
 * Holds a queued query; its priority is read from the query's processing instructions each time
 * priority is called.
 */
package io.obrelia.axonserver.message.query;

import io.obrelia.axonserver.ProcessingInstructionHelper;
import io.obrelia.axonserver.grpc.SerializedQuery;

/**
 * A query waiting in the queue of the handler's client stream.
 */
public record QueryInstruction(SerializedQuery query) {

    public long priority() {
        return ProcessingInstructionHelper.priority(query.query().getProcessingInstructionsList());
    }
}
