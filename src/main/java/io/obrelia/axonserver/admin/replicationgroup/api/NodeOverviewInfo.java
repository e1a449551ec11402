/*
 * Accessor-only node description: name, host, HTTP and gRPC ports, string tags and replication
 * group names.
 */
package io.obrelia.axonserver.admin.replicationgroup.api;

import java.util.List;
import java.util.Map;

public interface NodeOverviewInfo {
    List<String> replicationGroups();

    int httpPort();

    String nodeName();

    Map<String, String> tags();

    int grpcPort();

    String hostName();
}
