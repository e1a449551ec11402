/*
 * Spring component that serves the Endpoints interface from EndpointRepository. Read methods
 * return unmodifiable lists typed as the interface, and save converts any non-JPA endpoint into an
 * EndpointJpa before storing it.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.runtime.Endpoint;
import io.obrelia.axonserver.configuration.runtime.Endpoints;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.stereotype.Component;

@Component
public class EndpointsJpa
        implements Endpoints {

    private final EndpointRepository endpointRepository;

    @Override
    public Optional<Endpoint> findById(UUID uuid) {
        // The identity map widens Optional<EndpointJpa> to Optional<Endpoint>.
        return endpointRepository.findById(uuid)
                                 .map(endpoint -> endpoint);
    }

    @Override
    public List<Endpoint> findAll() {
        return Collections.unmodifiableList(endpointRepository.findAll());
    }

    public EndpointsJpa(EndpointRepository repository) {
        this.endpointRepository = repository;
    }

    @Override
    public void deleteById(UUID uuid) {
        endpointRepository.deleteById(uuid);
    }

    @Override
    public List<Endpoint> findAllByContext(String context) {
        return Collections.unmodifiableList(endpointRepository.findAllByContext(context));
    }

    @Override
    public void save(Endpoint endpoint) {
        // A JPA instance is passed to the repository unchanged. Any other endpoint is copied
        // together with its handlers, which the cascade then stores along with it.
        if (endpoint instanceof EndpointJpa) {
            endpointRepository.save((EndpointJpa) endpoint);
        } else {
            EndpointJpa converted = new EndpointJpa(endpoint);
            endpointRepository.save(converted);
        }
    }

    /**
     * Only the id of the argument is used.
     */
    public void delete(Endpoint endpoint) {
        endpointRepository.deleteById(endpoint.getId());
    }

    public void deleteAll() {
        endpointRepository.deleteAll();
    }
}
