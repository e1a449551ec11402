package io.obrelia.axonserver.diagnostics;

import java.nio.file.Path;

/**
 * Interface to be implemented for a grouping of diagnostics data to be included in diagnostics package.
 */
public interface DiagnosticsGroup {

    /**
     * Writes diagnostics data for a specific group into the directory given by {@code diagnosticsDir}.
     * This method will also be called when {@code options.enabled=false}.
     * @param diagnosticsDir the path for the directory used to generate a diagnostic package
     * @param options some general options for the diagnostics
     */
    void writeDiagnostics(Path diagnosticsDir, DiagnosticsOptions options);
}
