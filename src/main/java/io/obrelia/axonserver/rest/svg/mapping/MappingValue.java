package io.obrelia.axonserver.rest.svg.mapping;

import java.util.Objects;

/**
 * A connected client instance and the hub node it is connected to. Equality is based on the name only.
 */
class MappingValue {

    final String name;
    final String node;

    MappingValue(String name, String node) {
        this.name = name;
        this.node = node;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MappingValue that = (MappingValue) obj;
        return Objects.equals(name, that.name);
    }
}
