/*
 * gRPC service type whose defaults ask for no context interceptor and supply an empty interceptor
 * list.
 */
package io.obrelia.axonserver.grpc;

import io.grpc.BindableService;
import io.grpc.ServerInterceptor;

import java.util.Collections;
import java.util.List;

public interface AxonServerInternalService extends BindableService {

    default boolean requiresContextInterceptor() {
        return false;
    }

    default List<ServerInterceptor> interceptors(){
        return Collections.emptyList();
    }
}
