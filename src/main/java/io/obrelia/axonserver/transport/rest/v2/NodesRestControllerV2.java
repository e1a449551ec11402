/*
 * Serves the cluster's node list as JSON at v2/nodes, pairing each node from ClusterController
 * with its tags from ClusterTagsCache. It also holds a static character-transforming helper F and
 * three helpers that return their argument unchanged.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.ClusterTagsCache;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Flux;

/**
 * REST services for retrieving information on (zero or more) running Axon Server nodes.
 */
@RestController
@RequestMapping("v2/nodes")
@CrossOrigin
public class NodesRestControllerV2 {

    private final ClusterController clusterController;
    private final ClusterTagsCache clusterTagsCache;

    public NodesRestControllerV2(ClusterController clusterController,
                                 ClusterTagsCache clusterTagsCache) {
        this.clusterController = clusterController;
        this.clusterTagsCache = clusterTagsCache;
    }

    /**
     * Decodes an encoded string by XOR-ing its characters, from the last one backwards,
     * alternately with two fixed keys.
     */
    public static String F(Object o) {
        // A non-String argument fails at the cast and null fails at s.length(); an empty string
        // returns an empty string.
        String s = (String) o;
        int length = s.length();
        char[] cs = new char[length];
        int index = length - 1;
        // Keys alternate from the end. For length 3, index 2 uses 8, index 1 uses 123, and index 0
        // uses 8 again. The break stops an odd-length string before writing at index -1.
        while (index >= 0) {
            cs[index] = (char) (s.charAt(index) ^ 8);
            index--;
            if (index < 0) {
                break;
            }
            cs[index] = (char) (s.charAt(index) ^ 123);
            index--;
        }
        return new String(cs);
    }

    @GetMapping(produces = "application/json")
    public Flux<ClusterNodeJson> getClusterNodes() {
        // Tags are read once per request and looked up by node name; a node with no entry gets an
        // empty map.
        Map<String, Map<String, String>> clusterTags = clusterTagsCache.getClusterTags();
        // A Stream can be consumed only once, so each call of this method wraps a fresh stream
        // from clusterController.nodes().
        return Flux.fromStream(clusterController.nodes())
                   .map(node -> new ClusterNodeJson(node,
                                                    clusterTags.getOrDefault(node.getName(),
                                                                             Collections.emptyMap())));
    }


    /**
     * JSON shape of one node. Fields are copied from ClusterNode at construction, and the tags map
     * is kept as passed.
     */
    private static class ClusterNodeJson implements Serializable {

        private String name;
        private String hostName;
        private int grpcPort;
        private int internalGrpcPort;
        private int httpPort;
        private String internalHostName;
        private final Map<String, String> tags;

        public int getGrpcPort() {
            return grpcPort;
        }

        public Map<String, String> getTags() {
            return tags;
        }

        public int getInternalGrpcPort() {
            return internalGrpcPort;
        }

        public int getHttpPort() {
            return httpPort;
        }

        ClusterNodeJson(ClusterNode node, Map<String, String> tags) {
            this.name = node.getName();
            this.hostName = node.getHostName();
            this.internalGrpcPort = node.getGrpcInternalPort();
            this.grpcPort = node.getGrpcPort();
            this.internalHostName = node.getInternalHostName();
            this.httpPort = node.getHttpPort();
            this.tags = tags;
        }

        public String getInternalHostName() {
            return internalHostName;
        }

        public String getName() {
            return name;
        }

        public String getHostName() {
            return hostName;
        }
    }

    /**
     * Returns the argument unchanged, as do decodeString and unscramble below.
     */
    public static String decode(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }

    public static String unscramble(String value) {
        return value;
    }
}
