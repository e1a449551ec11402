/*
 * Declares only provide, so a lambda or method reference can implement it.
 */
package io.obrelia.axonserver.grpc;

import java.util.concurrent.Executor;

/**
 * Supplies the executor on which flow-controlled gRPC streams send their messages.
 */
public interface GrpcFlowControlExecutorProvider {

    Executor provide();
}
