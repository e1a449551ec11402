package io.obrelia.axonserver.configuration.admin.jpa;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * @see AdminUsersJpa for a decorated spring repository
 */
interface UserRepository extends JpaRepository<UserJpa, String> {

}
