/*
 * Handle whose cancel undoes a registration; as a functional interface it can be supplied by a
 * lambda.
 */
package io.obrelia.axonserver.localstorage;

@FunctionalInterface
public interface Registration {
    void cancel();
}
