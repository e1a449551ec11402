/*
 * Implements AdminApplications on top of the Spring Data repository, so callers deal only with the
 * AdminApplication interface while storage uses JPA entities. Reads and counts pass straight
 * through to the repository. Save and delete first convert their argument with toJpaApplication.
 * That method returns a JPA entity unchanged and otherwise assembles a new one from the
 * interface's getters.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminApplication;
import io.obrelia.axonserver.configuration.admin.AdminApplications;

import java.util.LinkedList;
import java.util.List;
import java.util.stream.Stream;

import org.springframework.stereotype.Component;

@Component
public class AdminApplicationsJpa
        implements AdminApplications {

    private final AdminApplicationRepository repository;

    public AdminApplicationsJpa(AdminApplicationRepository repository) {
        this.repository = repository;
    }

    @Override
    public Stream<AdminApplication> findAll() {
        // The identity map only widens each element from the entity type to the interface.
        return repository.findAll().stream().map(a -> a);
    }

    @Override
    public List<AdminApplication> findAllByTokenPrefix(String tokenPrefix) {
        return repository.findAllByTokenPrefix(tokenPrefix);
    }

    @Override
    public AdminApplication save(AdminApplication application) {
        // Returns the entity the repository saved, not the argument passed in.
        return repository.save(toJpaApplication(application));
    }

    @Override
    public AdminApplication findFirstByName(String name) {
        return repository.findFirstByName(name);
    }

    @Override
    public long count() {
        return repository.count();
    }

    @Override
    public void delete(AdminApplication application) {
        // Goes through the same conversion as save before deleting.
        repository.delete(toJpaApplication(application));
    }

    @Override
    public List<AdminApplication> findAllByContextsContext(String context) {
        return repository.findAllByContextsContext(context);
    }

    @Override
    public void flush() {
        // Writes pending changes to the database within the current transaction, so later queries
        // in it see them.
        repository.flush();
    }

    /**
     * An existing entity is passed through so JPA keeps tracking it; any other implementation is
     * copied into a new entity that has no id.
     */
    private AdminApplicationJpa toJpaApplication(AdminApplication application) {
        if (application instanceof AdminApplicationJpa) {
            return ((AdminApplicationJpa) application);
        }
        AdminApplicationJpa applicationJpa = new AdminApplicationJpa(application.getName(),
                                                                     application.getDescription(),
                                                                     application.getHashedToken(),
                                                                     application.getTokenPrefix());
        applicationJpa.setMetaDataMap(application.getMetaDataMap());
        application.getContexts().forEach(context -> {
            AdminApplicationContextJpa applicationContext = new AdminApplicationContextJpa(context.getContext(),
                                                                                           new LinkedList<>());
            context.getRoles().forEach(applicationContext::addRole);
            applicationJpa.addContext(context);
        });

        return applicationJpa;
    }

    @Override
    public void deleteAll() {
        repository.deleteAll();
    }
}
