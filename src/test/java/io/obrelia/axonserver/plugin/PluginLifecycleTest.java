/*
 * Runs the plugin management classes against a real OSGi framework started by OsgiController, with
 * bundle and cache directories under a JUnit temporary directory and repositories mocked to keep
 * rows in memory. PluginPackageManager saves and installs a bundle jar built on the fly,
 * PluginContextManager activates and configures it per context, and a listener passes its enabled
 * and removed events on to PluginConfigurationManager. The installed GreetingPlugin reports its
 * latest callback through a Supplier, which the test reads after each step. The framework is
 * stopped after every test.
 */
package io.obrelia.axonserver.plugin;

import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.configuration.common.PluginKey;
import io.obrelia.axonserver.configuration.common.PluginPackage;
import io.obrelia.axonserver.configuration.common.PluginPackages;
import io.obrelia.axonserver.configuration.common.jpa.CommonConfigurationFactoryJpa;
import io.obrelia.axonserver.configuration.runtime.ContextPlugin;
import io.obrelia.axonserver.configuration.runtime.ContextPlugins;
import io.obrelia.axonserver.configuration.runtime.RuntimeConfigurationFactory;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.interceptor.PluginEnabledEvent;
import io.obrelia.axonserver.interceptor.PluginRemovedEvent;
import io.obrelia.axonserver.licensing.LicenseManager;
import io.obrelia.axonserver.licensing.Limits;
import io.obrelia.axonserver.plugin.testbundle.GreetingPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * Plugins on one node. Without a licence the limits keep the plugin host off at its start and a bundle is refused.
 * Behind the licence check (the test starts the plugin host where {@link OsgiController#start()} would after the
 * check): install a bundle that the test builds, activate it for a context, configure it there, remove it from the
 * context and uninstall it. The control database's plugin tables are held in maps.
 */
class PluginLifecycleTest {

    /**
     * A new directory for each test, so bundle files and the plugin cache never carry over between
     * tests.
     */
    @TempDir
    Path dir;

    private OsgiController osgiController;

    @AfterEach
    void stop() {
        // Runs after each test; both tests assign osgiController before anything else, which this
        // call relies on.
        osgiController.stop();
    }

    private MessagingPlatformConfiguration configuration() {
        MessagingPlatformConfiguration configuration = new MessagingPlatformConfiguration();
        // Both the bundle directory and the plugin cache directory lie inside the temporary
        // directory.
        configuration.setPluginPackageDirectory(dir.resolve("bundles").toString());
        configuration.setPluginCacheDirectory(dir.resolve("cache").toString());
        return configuration;
    }

    @Test
    void withoutLicenceThePluginHostStaysOffAndRefusesABundle() {
        MessagingPlatformConfiguration configuration = configuration();
        // The mocked LicenseManager answers Mockito defaults, and the resulting Limits keep start
        // from running the framework.
        osgiController = new OsgiController(configuration, new Limits(mock(LicenseManager.class)));
        osgiController.start();
        assertFalse(osgiController.isRunning());

        PluginPackages packages = packages();
        PluginPackageManager packageManager = new PluginPackageManager(packages, new CommonConfigurationFactoryJpa(),
                                                                       osgiController, configuration);
        // With the framework off, the upload throws and no package row is saved.
        assertThrows(MessagingPlatformException.class, () -> packageManager.addPlugin("greeting.jar", bundle()));
        assertTrue(packages.findAll().isEmpty());
    }

    @Test
    void installActivateConfigureUninstall() throws IOException {
        MessagingPlatformConfiguration configuration = configuration();
        osgiController = new OsgiController(configuration, null);
        osgiController.startFramework();

        PluginPackages packages = packages();
        PluginConfigurationSerializer serializer = new PluginConfigurationSerializer();
        PluginConfigurationManager configurationManager = new PluginConfigurationManager(osgiController);
        PluginPackageManager packageManager = new PluginPackageManager(packages, new CommonConfigurationFactoryJpa(),
                                                                       osgiController, configuration);
        // The last argument receives the manager's events; only enabled and removed events go on
        // to the configuration manager, and any other kind is dropped.
        PluginContextManager contextManager = new PluginContextManager(contextPlugins(), packages, contextPluginFactory(),
                                                                       serializer, osgiController, event -> {
            if (event instanceof PluginEnabledEvent enabled) {
                configurationManager.on(enabled);
            } else if (event instanceof PluginRemovedEvent removed) {
                configurationManager.on(removed);
            }
        });

        // Saves the jar, installs it and starts it; the key is formed from the manifest's symbolic
        // name and version.
        PluginKey key = packageManager.addPlugin("greeting.jar", bundle()).getKey();
        assertEquals("greeting-plugin/1.0.0", key.getSymbolicName() + "/" + key.getVersion());
        assertEquals("ACTIVE", osgiController.getStatus(key));
        // The plugin's published configuration holds a property whose default value is hello.
        assertEquals("hello", configurationManager.configuration(key).get(0).getProperties().get(0).getDefaultValue());
        // The first registered configuration listener is read as a Supplier whose get reports the
        // last update the plugin received.
        Supplier<?> plugin = (Supplier<?>) osgiController.getConfigurationListeners(key).iterator().next();

        // Activating for context orders creates a context row through the factory and sends the
        // default configuration to the plugin.
        contextManager.updateStatus("orders", "greeting-plugin", "1.0.0", true);
        assertEquals("updated orders {text=hello}", plugin.get());

        // Checking a configuration whose text is empty returns errors.
        assertFalse(configurationManager.errors(key, "orders", Map.of("greeting", Map.of("text", ""))).isEmpty());
        // The new configuration is sent to the plugin, which now reports hi.
        contextManager.updateConfiguration("orders", "greeting-plugin", "1.0.0",
                                           Map.of("greeting", Map.of("text", "hi")));
        assertEquals("updated orders {text=hi}", plugin.get());

        // The plugin is told it was removed from orders.
        contextManager.removeForContext(key, "orders");
        assertEquals("removed orders", plugin.get());

        // Uninstalls the bundle and deletes its jar, while the package row is kept and marked
        // deleted.
        packageManager.uninstallPlugin(key);
        assertNull(osgiController.getBundle(key));
        assertFalse(packageManager.getLocation(key).exists());
        assertTrue(packages.findByNameAndVersion("greeting-plugin", "1.0.0").orElseThrow().isDeleted());
    }

    /**
     * A bundle jar holding the compiled {@link GreetingPlugin}, its activator.
     */
    private static InputStream bundle() throws IOException {
        // These headers make the jar an OSGi bundle: manifest version 2, the symbolic name and
        // version that form the key, the activator class, and the packages it imports from the
        // host.
        Manifest manifest = new Manifest();
        Attributes attributes = manifest.getMainAttributes();
        attributes.put(Attributes.Name.MANIFEST_VERSION, "1.0");
        attributes.putValue("Bundle-ManifestVersion", "2");
        attributes.putValue("Bundle-SymbolicName", "greeting-plugin");
        attributes.putValue("Bundle-Version", "1.0.0");
        attributes.putValue("Bundle-Activator", GreetingPlugin.class.getName());
        attributes.putValue("Import-Package", "org.osgi.framework, io.obrelia.axonserver.plugin");
        // Copies the compiled activator class from the test class path into the jar under its
        // package path.
        String classFile = GreetingPlugin.class.getName().replace('.', '/') + ".class";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (JarOutputStream jar = new JarOutputStream(bytes, manifest);
             InputStream in = PluginLifecycleTest.class.getClassLoader().getResourceAsStream(classFile)) {
            jar.putNextEntry(new JarEntry(classFile));
            in.transferTo(jar);
        }
        // addPlugin receives the jar as a stream, with its file name given separately.
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    /**
     * Mocked package table keeping rows in a map keyed by name/version, so saving a row with the
     * same name and version replaces the earlier one.
     */
    private static PluginPackages packages() {
        Map<String, PluginPackage> rows = new HashMap<>();
        PluginPackages packages = mock(PluginPackages.class);
        when(packages.findByNameAndVersion(anyString(), anyString()))
                .thenAnswer(call -> Optional.ofNullable(rows.get(call.getArgument(0) + "/" + call.getArgument(1))));
        when(packages.save(any())).thenAnswer(call -> {
            PluginPackage row = call.getArgument(0);
            rows.put(row.getName() + "/" + row.getVersion(), row);
            return row;
        });
        // findAll returns a copy, so callers cannot change the map.
        when(packages.findAll()).thenAnswer(call -> new ArrayList<>(rows.values()));
        return packages;
    }

    private static ContextPlugins contextPlugins() {
        List<ContextPlugin> rows = new ArrayList<>();
        ContextPlugins contextPlugins = mock(ContextPlugins.class);
        // Matches by context name and by the same package object, since == compares references.
        when(contextPlugins.findByContextAndPlugin(anyString(), any())).thenAnswer(
                call -> rows.stream().filter(row -> row.getContext().equals(call.getArgument(0))
                        && row.getPlugin() == call.getArgument(1)).findFirst());
        // Always empty, so a lookup by plugin name and active flag never finds a row.
        when(contextPlugins.findByContextAndPluginNameAndActive(anyString(), anyString(), any(Boolean.class)))
                .thenReturn(Optional.empty());
        when(contextPlugins.save(any())).thenAnswer(call -> {
            ContextPlugin row = call.getArgument(0);
            // A row saved twice is kept once; the anonymous rows compare by identity.
            if (!rows.contains(row)) {
                rows.add(row);
            }
            return row;
        });
        // Deleting removes the row from the list.
        org.mockito.Mockito.doAnswer(call -> rows.remove((ContextPlugin) call.getArgument(0)))
                           .when(contextPlugins).delete(any());
        return contextPlugins;
    }

    private static RuntimeConfigurationFactory contextPluginFactory() {
        RuntimeConfigurationFactory factory = mock(RuntimeConfigurationFactory.class);
        // Each call makes a mutable row for the given context and package, inactive and without
        // configuration until the manager sets them.
        when(factory.contextPlugin(anyString(), any())).thenAnswer(call -> new ContextPlugin() {
            private final String context = call.getArgument(0);
            private final PluginPackage plugin = call.getArgument(1);
            private boolean active;
            private String configuration;

            public String getContext() { return context; }
            public PluginPackage getPlugin() { return plugin; }
            public boolean isActive() { return active; }
            public void setActive(boolean active) { this.active = active; }
            public String getConfiguration() { return configuration; }
            public void setConfiguration(String configuration) { this.configuration = configuration; }
        });
        return factory;
    }
}
