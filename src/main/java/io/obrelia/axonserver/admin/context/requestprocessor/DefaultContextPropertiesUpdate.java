package io.obrelia.axonserver.admin.context.requestprocessor;

import io.obrelia.axonserver.admin.context.api.ContextPropertiesUpdate;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Default implementation of the {@link ContextPropertiesUpdate} interface.
 */
public class DefaultContextPropertiesUpdate implements ContextPropertiesUpdate {

    private final String contextName;
    private final Map<String, String> metaData;

    /**
     * Instantiates the request object representing updated meta-data for a context.
     * @param context the name of the context
     * @param metaData the updated meta-data for the context represented as a map of key-value pairs
     */
    public DefaultContextPropertiesUpdate(String context, Map<String, String> metaData) {
        this.contextName = context;
        this.metaData = metaData;
    }

    @Override
    @NotNull
    public String contextName() {
        return contextName;
    }

    @Override
    @NotNull
    public Map<String, String> metaDataMap() {
        return metaData;
    }
}
