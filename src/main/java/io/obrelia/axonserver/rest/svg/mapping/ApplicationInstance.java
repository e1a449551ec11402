/*
 * Pairs a client id with the node it is on; because equality ignores the node, sets and maps treat
 * same-client entries as one.
 */
package io.obrelia.axonserver.rest.svg.mapping;

import java.util.Objects;

class ApplicationInstance {
    final String clientId;
    final String nodeName;

    ApplicationInstance(String clientId, String nodeName) {
        this.clientId = clientId;
        this.nodeName = nodeName;
    }



    // Instances are identified by client id only
    @Override
    public int hashCode() {
        return Objects.hash(clientId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApplicationInstance that = (ApplicationInstance) o;
        // An entry for the same client on another node replaces or matches this one.
        return Objects.equals(clientId, that.clientId);
    }
}
