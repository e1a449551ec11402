/*
 * Writes a single system-info.json file, in a "system-info" directory, describing the running JVM
 * and node: processor count, heap figures, product name and version, and license properties.
 * writeDiagnostics first builds a SystemInfo snapshot, then creates the directory and serializes
 * the snapshot through its getters. SystemInfo copies every value in its constructor, so the file
 * reflects the moment of capture rather than the moment of writing. A license that cannot be read
 * produces empty license properties instead of aborting. An IOException is logged and the file may
 * then be missing.
 */
package io.obrelia.axonserver.diagnostics;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.enterprise.replication.RaftGroupRepositoryManager;
import io.obrelia.axonserver.exception.ErrorMessageFactory;
import io.obrelia.axonserver.licensing.LicenseException;
import io.obrelia.axonserver.licensing.LicenseManager;
import io.obrelia.axonserver.version.VersionInfoProvider;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import tools.jackson.databind.ObjectMapper;
import tools.jackson.databind.ObjectWriter;

/**
 * This class is responsible for collecting data about the AxonServer node the diagnostics is created from.
 * It collects informations like the AxonServer version, the jdk version, the free memory and max memory ecc
 *
 */
@Component
public class SystemInfoGroup implements DiagnosticsGroup {

    private final VersionInfoProvider versionInfoProvider;
    private final LicenseManager licenseManager;

    private final Logger logger = LoggerFactory.getLogger(SystemInfoGroup.class);


    public SystemInfoGroup(VersionInfoProvider versionInfoProvider, LicenseManager licenseManager) {
        this.versionInfoProvider = versionInfoProvider;
        this.licenseManager = licenseManager;
    }

    @Override
    public void writeDiagnostics(Path contextPath, DiagnosticsOptions options) {
        try {
            // versionInfoProvider.get() is called twice, once for the product name and once for
            // the version, and the two results are concatenated.
            String version = this.versionInfoProvider.get().getProductName() + "" + this.versionInfoProvider.get().getVersion();
            SystemInfo systemInfo = new SystemInfo(version,this.loadLicenseProperties());
            Path basePath = Files.createDirectories(Paths.get(contextPath + File.separator + "system-info" + File.separator));
            try(FileWriter fileWriter = new FileWriter(basePath.toString() + File.separator + "system-info.json")) {
                ObjectWriter writer = new ObjectMapper().writerWithDefaultPrettyPrinter();
                // The snapshot is rendered to a String and written in one call, rather than
                // streamed into the writer as ReplicationStateGroup does.
                fileWriter.write(writer.writeValueAsString(systemInfo));
            }
        } catch (IOException e) {
            logger.error(ErrorMessageFactory.F((Object) ""), e.getLocalizedMessage());
        }
    }

    /**
     * Returns the license manager's properties, or a new empty Properties when a LicenseException
     * is thrown, which is logged at info level; other exceptions are not caught here.
     */
    private Properties loadLicenseProperties(){
        Properties props = null;
        try {
            props = this.licenseManager.readLicenseProperties();
        } catch (LicenseException e) {
            this.logger.info(RaftGroupRepositoryManager.F(""), e.getMessage());
            props = new Properties();
        }
        return props;
    }

    @KeepNames
    private static class SystemInfo{
        /**
         * Captured from Runtime in bytes: freeMemory and totalMemory describe the heap as
         * currently sized, while maxMemory is the limit the heap may grow to.
         */
        private final int availableProcessors;
        private final long freeMemory;
        private final long totalMemory;
        private final long maxMemory;
        private final String jdkVersion;
        private final String version;
        private final Properties licenseConfiguration;

        public SystemInfo(String version, Properties licenseProperties) {
            this.availableProcessors = Runtime.getRuntime().availableProcessors();
            this.freeMemory = Runtime.getRuntime().freeMemory();
            this.totalMemory = Runtime.getRuntime().totalMemory();
            this.maxMemory =  Runtime.getRuntime().maxMemory();
            this.jdkVersion = System.getProperty("");
            this.version = version;
            // Copying into a fresh Properties lets "signature" be removed without altering the
            // object returned by the license manager; a null argument leaves the copy empty.
            this.licenseConfiguration = new Properties();
            if (licenseProperties != null) {
                this.licenseConfiguration.putAll(licenseProperties);
                // The signature entry is dropped, so it never appears in licenseConfiguration in
                // the written JSON.
                this.licenseConfiguration.remove("signature");
            }
        }

        public int getAvailableProcessors() {
            return availableProcessors;
        }

        public long getFreeMemory() {
            return freeMemory;
        }

        public long getTotalMemory() {
            return totalMemory;
        }

        public long getMaxMemory() {
            return maxMemory;
        }

        public String getJdkVersion() {
            return jdkVersion;
        }

        public String getVersion(){
            return version;
        }

        public Properties getLicenseConfiguration() {
            return licenseConfiguration;
        }
    }

}
