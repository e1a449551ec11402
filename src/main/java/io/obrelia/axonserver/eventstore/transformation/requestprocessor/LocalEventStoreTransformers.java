/*
 * apply gathers a transformation's actions into a map by token before it touches the engine. It
 * then does all file and engine work on a bounded elastic thread while holding the engine's
 * monitor. The copy file is both the output of the first pass and the restart point: if it exists,
 * the copy pass is skipped. compact and clean touch only files. compact deletes the entry stores
 * of finished transformations one after another, and clean deletes the context's folder under the
 * base storage location, action files and leftover copies alike.
 */
package io.obrelia.axonserver.eventstore.transformation.requestprocessor;

import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.eventstore.transformation.NonTransientTransformationException;
import io.obrelia.axonserver.eventstore.transformation.TransformationAction;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreTransformationJpa;
import io.obrelia.axonserver.eventstore.transformation.jpa.EventStoreTransformationRepository;
import io.obrelia.axonserver.grpc.event.Event;
import io.obrelia.axonserver.localstorage.EventStorageEngine;
import io.obrelia.axonserver.localstorage.LocalEventStore;
import io.obrelia.axonserver.localstorage.SerializedEventWithToken;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.springframework.stereotype.Component;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

/**
 * Transforms the event stores of this node's contexts. Applying a transformation rewrites the context's events through
 * its storage engine: the events from the first token on are copied, each replaced or deleted as the transformation's
 * actions say (a deleted event keeps its token, its message identifier and its timestamp, and loses the rest), into a
 * file of the transformation; then the engine's data is removed and the events are stored again at their tokens.
 * Appends wait while the engine is rewritten. Compacting removes the actions of the context's applied and cancelled
 * transformations.
 */
@Component
public class LocalEventStoreTransformers implements Transformers {

    private final LocalEventStore localEventStore;
    private final EventStoreTransformationRepository transformations;
    private final TransformationEntryStoreProvider entryStores;
    private final TransformationBaseStorageProvider baseStorage;

    public LocalEventStoreTransformers(LocalEventStore localEventStore,
                                       EventStoreTransformationRepository transformations,
                                       TransformationEntryStoreProvider entryStores,
                                       TransformationBaseStorageProvider baseStorage) {
        this.localEventStore = localEventStore;
        this.transformations = transformations;
        this.entryStores = entryStores;
        this.baseStorage = baseStorage;
    }

    @Override
    public Mono<Void> apply(String context, String transformationId) {
        // readFrom(0) yields every action, and each is parsed before the map is complete. An
        // unreadable action therefore fails apply before the engine is touched. collectMap keeps
        // the later action when two target the same token.
        return entryStores.provide(context, transformationId)
                          .flatMapMany(store -> store.readFrom(0))
                          .map(LocalEventStoreTransformers::action)
                          .collectMap(LocalEventStoreTransformers::token)
                          .publishOn(Schedulers.boundedElastic())
                          .doOnNext(actions -> rewrite(localEventStore.getEventStorage(context),
                                                       folder(context).resolve(transformationId + ".events"),
                                                       actions))
                          .then();
    }

    @Override
    public Mono<Void> compact(String context) {
        // The repository is read on boundedElastic. Each matching store is deleted before the next
        // is provided, and ACTIVE or APPLYING transformations keep their actions.
        return Flux.defer(() -> Flux.fromIterable(transformations.findByContext(context)))
                   .subscribeOn(Schedulers.boundedElastic())
                   .filter(transformation -> transformation.status() == EventStoreTransformationJpa.Status.APPLIED
                           || transformation.status() == EventStoreTransformationJpa.Status.CANCELLED)
                   .concatMap(transformation -> entryStores.provide(context, transformation.transformationId()))
                   .concatMap(TransformationEntryStore::delete)
                   .then();
    }

    @Override
    public Mono<Void> clean(String context) {
        return Mono.fromRunnable(() -> {
            Path folder = folder(context);
            if (Files.exists(folder)) {
                try (Stream<Path> files = Files.walk(folder)) {
                    // Reverse order puts children before their parent, so each folder is empty
                    // when it is deleted. Files.walk includes the folder itself, so the folder is
                    // removed too.
                    files.sorted(Comparator.reverseOrder()).forEach(LocalEventStoreTransformers::delete);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }).subscribeOn(Schedulers.boundedElastic()).then();
    }

    private Path folder(String context) {
        // With the file provider this is the same folder that holds the context's action files.
        return Path.of(baseStorage.storageLocation(), context);
    }

    private static void rewrite(EventStorageEngine engine, Path copy, Map<Long, TransformationAction> actions) {
        // Two rewrites of the same engine cannot interleave, and any other code that locks the
        // engine waits until the rewrite ends.
        synchronized (engine) {
            try {
                // A copy left by an earlier run that stopped after the engine was reset is reused
                // instead of reading the engine again.
                if (!Files.exists(copy)) {
                    copy(engine, copy, actions);
                }
                // The reset comes only after a complete copy exists, so the events can always be
                // restored from the copy.
                engine.close(true);
                engine.init(false);
                try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(copy)))) {
                    // The file starts with the first token, and the expected token then rises by
                    // one per length-prefixed event. Example: a copy starting at 500 with three
                    // events expects them stored at 500, 501 and 502.
                    for (long token = in.readLong(); in.available() > 0; token++) {
                        byte[] bytes = in.readNBytes(in.readInt());
                        long stored = engine.store(List.of(Event.parseFrom(bytes)));
                        // A mismatch throws before the copy is deleted, so the next apply restores
                        // from the same copy.
                        if (stored != token) {
                            throw new NonTransientTransformationException(
                                    "Event " + token + " of " + engine.getType() + " was stored at " + stored);
                        }
                    }
                }
                // Deleting the copy marks the rewrite as finished; a later apply would copy again
                // from the rewritten engine.
                Files.delete(copy);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * Writes the transformed events, after the first token, to the copy; the copy only gets its name once it is
     * complete, so that a rewrite that stops after it removed the engine's data starts again from the copy.
     */
    private static void copy(EventStorageEngine engine, Path copy, Map<Long, TransformationAction> actions)
            throws IOException {
        Files.createDirectories(copy.getParent());
        // newOutputStream truncates by default, so a stale .writing file from an interrupted copy
        // is overwritten.
        Path writing = copy.resolveSibling(copy.getFileName() + ".writing");
        // Events before the first token are not copied; the header records where re-storing must
        // start.
        long first = engine.getFirstToken();
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(writing)));
             EventStorageEngine.CloseableIterator<SerializedEventWithToken> events = engine.getGlobalIterator(first)) {
            out.writeLong(first);
            while (events.hasNext()) {
                SerializedEventWithToken event = events.next();
                // An action is looked up only for tokens the engine still holds, so actions for
                // other tokens have no effect.
                byte[] bytes = transformed(event, actions.get(event.getToken())).toByteArray();
                out.writeInt(bytes.length);
                out.write(bytes);
            }
        }
        // ATOMIC_MOVE throws AtomicMoveNotSupportedException on a file system that cannot rename
        // atomically.
        Files.move(writing, copy, StandardCopyOption.ATOMIC_MOVE);
    }

    private static Event transformed(SerializedEventWithToken event, TransformationAction action) {
        // Without an action, the event is kept unchanged.
        if (action == null) {
            return event.getEvent().getEvent();
        }
        if (action.hasReplaceEvent()) {
            return action.getReplaceEvent().getEvent();
        }
        // Any action that is not a replacement counts as a delete. The event keeps its place,
        // message identifier and timestamp, and every other field is dropped.
        Event deleted = event.getEvent().getEvent();
        return Event.newBuilder()
                    .setMessageIdentifier(deleted.getMessageIdentifier())
                    .setTimestamp(deleted.getTimestamp())
                    .build();
    }

    private static TransformationAction action(TransformationEntry entry) {
        try {
            return TransformationAction.parseFrom(entry.payload());
        } catch (InvalidProtocolBufferException e) {
            // Thrown while the map is being collected, so a single bad entry stops the whole
            // apply.
            throw new NonTransientTransformationException("Unreadable transformation action " + entry.sequence());
        }
    }

    private static long token(TransformationAction action) {
        // An action without a replacement is read as a delete. For a payload holding neither,
        // protobuf's getDeleteEvent returns the default instance, whose token is 0.
        return action.hasReplaceEvent() ? action.getReplaceEvent().getToken() : action.getDeleteEvent().getToken();
    }

    private static void delete(Path path) {
        try {
            // Wraps the checked exception so it can be thrown from inside the stream's forEach.
            Files.delete(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
