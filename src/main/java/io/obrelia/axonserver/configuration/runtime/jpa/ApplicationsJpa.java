/*
 * Adapts a Spring Data repository of ReplicationGroupApplicationJpa entities to the Applications
 * interface. Reads go straight to the repository, and findAll wraps its result in an unmodifiable
 * view. Writes first turn any Application into an entity: an existing entity passes through
 * unchanged, while any other implementation is rebuilt as a new entity, which the repository then
 * saves or deletes.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.runtime.Application;
import io.obrelia.axonserver.configuration.runtime.Applications;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class ApplicationsJpa implements Applications {

    private final ReplicationGroupApplicationRepository applicationRepository;

    /**
     * Returns the argument itself when it is already an entity, so a managed instance keeps its
     * identity. Otherwise it builds a new entity from context and name, then sets the token hash,
     * token prefix, metadata map and roles from the source's getters.
     */
    private ReplicationGroupApplicationJpa toReplicationGroupApplication(
            Application application) {
        if (application instanceof ReplicationGroupApplicationJpa) {
            return (ReplicationGroupApplicationJpa) application;
        }
        ReplicationGroupApplicationJpa applicationJpa = new ReplicationGroupApplicationJpa(
                application.getContext(),
                application.getName()
        );
        applicationJpa.setHashedToken(application.getHashedToken());
        applicationJpa.setTokenPrefix(application.getTokenPrefix());
        applicationJpa.setMetaDataMap(application.getMetaDataMap());
        applicationJpa.setRoles(application.getRoles());
        return applicationJpa;
    }

    @Override
    public List<Application> findAll() {
        // Callers get a read-only view of the repository's list, and add or remove calls on it
        // throw UnsupportedOperationException. The other finders pass the repository's lists
        // through unchanged.
        return Collections.unmodifiableList(applicationRepository.findAll());
    }

    @Override
    public List<Application> findAllByTokenPrefix(String tokenPrefix) {
        return applicationRepository.findAllByTokenPrefix(tokenPrefix);
    }

    @Override
    public Optional<Application> findByContextAndName(String context, String name) {
        return applicationRepository.findByContextAndName(context, name);
    }

    @Override
    public List<Application> findAllByContextIn(List<String> context) {
        return applicationRepository.findAllByContextIn(context);
    }

    @Override
    public List<Application> findAllByContext(String context) {
        return applicationRepository.findAllByContext(context);
    }

    @Override
    public Application save(Application entity) {
        // Returns what the repository's save returns, which Spring Data may give as a different
        // instance than the one passed in, so callers should keep using the return value.
        return applicationRepository.save(toReplicationGroupApplication(entity));
    }

    @Override
    public void delete(Application entity) {
        applicationRepository.delete(toReplicationGroupApplication(entity));
    }

    public ApplicationsJpa(ReplicationGroupApplicationRepository applicationRepository) {
        this.applicationRepository = applicationRepository;
    }
}
