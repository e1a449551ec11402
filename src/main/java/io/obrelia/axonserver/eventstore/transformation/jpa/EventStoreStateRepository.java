/*
 * A Spring Data repository of state rows keyed by context, plus a derived query by in-progress
 * operation id.
 */
package io.obrelia.axonserver.eventstore.transformation.jpa;

import org.springframework.data.jpa.repository.JpaRepository;

import java.util.Optional;

public interface EventStoreStateRepository extends JpaRepository<EventStoreStateJpa, String> {

    Optional<EventStoreStateJpa> findOptionalByInProgressOperationId(String inProgressOperationId);
}
