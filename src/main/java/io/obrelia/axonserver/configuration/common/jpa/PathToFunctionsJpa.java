/*
 * Exposes stored path-to-function mappings, keyed by path, through the PathToFunctions interface,
 * and sends every read to PathToFunctionRepository.
 */
package io.obrelia.axonserver.configuration.common.jpa;

import io.obrelia.axonserver.configuration.common.PathToFunction;
import io.obrelia.axonserver.configuration.common.PathToFunctions;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class PathToFunctionsJpa implements PathToFunctions {

    private final PathToFunctionRepository pathToFunctionRepository;

    public PathToFunctionsJpa(PathToFunctionRepository pathToFunctionRepository) {
        this.pathToFunctionRepository = pathToFunctionRepository;
    }

    @Override
    public Optional<PathToFunction> findById(String path) {
        // The identity map keeps the same element and only retypes the Optional to PathToFunction.
        // An unknown path gives an empty Optional.
        return pathToFunctionRepository.findById(path).map(i -> i);
    }

    @Override
    public List<PathToFunction> findAll() {
        // The result is a read-only view of the repository's list, so add or remove calls on it
        // throw UnsupportedOperationException.
        return Collections.unmodifiableList(pathToFunctionRepository.findAll());
    }

}
