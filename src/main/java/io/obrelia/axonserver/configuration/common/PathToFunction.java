/*
 * Maps a path string to the name of a function.
 */
package io.obrelia.axonserver.configuration.common;

public interface PathToFunction {

    String getPath();

    String getFunction();
}
