/*
 * Gives callers AdminContext values backed by the AdminContextJpa entity through
 * AdminContextRepository, keyed by a String id, with every method passing straight to the
 * repository. Results are retyped to the interface: findAll wraps the list read-only, findAllById
 * copies it into a new list, and findById maps the Optional through an identity lambda to widen
 * its type.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.configuration.admin.AdminContexts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

/**
 * The JPA POJO implementation of {@link AdminContexts}
 */
@Component
public class AdminContextsJpa implements AdminContexts {

    private final AdminContextRepository contextRepository;

    public AdminContextsJpa(AdminContextRepository repository) {
        this.contextRepository = repository;
    }

    @Override
    public List<AdminContext> findAll() {
        return Collections.unmodifiableList(contextRepository.findAll());
    }

    @Override
    public void deleteById(String id) {
        contextRepository.deleteById(id);
    }

    @Override
    public long count() {
        return contextRepository.count();
    }

    @Override
    public Optional<AdminContext> findById(String id) {
        return contextRepository.findById(id).map(ctx -> ctx);
    }

    @Override
    public List<AdminContext> findAllById(Iterable<String> ids) {
        return new ArrayList<>(contextRepository.findAllById(ids));
    }

    @Override
    public void deleteAll() {
        contextRepository.deleteAll();
    }

    @Override
    public AdminContext save(AdminContext context) {
        // The cast means only AdminContextJpa instances can be saved; another AdminContext
        // implementation throws ClassCastException here.
        return contextRepository.save((AdminContextJpa) context);
    }
}
