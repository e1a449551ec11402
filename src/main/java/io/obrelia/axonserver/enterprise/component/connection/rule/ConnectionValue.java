package io.obrelia.axonserver.enterprise.component.connection.rule;

import org.jetbrains.annotations.NotNull;

/**
 * Value of the connection to a node, the greater the better is the connection.
 *
 */
public interface ConnectionValue extends Comparable<ConnectionValue> {

    int weight();

    @Override
    default int compareTo(@NotNull ConnectionValue o) {
        return Integer.compare(weight(), o.weight());
    }
}
