/*
 * Scores a candidate node by counting the client's tags whose value equals the node's tag under
 * the same key, with keys matched ignoring case and values compared exactly; the count is the
 * weight of the returned connection value.
 */
package io.obrelia.axonserver.enterprise.component.connection.rule;

import io.obrelia.axonserver.enterprise.cluster.ClientConnectionInformation;

import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.Function;

/**
 * Checks the number of tags in the client connection information that match with the tags associated to the cluster
 * connection name.
 *
 */
public class MatchingTags implements Rule {

    /**
     * Maps a cluster connection name to that node's tags; a null result gives a weight of zero.
     */
    private final Function<String, Map<String, String>> tagLookup;

    public MatchingTags(Function<String, Map<String, String>> tagLookup) {
        this.tagLookup = tagLookup;
    }

    @Override
    public ConnectionValue apply(ClientConnectionInformation clientInfo, String ccName) {
        // The count is computed lazily, so each call to weight() repeats the lookup and the
        // comparison.
        return () -> {
            int weight = 0;
            Map<String, String> tags = tagLookup.apply(ccName);
            if (clientInfo.getTags() != null && tags != null) {
                // compare tags case-insensitive
                TreeMap<String, String> actualTags = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                actualTags.putAll(tagLookup.apply(ccName));

                for (String key : clientInfo.getTags().keySet()) {
                    // A client tag with a null value also counts when the node lacks that key,
                    // since both sides are null. Example: client {Region=eu, zone=a} against node
                    // {region=eu, zone=b} scores 1.
                    weight += (Objects.equals(clientInfo.getTags().get(key), actualTags.get(key)) ? 1 : 0);
                }
            }

            return weight;
        };
    }
}
