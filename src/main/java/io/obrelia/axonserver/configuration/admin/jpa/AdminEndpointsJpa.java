/*
 * Stores and reads AdminEndpoint values through AdminEndpointRepository and hands the entity
 * objects back typed as the interface. Lists come back as read-only views, and Optionals are
 * widened with an identity map.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import io.obrelia.axonserver.configuration.admin.AdminEndpoint;
import io.obrelia.axonserver.configuration.admin.AdminEndpoints;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.stereotype.Component;

/**
 * JPA implementation of the {@link AdminEndpoints} interface.
 *
 */
@Component
public class AdminEndpointsJpa implements AdminEndpoints {

    private final AdminEndpointRepository endpointRepository;


    public AdminEndpointsJpa(AdminEndpointRepository repository) {

        this.endpointRepository = repository;
    }

    @Override
    public void delete(AdminEndpoint endpoint) {
        // Deletes by the endpoint's id alone, so any instance carrying the same id removes the
        // stored row.
        endpointRepository.deleteById(endpoint.getId());
    }

    @Override
    public void save(AdminEndpoint endpoint) {
        // An entity instance is saved as it is; any other implementation is first copied through
        // the AdminEndpointJpa copy constructor, which keeps the source id and wraps its handlers,
        // so the save targets the row with that key.
        if (endpoint instanceof AdminEndpointJpa endpointJpa) {
            endpointRepository.save(endpointJpa);
        }else{
            AdminEndpointJpa newEndpoint = new AdminEndpointJpa(endpoint);
            endpointRepository.save(newEndpoint);
        };
    }

    @Override
    public List<AdminEndpoint> findAllByContext(String context) {
        return Collections.unmodifiableList(endpointRepository.findAllByContext(context));
    }

    @Override
    public List<AdminEndpoint> findAll() {
        return Collections.unmodifiableList(endpointRepository.findAll());
    }

    @Override
    public Optional<AdminEndpoint> findById(UUID id) {
        return endpointRepository.findById(id).map(ep->ep);
    }

    @Override
    public Optional<AdminEndpoint> findByContextAndName(String context, String name) {
        return endpointRepository.findByContextAndName(context,name).map(ep->ep);
    }

    @Override
    public void deleteAll() {
        endpointRepository.deleteAll();
    }
}
