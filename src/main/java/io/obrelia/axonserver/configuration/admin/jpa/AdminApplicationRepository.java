/*
 * Spring Data JPA repository for application entities; each finder's query is derived from its
 * method name.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminApplication;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

interface AdminApplicationRepository extends JpaRepository<AdminApplicationJpa, Long> {


    /**
     * Follows the contexts collection and matches each one's context property against the given
     * name.
     */
    List<AdminApplication> findAllByContextsContext(String context);

    /**
     * Returns null when no application has this name.
     */
    AdminApplication findFirstByName(String name);

    List<AdminApplication> findAllByTokenPrefix(String tokenPrefix);
}
