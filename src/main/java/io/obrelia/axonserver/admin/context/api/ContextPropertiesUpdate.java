package io.obrelia.axonserver.admin.context.api;

import java.util.Map;

public interface ContextPropertiesUpdate {

    /**
     * Name of the context
     *
     * @return the name of the context
     */
    String contextName();

    /**
     * meta data map to store as properties of the context
     *
     * @return the properties to store on the context
     */
    Map<String, String> metaDataMap();
}
