/*
 * Spring Data JPA repository giving stored LicenseJpa rows CRUD access by Long id.
 */
package io.obrelia.axonserver.licensing;

import org.springframework.data.jpa.repository.JpaRepository;

interface LicenseRepository extends JpaRepository<LicenseJpa, Long> {

}
