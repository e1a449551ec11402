/*
 * Fits a record of a name, a description, two flags and a validator to the storage property
 * definition contract. Checking a value only runs the validator. The definition always reports a
 * string type, with no default and no fixed list of allowed values.
 */
package io.obrelia.axonserver.localstorage;

import io.obrelia.axonserver.admin.storagelocation.api.StoragePropertyDefinition;
import io.obrelia.axonserver.admin.storagelocation.api.StoragePropertyType;

import java.util.List;
import java.util.function.Consumer;

/**
 * A plain text storage location property without default value, checked by the given validator.
 */
public record SimpleStoragePropertyDefinition(String name, String description, boolean required, boolean updatable,
                                              Consumer<String> validator) implements StoragePropertyDefinition {

    @Override
    public void validate(String value) {
        // A rejected value shows up as an exception thrown by the validator; a value it accepts
        // passes.
        validator.accept(value);
    }

    @Override
    public String defaultValue() {
        return null;
    }

    @Override
    public List<String> values() {
        return List.of();
    }

    @Override
    public StoragePropertyType type() {
        return StoragePropertyType.STRING;
    }
}
