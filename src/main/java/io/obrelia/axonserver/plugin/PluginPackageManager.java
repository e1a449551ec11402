/*
 * Installs uploaded plugin jars on this node and keeps three things in step: the jar file named
 * after the bundle's symbolic name and version, the OSGi bundle, and the PluginPackage record.
 * addPlugin writes the stream to a temporary .upload file and reads the key from its manifest. It
 * then uninstalls any bundle with that key, moves the file to its final name, starts it, and only
 * then saves the record. uninstallPlugin removes the file and the bundle but keeps the record,
 * marked deleted.
 */
package io.obrelia.axonserver.plugin;

import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.configuration.common.CommonConfigurationFactory;
import io.obrelia.axonserver.configuration.common.PluginKey;
import io.obrelia.axonserver.configuration.common.PluginPackage;
import io.obrelia.axonserver.configuration.common.PluginPackages;
import io.obrelia.axonserver.configuration.common.jpa.PluginKeyImpl;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

import org.osgi.framework.Constants;
import org.osgi.framework.Version;
import org.springframework.stereotype.Component;

/**
 * Keeps the plugin packages: the jar files in the plugin package directory, their records in the control database and
 * their bundles in the {@link OsgiController}.
 */
@Component
public class PluginPackageManager {

    private final PluginPackages pluginPackages;
    private final CommonConfigurationFactory configurationFactory;
    private final OsgiController osgiController;
    private final MessagingPlatformConfiguration configuration;

    public PluginPackageManager(PluginPackages pluginPackages,
                                CommonConfigurationFactory configurationFactory,
                                OsgiController osgiController,
                                MessagingPlatformConfiguration configuration) {
        this.pluginPackages = pluginPackages;
        this.configurationFactory = configurationFactory;
        this.osgiController = osgiController;
        this.configuration = configuration;
    }

    /**
     * Stores an uploaded plugin jar, installs and starts its bundle and records the package. The name and version of
     * the package are the bundle's symbolic name and version.
     *
     * @param fileName    the name of the uploaded file
     * @param inputStream the content of the jar
     * @return the recorded package
     */
    public PluginPackage addPlugin(String fileName, InputStream inputStream) {
        File directory = new File(configuration.getPluginPackageDirectory());
        // Temporary file beside the final jars; it is deleted again when storing or starting
        // fails.
        File upload = new File(directory, fileName + ".upload");
        PluginKey key;
        try {
            Files.createDirectories(directory.toPath());
            Files.copy(inputStream, upload.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // The key comes from the manifest, so it is known only once the jar is on disk, and
            // only then can the final file name be chosen.
            key = readKey(upload);
        } catch (IOException e) {
            upload.delete();
            throw new MessagingPlatformException(ErrorCode.OTHER, "Storing plugin " + fileName + " failed", e);
        }
        // A bundle with the same name and version is uninstalled before its jar is overwritten and
        // the new one is started.
        osgiController.uninstallBundle(key);
        File target = getLocation(key);
        try {
            // The target is name-version.jar, e.g. my.plugin-1.2.0.jar, so uploading the same
            // version again replaces the file.
            Files.move(upload.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            osgiController.startBundle(target);
        } catch (IOException | RuntimeException e) {
            upload.delete();
            target.delete();
            throw MessagingPlatformException.create(e);
        }
        // Reuses the record of an earlier upload of the same version, including one marked
        // deleted. That record is revived by clearing the flag, and it takes this upload's file
        // name.
        PluginPackage pluginPackage = pluginPackages.findByNameAndVersion(key.getSymbolicName(), key.getVersion())
                                                    .orElseGet(() -> configurationFactory.pluginPackage(
                                                            key.getSymbolicName(), key.getVersion(), fileName));
        pluginPackage.setFilename(fileName);
        pluginPackage.setDeleted(false);
        return pluginPackages.save(pluginPackage);
    }

    private static PluginKey readKey(File file) throws IOException {
        // A jar without a manifest is read as having no attributes, so it fails the symbolic-name
        // check below.
        try (JarFile jarFile = new JarFile(file)) {
            Attributes attributes = jarFile.getManifest() == null ? new Attributes()
                    : jarFile.getManifest().getMainAttributes();
            String symbolicName = attributes.getValue(Constants.BUNDLE_SYMBOLICNAME);
            if (symbolicName == null) {
                throw new MessagingPlatformException(ErrorCode.OTHER, "Not a plugin bundle: no Bundle-SymbolicName");
            }
            // Directives after ';' are dropped, e.g. "my.plugin; singleton:=true" gives
            // "my.plugin". The version is normalised by OSGi Version parsing, so "1.2" becomes
            // "1.2.0" and a missing Bundle-Version gives "0.0.0".
            return new PluginKeyImpl(symbolicName.split(";")[0].trim(),
                                     Version.parseVersion(attributes.getValue(Constants.BUNDLE_VERSION)).toString());
        }
    }

    /**
     * @param name    the plugin name
     * @param version the plugin version
     * @return the file that holds the plugin's jar on this node
     */
    public File getFullPath(String name, String version) {
        // The same naming rule addPlugin uses, so the provider and the requester can find a jar
        // from its name and version alone.
        return new File(configuration.getPluginPackageDirectory(), name + "-" + version + ".jar");
    }

    /**
     * @param pluginKey the plugin's name and version
     * @return the file that holds the plugin's jar on this node
     */
    public File getLocation(PluginKey pluginKey) {
        return getFullPath(pluginKey.getSymbolicName(), pluginKey.getVersion());
    }

    /**
     * Removes the plugin's bundle and jar, and marks its package deleted.
     *
     * @param pluginKey the plugin's name and version
     */
    public void uninstallPlugin(PluginKey pluginKey) {
        osgiController.uninstallBundle(pluginKey);
        // The bundle is uninstalled before its jar is deleted. The record stays but is flagged, so
        // listPlugins hides it unless some context still references it.
        getLocation(pluginKey).delete();
        pluginPackages.findByNameAndVersion(pluginKey.getSymbolicName(), pluginKey.getVersion())
                      .ifPresent(pluginPackage -> {
                          pluginPackage.setDeleted(true);
                          pluginPackages.save(pluginPackage);
                      });
    }
}
