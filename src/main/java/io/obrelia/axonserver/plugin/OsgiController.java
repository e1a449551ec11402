/*
 * Holds one Felix framework in a field that is null whenever the host is not running: start
 * creates it when plugins are on, and stop clears it. Bundle operations go through bundleContext,
 * which throws while the field is null, whereas getBundle and getStatus answer as if nothing were
 * installed. The ConfigurationListener package is exported from the system bundle, so the
 * listeners a bundle registers are instances of the server's own interface and
 * getConfigurationListeners can pick them out by type.
 */
package io.obrelia.axonserver.plugin;

import io.obrelia.axonserver.config.FeatureChecker;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.configuration.common.PluginKey;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.SmartLifecycle;
import org.springframework.stereotype.Component;

/**
 * Hosts the plugin bundles in an OSGi framework (Apache Felix). The framework starts with the server only when the
 * plugins are enabled and the licence includes them ({@link FeatureChecker#plugins()}); otherwise every bundle
 * operation is refused. Bundles see the server's plugin API ({@link ConfigurationListener} and the types beside it)
 * through the framework's system bundle.
 */
@Component
public class OsgiController implements SmartLifecycle {

    private static final Logger logger = LoggerFactory.getLogger(OsgiController.class);

    private final MessagingPlatformConfiguration configuration;
    private final FeatureChecker featureChecker;
    /**
     * null when plugins are off, after a failed start and after stop; isRunning reports exactly
     * this.
     */
    private Framework framework;

    public OsgiController(MessagingPlatformConfiguration configuration, FeatureChecker featureChecker) {
        this.configuration = configuration;
        this.featureChecker = featureChecker;
    }

    @Override
    public void start() {
        // If either check fails, the framework stays null, so the node runs without plugins and
        // installs are refused with an exception.
        if (!configuration.isPluginsEnabled() || !featureChecker.plugins()) {
            logger.info("Plugins are off: not enabled, or not included in the licence");
            return;
        }
        startFramework();
    }

    /**
     * Starts the OSGi framework, its bundle cache in the plugin cache directory: the bundles installed before a restart
     * come back from there.
     */
    void startFramework() {
        Map<String, String> properties = new HashMap<>();
        // Resolved to an absolute path here, so the storage location does not depend on how the
        // framework treats a relative one.
        properties.put(Constants.FRAMEWORK_STORAGE, new File(configuration.getPluginCacheDirectory()).getAbsolutePath());
        // Exports only the ConfigurationListener package from the system bundle; bundles that
        // import it get the server's classes, which is what lets the instanceof check in
        // getConfigurationListeners match their services.
        properties.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, ConfigurationListener.class.getPackageName());
        try {
            framework = new FrameworkFactory().newFramework(properties);
            framework.start();
        } catch (BundleException e) {
            // Cleared so that isRunning stays false and bundleContext refuses bundle operations
            // after the failed start.
            framework = null;
            throw new MessagingPlatformException(ErrorCode.OTHER, "Starting the plugin host failed", e);
        }
    }

    @Override
    public void stop() {
        if (framework != null) {
            try {
                framework.stop();
                // Waits up to ten seconds for the framework to finish stopping its bundles.
                framework.waitForStop(10_000);
            } catch (BundleException e) {
                logger.warn("Stopping the plugin host failed", e);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the field is still cleared below, so the host
                // counts as stopped even if stopping has not finished.
                Thread.currentThread().interrupt();
            }
            framework = null;
        }
    }

    @Override
    public boolean isRunning() {
        // Spring's lifecycle stops only beans that report running, so stop is not called on a node
        // whose host never started.
        return framework != null;
    }

    private BundleContext bundleContext() {
        if (framework == null) {
            throw new MessagingPlatformException(ErrorCode.OTHER, "Plugins are not available on this node");
        }
        return framework.getBundleContext();
    }

    /**
     * Installs and starts the bundle in the file.
     *
     * @param file the plugin jar
     * @return the started bundle
     */
    public Bundle startBundle(File file) {
        try {
            // The file's URI becomes the bundle location, from which the framework reads the jar.
            Bundle bundle = bundleContext().installBundle(file.toURI().toString());
            bundle.start();
            return bundle;
        } catch (BundleException e) {
            throw new MessagingPlatformException(ErrorCode.OTHER, "Installing plugin " + file.getName() + " failed", e);
        }
    }

    /**
     * Stops and removes the bundle of a plugin, if it is installed.
     *
     * @param pluginKey the plugin's symbolic name and version
     */
    public void uninstallBundle(PluginKey pluginKey) {
        // getBundle returns null both when no bundle matches and when the host is not running, so
        // in either case nothing happens.
        Bundle bundle = getBundle(pluginKey);
        if (bundle != null) {
            try {
                bundle.uninstall();
            } catch (BundleException e) {
                throw new MessagingPlatformException(ErrorCode.OTHER, "Uninstalling plugin " + pluginKey + " failed", e);
            }
        }
    }

    /**
     * @param pluginKey the plugin's symbolic name and version
     * @return the installed bundle of the plugin, or {@code null} when there is none
     */
    public Bundle getBundle(PluginKey pluginKey) {
        if (framework == null) {
            return null;
        }
        // Scans every installed bundle, and a match needs both the symbolic name and the version
        // string; Version.toString gives three parts, so a key holding 1.0 never matches a bundle
        // of version 1.0.0.
        return Arrays.stream(framework.getBundleContext().getBundles())
                     .filter(b -> pluginKey.getSymbolicName().equals(b.getSymbolicName())
                             && pluginKey.getVersion().equals(b.getVersion().toString()))
                     .findFirst()
                     .orElse(null);
    }

    /**
     * @param pluginKey the plugin's symbolic name and version
     * @return the state of the plugin's bundle (such as ACTIVE), or "NOT_INSTALLED"
     */
    public String getStatus(PluginKey pluginKey) {
        Bundle bundle = getBundle(pluginKey);
        if (bundle == null) {
            return "NOT_INSTALLED";
        }
        // A bundle is in one state at a time, so each case is an exact match; INSTALLED and any
        // other value fall to default.
        return switch (bundle.getState()) {
            case Bundle.ACTIVE -> "ACTIVE";
            case Bundle.RESOLVED -> "RESOLVED";
            case Bundle.STARTING -> "STARTING";
            case Bundle.STOPPING -> "STOPPING";
            case Bundle.UNINSTALLED -> "UNINSTALLED";
            default -> "INSTALLED";
        };
    }

    /**
     * @param pluginKey the plugin's symbolic name and version
     * @return the configuration listeners that the plugin's bundle registered
     */
    public Set<ConfigurationListener> getConfigurationListeners(PluginKey pluginKey) {
        Set<ConfigurationListener> listeners = new HashSet<>();
        Bundle bundle = getBundle(pluginKey);
        // getRegisteredServices returns null when the bundle has registered no services, so that
        // case gives an empty set.
        if (bundle == null || bundle.getRegisteredServices() == null) {
            return listeners;
        }
        // Throws if the host stopped after getBundle returned.
        BundleContext bundleContext = bundleContext();
        for (ServiceReference<?> reference : bundle.getRegisteredServices()) {
            // Obtained through the framework's own context; the instanceof check keeps services of
            // the server's ConfigurationListener type and skips the bundle's other services.
            Object service = bundleContext.getService(reference);
            if (service instanceof ConfigurationListener listener) {
                listeners.add(listener);
            }
        }
        return listeners;
    }
}
