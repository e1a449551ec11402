/*
 * Functional interface, so a lambda can stand for anything stopped by dispose.
 */
package io.obrelia.axonserver.cluster;

/**
 * Something that runs until it is disposed of.
 */
@FunctionalInterface
public interface Disposable {

    void dispose();
}
