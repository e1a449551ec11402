/*
 * Builds a subscription that streams sequence positions in a range in ascending order, optionally
 * restricted by label criteria. The range is first capped at the label store's head. Each
 * criterion then becomes one source: a plain continuous range when it carries no labels, or a
 * combination of one seekable iterator per label. A sorted multi-source subscription merges all
 * sources in natural sequence order. Reversed or empty ranges instead get small subscriptions that
 * signal only an error or a completion on the first request.
 */
package io.obrelia.axonserver.eventstore.disruptor.consistency;

import io.obrelia.axonserver.eventstore.api.Criterion;
import io.obrelia.axonserver.eventstore.api.OutOfBoundsException;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.disruptor.SequenceProvider;
import io.obrelia.axonserver.eventstore.disruptor.Subscriber;
import io.obrelia.axonserver.eventstore.disruptor.Subscription;
import io.obrelia.axonserver.eventstore.disruptor.consistency.subscription.LeapfrogIntersectionSubscription;
import io.obrelia.axonserver.eventstore.disruptor.consistency.subscription.MultiSourceSortedSubscription;
import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.TransactionCodec;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class DefaultSequenceProvider implements SequenceProvider {

    private final SeekableSequenceIterator.Factory iteratorFactory;
    private final LabelStore labelStore;

    public DefaultSequenceProvider(LabelStore labelStore,
                                   SeekableSequenceIterator.Factory iteratorFactory) {
        this.labelStore = labelStore;
        this.iteratorFactory = iteratorFactory;
    }

    @Override
    public Subscription positions(Sequence from, Sequence to, Set<Criterion> criteria, Subscriber<Sequence> sequenceSubscriber) {

        // Reversed bounds fail when the first request arrives rather than throwing here, so the
        // caller still gets a Subscription back.
        if (from.isGreaterThan(to)) {
            return new FailedSubscription(sequenceSubscriber,
                                          new OutOfBoundsException(TransactionCodec.F("")));
        }

        MultiSourceSortedSubscription.Builder<Sequence> builder = MultiSourceSortedSubscription.builder(sequenceSubscriber, Comparator.naturalOrder());

        // never iterate beyond what the label store holds
        Sequence headSequence = labelStore.head();
        // The upper bound is exclusive downstream. E.g. from 3 and to 10 with head 7 streams [3,
        // 7), and from 8 with the same head falls into the empty case below.
        Sequence maxSeq = Sequence.min(to, headSequence);
        if (from.isGreaterOrEqualThan(maxSeq)) {
            // Completes once on the first request, for any n, unless cancelled first; it emits no
            // position.
            return new Subscription() {

                private final AtomicBoolean completed = new AtomicBoolean();
                private final AtomicBoolean cancelled = new AtomicBoolean();

                @Override
                public void request(long n) {
                    complete();
                }

                private void complete() {
                    if (!cancelled.get() && completed.compareAndSet(false, true)) {
                        sequenceSubscriber.onComplete();
                    }
                }

                @Override
                public void cancel() {
                    cancelled.set(true);
                }
            };
        }
        // A criterion without labels matches every position. This shortcut applies only when every
        // criterion lacks labels, and it keeps a single source instead of one per criterion.
        if (criteria.isEmpty() || criteria.stream().allMatch(criteria1 -> criteria1.labels().isEmpty())) {
            builder.addFilteredSource(
                    subscriber -> new ContinuousSequenceSubscription(from, maxSeq, subscriber),
                    sequence -> true
            );
        } else {
            // Each criterion adds its own source, passed as a factory that takes the downstream
            // subscriber; the filter lets every sequence through.
            for (Criterion criteria1 : criteria) {
                if (criteria1.labels().isEmpty()) {
                    builder.addFilteredSource(
                            subscriber -> new ContinuousSequenceSubscription(from, maxSeq, subscriber),
                            sequence -> true
                    );
                } else {
                    builder.addFilteredSource(
                            subscriber -> intersectionSubscription(from, maxSeq, criteria1, subscriber),
                            sequence -> true
                    );
                }
            }
        }

        return builder.build();
    }

    private Subscription intersectionSubscription(Sequence from, Sequence to, Criterion criterion,
                                                  Subscriber<Sequence> subscriber) {
        // The iterators cover the same capped range as the continuous sources, one per label, in
        // the criterion's label order.
        List<SeekableSequenceIterator> iterators = criterion.labels().stream()
                                                 .map(label -> iteratorFactory.create(from,
                                                                                      to,
                                                                                      label))
                                                 .toList();

        return new LeapfrogIntersectionSubscription(iterators, subscriber);
    }
}
