package io.obrelia.axonserver.configuration.admin.jpa;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * The repository wrapper for the {@link AdminContextJpa} values. The callers must use POJOs provided by the
 * {@link AdminContextsJpa} instead of this class.
 */
interface AdminContextRepository extends JpaRepository<AdminContextJpa, String> {


}
