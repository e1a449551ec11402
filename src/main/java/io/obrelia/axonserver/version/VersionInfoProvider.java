/*
 * A single supplier method; how the value is built is left to implementations.
 */
package io.obrelia.axonserver.version;

/**
 * Provides the {@link VersionInfo} that the login page, the error pages, the API docs and the diagnostics show.
 */
public interface VersionInfoProvider {

    VersionInfo get();
}
