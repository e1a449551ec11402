/*
 * Maps one path to one function. With the path as primary key a path can name only one function,
 * while one function may cover many paths. No setters exist, so rows are only read through this
 * class.
 */
package io.obrelia.axonserver.configuration.common.jpa;

import io.obrelia.axonserver.configuration.common.PathToFunction;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * A path (or a pattern of paths) of an operation and the function that it belongs to.
 */
@Entity
@Table(name = "path_to_function")
public class PathToFunctionJpa implements PathToFunction {

    @Id
    private String path;

    private String function;

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getFunction() {
        return function;
    }
}
