package io.obrelia.axonserver.admin.application.api;

import java.util.List;

/**
 * The nodes that serve a context and the applications connected to it.
 */
public record ConnectedApplicationOverview(List<String> nodes, List<ClientApplication> applications) {
}
