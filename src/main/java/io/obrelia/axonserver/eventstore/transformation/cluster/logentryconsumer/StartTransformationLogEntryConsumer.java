/*
 * Applies a replicated log entry that starts an event store transformation for a context. Before
 * anything else, it checks ContextMigrations for a migration record under the context name. If one
 * exists, the entry is refused with a non-transient apply failure, and the transformation service
 * is never called. Otherwise it logs the start request and calls
 * EventStoreTransformationService.start with the id, context, description and the principal's user
 * name, blocking until start completes. A completion message is logged only after start succeeds.
 */
package io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer;

import io.obrelia.axonserver.UsernameAuthentication;
import io.obrelia.axonserver.cluster.LogEntryConsumer;
import io.obrelia.axonserver.cluster.NonTransientApplyExecutionException;
import io.obrelia.axonserver.configuration.runtime.ContextMigrations;
import io.obrelia.axonserver.event.clustered.transformation.StartTransformation;
import io.obrelia.axonserver.eventstore.transformation.NonTransientTransformationException;
import io.obrelia.axonserver.eventstore.transformation.api.EventStoreTransformationService;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.apply.TransformationAppliedStateJpa;
import io.obrelia.axonserver.eventstore.transformation.cluster.logentryconsumer.compact.CompactedEventStoreStateJpa;
import io.obrelia.axonserver.grpc.cluster.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StartTransformationLogEntryConsumer implements LogEntryConsumer {

    private static final Logger logger = LoggerFactory.getLogger(StartTransformationLogEntryConsumer.class);
    /**
     * Routing key returned by entryType: the fully qualified class name of StartTransformation.
     */
    public static final String eventTypeName = StartTransformation.class.getName();
    private final ContextMigrations contextMigrations;
    private final EventStoreTransformationService transformationService;

    public StartTransformationLogEntryConsumer(EventStoreTransformationService transformationService, ContextMigrations contextMigrations) {
        this.transformationService = transformationService;
        this.contextMigrations = contextMigrations;
    }

    @Override
    public String entryType() {
        return eventTypeName;
    }


    @Override
    public void consumeLogEntry(String groupId, Entry entry) throws Exception {
        StartTransformation startTransformation = StartTransformation.parseFrom(entry.getSerializedObject().getData());

        // Any record for the context refuses the start, regardless of its contents; only presence
        // is tested.
        if (contextMigrations.findById(startTransformation.getContext()).isPresent()) {
            logger.warn(CompactedEventStoreStateJpa.F(""), startTransformation.getContext(), startTransformation.getId() );
            // This throw sits outside the try block, so it reaches the caller directly; the
            // IllegalStateException is only attached as its cause.
            throw new NonTransientApplyExecutionException("Context [" + startTransformation.getContext() + "] is being migrated to DCB. Cannot start transformation with id [" + startTransformation.getId() + "", new IllegalStateException());
        }
        logger.info(TransformationAppliedStateJpa.F(""),
                    startTransformation.getId(),
                    startTransformation.getContext(),
                    startTransformation.getDescription());
        // block makes the start synchronous, so the completion log below runs only after the
        // transformation has been started.
        try {
            transformationService.start(startTransformation.getId(),
                                        startTransformation.getContext(),
                                        startTransformation.getDescription(),
                                        new UsernameAuthentication(startTransformation.getPrincipal()
                                                                                      .getUser()))
                                 .block();
        } catch (Exception e) {
            // non-transient transformation failures are reported as non-transient apply failures
            if (e instanceof NonTransientTransformationException) {
                throw new NonTransientApplyExecutionException(e);
            }
            // Any exception other than a NonTransientTransformationException is rethrown as
            // caught, which skips the completion log.
            throw e;
        }
        logger.info(CompactedEventStoreStateJpa.F(""), startTransformation.getId());
    }
}
