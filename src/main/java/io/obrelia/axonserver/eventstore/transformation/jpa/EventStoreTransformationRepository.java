/*
 * A Spring Data repository of transformations by id, with derived queries listing one context's
 * transformations or all transformations of one status.
 */
package io.obrelia.axonserver.eventstore.transformation.jpa;

import org.springframework.data.jpa.repository.JpaRepository;

import java.util.List;

public interface EventStoreTransformationRepository extends JpaRepository<EventStoreTransformationJpa, String> {

    List<EventStoreTransformationJpa> findByContext(String context);

    List<EventStoreTransformationJpa> findAllByStatus(EventStoreTransformationJpa.Status status);
}
