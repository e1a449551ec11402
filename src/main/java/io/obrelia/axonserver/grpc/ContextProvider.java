/*
 * Single getter that returns a context as a string.
 */
package io.obrelia.axonserver.grpc;

public interface ContextProvider {

    String getContext();
}
