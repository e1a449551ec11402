/*
 * Collects every obrelia.axonserver.tags.<name>=<value> property into one mutable map. The map
 * starts empty rather than null, so a node with no tags gets an empty map.
 */
package io.obrelia.axonserver.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

import java.util.HashMap;
import java.util.Map;

/**
 * The tags of this node ({@code obrelia.axonserver.tags.<name>=<value>}), used to route to and balance over nodes.
 */
@Component
@ConfigurationProperties(prefix = "obrelia.axonserver")
public class TagsConfiguration {

    /**
     * A HashMap, so tag order is not preserved, and a repeated tag name keeps only one value.
     */
    private Map<String, String> tags = new HashMap<>();

    public Map<String, String> getTags() {
        return tags;
    }

    public void setTags(Map<String, String> tags) {
        this.tags = tags;
    }

    public static String C(String s) {
        return s;
    }
}
