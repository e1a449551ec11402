/*
 * Package-private repository of storage location entities keyed by name.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import org.springframework.data.jpa.repository.JpaRepository;

interface AdminStorageLocationRepository extends JpaRepository<AdminStorageLocationJpa, String> {

}
