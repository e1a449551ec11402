/*
 * Describes one configurable property of a storage type: its name, kind, default, allowed values,
 * whether it is required or updatable, and a check for a given value.
 */
package io.obrelia.axonserver.admin.storagelocation.api;

import java.util.List;

public interface StoragePropertyDefinition {
    void validate(String value);

    String defaultValue();

    String description();

    boolean required();

    List<String> values();

    StoragePropertyType type();

    String name();

    boolean updatable();
}
