package io.obrelia.axonserver.streams.storage;

import io.obrelia.axonserver.streams.StreamId;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Repository to manage persistent streams. Contains methods to save a new persistent stream definition, list the persistent
 * streams for a context and get details on a specific persistent stream.
 *
 */
public interface PersistentStreamRepository extends JpaRepository<PersistentStreamJpa,Long> {

    List<PersistentStreamJpa> findAllByContext(String context);

    Optional<PersistentStreamJpa> findByContextAndStreamId(String context, String streamId);

    /**
     * A stream is identified by context plus id. The same id may exist in several contexts.
     */
    default Optional<PersistentStreamJpa> findByStreamId(StreamId streamId) {
        return findByContextAndStreamId(streamId.context(), streamId.id());
    }

    /**
     * A derived delete loads each entity and removes it, so the cascade removes their segments
     * too.
     */
    void deleteAllByContext(String context);
}
