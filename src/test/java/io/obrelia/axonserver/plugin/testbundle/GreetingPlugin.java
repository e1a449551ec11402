/*
 * A bundle activator that, on start, registers itself as a ConfigurationListener service with no
 * service properties. It declares one configuration section, "greeting", holding a single property
 * "text" that defaults to "hello". Validation rejects only an empty "text". Every update or
 * removal overwrites one string, and get returns that string, so a test can see which callback ran
 * last and with what arguments.
 */
package io.obrelia.axonserver.plugin.testbundle;

import io.obrelia.axonserver.plugin.Configuration;
import io.obrelia.axonserver.plugin.ConfigurationError;
import io.obrelia.axonserver.plugin.ConfigurationListener;
import io.obrelia.axonserver.plugin.PluginPropertyDefinition;
import io.obrelia.axonserver.plugin.Validated;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The one class of the bundle that {@code PluginLifecycleTest} builds: it registers itself as a configuration listener
 * with one property, and tells (as a {@link Supplier}) the last call it received.
 */
public class GreetingPlugin implements BundleActivator, ConfigurationListener, Supplier<String> {

    /**
     * Starts empty, so get returns "" until the first callback; each later callback replaces it,
     * so only the last call is kept.
     */
    private String lastCall = "";

    @Override
    public void start(BundleContext context) {
        context.registerService(ConfigurationListener.class, this, null);
    }

    @Override
    public void stop(BundleContext context) {
    }

    @Override
    public Configuration configuration() {
        return new Configuration("greeting", List.of(new PluginPropertyDefinition("text", "Text", "hello")));
    }

    @Override
    public Validated<Map<String, Object>> validate(String context, Map<String, Object> configuration) {
        // Calling equals on the "" literal keeps a missing or null "text" valid; only a value
        // equal to the empty string produces the single error on field "text".
        if ("".equals(configuration.get("text"))) {
            return Validated.invalid(List.of(new ConfigurationError("text", "empty")));
        }
        // The map is handed back as given, so a valid configuration passes through unchanged.
        return Validated.valid(configuration);
    }

    @Override
    public void updated(String context, Map<String, ?> configuration) {
        // The map's own toString becomes part of the text; for a map that prints as {text=hi} in
        // context "default", this gives "updated default {text=hi}".
        lastCall = "updated " + context + " " + configuration;
    }

    @Override
    public void removed(String context) {
        lastCall = "removed " + context;
    }

    @Override
    public String get() {
        return lastCall;
    }
}
