package io.obrelia.axonserver.eventstore.disruptor.engine.segment;

import io.obrelia.axonserver.eventstore.api.Event;
import io.obrelia.axonserver.eventstore.api.RegularSequence;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.SequencedEvent;
import io.obrelia.axonserver.eventstore.disruptor.ContextName;
import io.obrelia.axonserver.eventstore.disruptor.engine.ReadableSegment;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.DataConsistencyException;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.TransactionCodec;
import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

class ReadWriteFileSegment$2 implements ReadableSegment.TransactionIterator {
    private long baseSequence;
    private final ByteBuf buf;
    private TransactionCodec.DecodingResult result;

    public ReadWriteFileSegment$2(long baseSequence, ByteBuf buf) throws DataConsistencyException {
        this.baseSequence = baseSequence;
        this.buf = buf;
        this.result = ReadWriteFileSegment.CODEC.decodeNext(buf);
        ReadWriteFileSegment.LOGGER.atTrace().log(ContextName.decode(""), Long.valueOf(baseSequence));
    }

    @Override
    public boolean hasNext() {
        return this.result.eventCount() > 0;
    }

    @Override
    public List<SequencedEvent> next() throws DataConsistencyException {
        if (!this.hasNext()) {
            throw new NoSuchElementException(EventNotFoundException.decode(""));
        } else {
            List<SequencedEvent> events = new ArrayList<>(this.result.events().size());

            for (int index = 0; index < this.result.events().size(); ++index) {
                Sequence sequence = RegularSequence.seq(this.baseSequence + (long) index);
                events.add(new SequencedEvent.SimpleSequencedEvent(sequence, (Event) this.result.events().get(index)));
            }

            this.baseSequence += (long) this.result.eventCount();

            try {
                this.result = ReadWriteFileSegment.CODEC.decodeNext(this.buf);
                return events;
            } catch (RuntimeException e) {
                ReadWriteFileSegment.LOGGER.atInfo()
                        .log(ContextName.decode(""),
                             Long.valueOf(this.baseSequence), e.getMessage());
                throw e;
            }
        }
    }
}
