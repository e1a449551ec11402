/*
 * Writes a pretty-printed JSON snapshot of the applications and nodes reported by the overview
 * provider into a cluster-info subdirectory of the diagnostics directory, as one of the groups the
 * diagnostics service collects. An I/O failure while creating the directory or writing the file is
 * logged rather than thrown, so the package is still built without this file.
 */
package io.obrelia.axonserver.diagnostics;

import io.obrelia.axonserver.integration.EndpointFactory;
import io.obrelia.axonserver.rest.AxonServersOverviewProvider;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import tools.jackson.databind.ObjectMapper;

@Component
public class ClusterStateGroup implements DiagnosticsGroup {

    private final Logger logger = LoggerFactory.getLogger(ClusterStateGroup.class);

    private final AxonServersOverviewProvider overviewProvider;

    public ClusterStateGroup(AxonServersOverviewProvider overviewProvider) {
        this.overviewProvider = overviewProvider;
    }

    @Override
    public void writeDiagnostics(Path diagnosticsDir, DiagnosticsOptions options) {
        try {
            // createDirectories also succeeds when the directory already exists, so a second call
            // into the same diagnostics directory does not fail here.
            Path clusterInfoDir = Files.createDirectories(Paths.get(diagnosticsDir + File.separator
                                                                           + "cluster-info" + File.separator));
            FileWriter fileWriter = new FileWriter(clusterInfoDir + File.separator + "cluster-state.json");
            // The writer is closed when this block ends, even if serialization or the write
            // throws.
            try (fileWriter) {
                // A new mapper is built on each call, so no mapper state is shared between
                // invocations.
                var objectMapper = new ObjectMapper();
                fileWriter.write(objectMapper.writerWithDefaultPrettyPrinter()
                                             .writeValueAsString(overviewProvider.applicationsAndNodes()));
            }
        } catch (IOException exception) {
            logger.error(EndpointFactory.unscramble(""), exception.getLocalizedMessage());
        }
    }
}
