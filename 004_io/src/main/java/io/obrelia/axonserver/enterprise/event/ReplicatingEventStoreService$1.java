package io.obrelia.axonserver.enterprise.event;

import io.obrelia.axonserver.cluster.ApplyMilestone;
import io.obrelia.axonserver.cluster.NonTransientApplyExecutionException;
import io.obrelia.axonserver.cluster.exception.FatalApplyException;
import io.obrelia.axonserver.enterprise.event.replication.ReplicationSequenceHeadStore;
import io.obrelia.axonserver.enterprise.event.replication.Transaction;
import io.obrelia.axonserver.eventstore.api.ConsistencyConditionException;
import io.obrelia.axonserver.eventstore.api.Sequence;
import io.obrelia.axonserver.eventstore.api.UnrecoverableEventStoreException;

import reactor.core.publisher.Sinks;

class ReplicatingEventStoreService$1 implements EventStoreService.CommitCallback {

  final ReplicatingEventStoreService replicatingEventStoreService;
  private final Transaction transaction;
  private final Sinks.Many<ApplyMilestone> milestoneSink;
  private final String contextName;
  private final Long pairKey;

  public ReplicatingEventStoreService$1(ReplicatingEventStoreService replicatingEventStoreService,
                                        Transaction transaction,
                                        Sinks.Many milestoneSink, String contextName, Long pairKey) {
    this.replicatingEventStoreService = replicatingEventStoreService;
    this.transaction = transaction;
    this.milestoneSink = milestoneSink;
    this.contextName = contextName;
    this.pairKey = pairKey;
  }

  @Override
  public void onSync(Sequence sequence) {
    replicatingEventStoreService.headStore.save(contextName,
                   new ReplicationSequenceHeadStore.Pair(pairKey,
                                                         sequence.value() + transaction.events().size()))
             .thenRun(() -> {
               milestoneSink.emitNext(ApplyMilestone.ofDone(), ReplicatingEventStoreService.EMIT_FAILURE_HANDLER);
               milestoneSink.emitComplete(ReplicatingEventStoreService.EMIT_FAILURE_HANDLER);
             })
             .exceptionally(error -> {
               milestoneSink.emitError(error, ReplicatingEventStoreService.EMIT_FAILURE_HANDLER);
               return null;
             });
  }

  @Override
  public void onError(Throwable e) {
    if (isConsistencyConditionError(e)) {
      milestoneSink.emitError(new NonTransientApplyExecutionException(e),
                              ReplicatingEventStoreService.EMIT_FAILURE_HANDLER);
    } else if (isUnrecoverable(e)) {
      milestoneSink.emitError(new FatalApplyException(e.getMessage(), e),
                              ReplicatingEventStoreService.EMIT_FAILURE_HANDLER);
    } else {
      milestoneSink.emitError(e, ReplicatingEventStoreService.EMIT_FAILURE_HANDLER);
    }
  }

  private boolean isUnrecoverable(Throwable e) {
    return e instanceof UnrecoverableEventStoreException;
  }

  @Override
  public void onAccepted(Sequence sequence) {
    milestoneSink.emitNext(ApplyMilestone.ofIndex(sequence.value()),
                           ReplicatingEventStoreService.EMIT_FAILURE_HANDLER);
  }

  private boolean isConsistencyConditionError(Throwable e) {
    return e instanceof ConsistencyConditionException;
  }
}
