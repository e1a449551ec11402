/*
 * Stores persistent stream definitions and per-segment positions through a JPA repository, with a
 * map of loaded entities keyed by stream id in front of it. Writes follow one pattern: take the
 * entity from the map or load it from the repository, change it, save it, then put the saved
 * entity back into the map. Reads go through the same map and wrap entities in read-only views of
 * the stream and segment interfaces. Each reactive method does its work only when the returned
 * Mono is subscribed.
 */
package io.obrelia.axonserver.streams.storage;

import io.obrelia.axonserver.streams.SequencingPolicyDefinition;
import io.obrelia.axonserver.streams.StreamId;
import io.obrelia.axonserver.streams.persistence.PersistentStream;
import io.obrelia.axonserver.streams.persistence.PersistentStreamSegment;
import io.obrelia.axonserver.streams.persistence.StreamStorage;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import reactor.core.publisher.Mono;

@Component
@Qualifier("localStorage")
public class JpaStreamStorage implements StreamStorage {
    private final Logger logger = LoggerFactory.getLogger(JpaStreamStorage.class);
    /**
     * Cache of entities. An entry is created on the first load or save and is dropped by delete
     * and clear. The map also serves as the lock for segment changes.
     */
    private final Map<StreamId, PersistentStreamJpa> streams = new ConcurrentHashMap<>();
    private final PersistentStreamRepository streamRepository;

    public JpaStreamStorage(PersistentStreamRepository streamRepository) {
        this.streamRepository = streamRepository;
    }

    @Transactional
    @Override
    public Mono<PersistentStream> save(StreamId streamId,
                                       String streamName,
                                       int nrOfSegments,
                                       SequencingPolicyDefinition sequencingPolicy,
                                       String filter,
                                       long startingPosition) {
        return Mono.fromSupplier(() -> {
            // computeIfAbsent builds a new entity only when the id is not cached. For a cached id
            // the existing entity is saved as it is, and the given name, filter, policy and
            // segment count are ignored.
            PersistentStreamJpa jpa = streams.computeIfAbsent(streamId, s -> {
                PersistentStreamJpa persistentStreamJpa = new PersistentStreamJpa();
                persistentStreamJpa.setContext(streamId.context());
                persistentStreamJpa.setStreamId(streamId.id());
                persistentStreamJpa.setName(streamName);
                persistentStreamJpa.setFilter(filter);
                persistentStreamJpa.setSequencingPolicy(sequencingPolicy.id());
                persistentStreamJpa.setSequencingPolicyParameters(sequencingPolicy.parameters());
                // Segments are numbered 0 to nrOfSegments-1, each placed one below
                // startingPosition. For example, startingPosition 100 with 3 segments gives
                // segments 0, 1 and 2 at 99. A zero or negative nrOfSegments creates no segments.
                for (int i = 0; i < nrOfSegments; i++) {
                    persistentStreamJpa.addSegment(i, startingPosition - 1);
                }
                return persistentStreamJpa;
            });

            // The entity returned by the repository replaces the cache entry, so later calls work
            // on the saved instance.
            streams.put(streamId, streamRepository.save(jpa));

            return map(jpa);
        });
    }

    @Transactional
    @Override
    public Mono<Void> save(StreamId streamId, String name) {
        return Mono.fromRunnable(() -> {
            // Throws when the stream is neither cached nor stored, which fails the Mono.
            PersistentStreamJpa jpa = getJpa(streamId);
            jpa.setName(name);
            streams.put(streamId, streamRepository.save(jpa));
        });
    }

    @Transactional
    @Override
    public Mono<Void> saveSegment(StreamId streamId, int segmentNr, long position) {
        return Mono.fromRunnable(() -> {
            // saveSegment, deleteSegment and resetStream all lock the map, so their
            // load-change-save sequences run one at a time against the same entity.
            synchronized (streams) {
                PersistentStreamJpa jpa = getJpa(streamId);
                // An existing segment only moves to the new position. An unknown segment number is
                // added, so this call can also grow the stream.
                jpa.getSegment(segmentNr)
                   .ifPresentOrElse(s -> s.setPosition(position),
                                    () -> jpa.addSegment(segmentNr, position));
                streams.put(streamId, streamRepository.save(jpa));
                logger.info("{}: saved {} at {} - {} segments",
                            streamId, segmentNr, position, jpa.getSegmentCount());
            }
        });
    }

    /**
     * On a cache miss the entity is loaded from the repository and cached. If none exists, the
     * exception propagates; computeIfAbsent records nothing when its function throws, so no entry
     * is left behind.
     */
    private PersistentStreamJpa getJpa(StreamId streamId) {
        return streams.computeIfAbsent(streamId,
                                       s -> streamRepository.findByStreamId(s)
                                                            .orElseThrow(() -> new RuntimeException(streamId
                                                                                                            + ": stream not found")));
    }

    @Transactional
    @Override
    public Mono<Void> deleteSegment(StreamId streamId, int segment) {
        return Mono.fromRunnable(() -> {
            synchronized (streams) {
                PersistentStreamJpa jpa = getJpa(streamId);
                // An unknown segment number is ignored, but the entity is still saved.
                jpa.removeSegment(segment);
                streams.put(streamId, streamRepository.save(jpa));
                logger.info("{}: deleted {}  - {} segments", streamId, segment, jpa.getSegmentCount());
            }
        });
    }

    @Transactional
    @Override
    public Mono<Void> resetStream(StreamId streamId, long position) {
        return Mono.fromRunnable(() -> {
            synchronized (streams) {
                PersistentStreamJpa jpa = getJpa(streamId);
                // positionAtReset keeps the highest position any reset has left behind. At
                // position 50 with positionAtReset -1, a reset to 10 sets positionAtReset to 50
                // and position to 10. A second reset to 0 compares 50 with 10 and keeps 50.
                jpa.getSegments().forEach(s -> {
                    s.setPositionAtReset(Math.max(s.getPositionAtReset(), s.getPosition()));
                    s.setPosition(position);
                });
                streams.put(streamId, streamRepository.save(jpa));
            }
        });
    }

    @Transactional
    @Override
    public Mono<Void> delete(StreamId streamId) {
        return Mono.fromRunnable(() -> {
            // Deleting an unknown stream does nothing beyond removing it from the cache.
            streams.remove(streamId);
            streamRepository.findByStreamId(streamId).ifPresent(streamRepository::delete);
        });
    }

    @Override
    public Optional<PersistentStream> get(StreamId streamId) {
        try {
            // Any failure during lookup, including a missing stream, is reported as an empty
            // Optional.
            PersistentStreamJpa jpa = getJpa(streamId);
            return Optional.of(map(jpa));
        } catch (Exception ex) {
            return Optional.empty();
        }
    }

    /**
     * The view reads from the entity on each call, so later changes to the same entity show
     * through. segments() builds a new list each time, and segment() returns null for an unknown
     * number.
     */
    private PersistentStream map(PersistentStreamJpa jpa) {
        return new PersistentStream() {
            @Override
            public StreamId streamId() {
                return jpa.streamId();
            }

            @Override
            public String streamName() {
                return jpa.getName();
            }

            @Override
            public int segmentCount() {
                return jpa.getSegments().size();
            }

            @Override
            public SequencingPolicyDefinition sequencingPolicy() {
                return new SequencingPolicyDefinition() {
                    @Override
                    public String id() {
                        return jpa.getSequencingPolicy();
                    }

                    @Override
                    public List<String> parameters() {
                        return jpa.getSequencingPolicyParameters();
                    }
                };
            }

            @Override
            public Collection<PersistentStreamSegment> segments() {
                return jpa.getSegments().stream()
                          .map(JpaStreamStorage.this::map)
                          .collect(Collectors.toList());
            }

            @Override
            public PersistentStreamSegment segment(int segmentToClaim) {
                return jpa.getSegment(segmentToClaim).map(JpaStreamStorage.this::map).orElse(null);
            }

            @Override
            public String filter() {
                return jpa.getFilter();
            }
        };
    }

    @Override
    public Optional<PersistentStreamSegment> get(StreamId streamId, int segment) {
        // A null from the mapping function leaves no cache entry, so a missing stream yields empty
        // here instead of the exception getJpa would throw.
        PersistentStreamJpa jpa = streams.computeIfAbsent(streamId,
                                                          s -> streamRepository.findByStreamId(s).orElse(null));
        if (jpa == null) {
            return Optional.empty();
        }
        return jpa.getSegment(segment).map(this::map);
    }

    private PersistentStreamSegment map(PersistentStreamSegmentJpa jpa) {
        return new PersistentStreamSegment() {
            @Override
            public StreamId streamId() {
                return jpa.getPersistentStream().streamId();
            }

            @Override
            public int segment() {
                return jpa.getSegment();
            }

            @Override
            public long position() {
                return jpa.getPosition();
            }

            @Override
            public long positionAtReset() {
                return jpa.getPositionAtReset();
            }
        };
    }

    @Override
    public List<PersistentStream> findAll(String context) {
        // Reads straight from the repository and neither consults nor fills the cache.
        return streamRepository.findAllByContext(context)
                               .stream()
                               .map(this::map)
                               .collect(Collectors.toList());
    }

    @Transactional
    @Override
    public void clear(String context) {
        // Cached entries for the context are removed first, so later lookups reload from the
        // repository instead of returning deleted entities.
        streams.entrySet().removeIf(e -> e.getKey().context().equals(context));
        streamRepository.deleteAllByContext(context);
    }
}
