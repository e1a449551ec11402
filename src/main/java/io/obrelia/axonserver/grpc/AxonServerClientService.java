/*
 * Marker type over gRPC BindableService that declares no members of its own.
 */
package io.obrelia.axonserver.grpc;

import io.grpc.BindableService;

public interface AxonServerClientService extends BindableService {
}
