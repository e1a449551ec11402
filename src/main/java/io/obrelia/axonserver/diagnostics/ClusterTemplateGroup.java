/*
 * Writes the cluster's YAML template into cluster-info/cluster-template.yml under the diagnostics
 * directory. An IOException is logged instead of thrown, so a failure here does not stop the
 * caller.
 */
package io.obrelia.axonserver.diagnostics;

import io.obrelia.axonserver.enterprise.ClusterTemplateController;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ClusterTemplateGroup implements DiagnosticsGroup {

    private final ClusterTemplateController templateController;
    private final Logger logger = LoggerFactory.getLogger(ClusterTemplateGroup.class);

    public ClusterTemplateGroup(ClusterTemplateController templateController) {
        this.templateController = templateController;
    }

    @Override
    public void writeDiagnostics(Path diagnosticsDir, DiagnosticsOptions options) {
        try {
            var template = templateController.buildYamlTemplate();
            // createDirectories succeeds when the directory already exists, so repeated runs reuse
            // it.
            Path clusterInfoDir = Files.createDirectories(Paths.get(diagnosticsDir + File.separator
                                                                            + "cluster-info" + File.separator));
            // FileWriter truncates any existing file and encodes with the platform default
            // charset.
            FileWriter fileWriter = new FileWriter(clusterInfoDir.toString() + File.separator + "cluster-template.yml");
            // Try-with-resources on the existing variable closes the writer even when write fails.
            try (fileWriter) {
                fileWriter.write(template);
            }
        } catch (IOException exception) {
            logger.error("", exception.getLocalizedMessage());
        }
    }
}
