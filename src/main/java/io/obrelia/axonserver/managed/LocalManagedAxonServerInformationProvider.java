/*
 * Describes the local node for the managed API: its name, application version, public and internal
 * host names, ports and replication groups with their contexts. The node data comes from
 * ClusterController.getMe on every call. The IP address is looked up from the JVM's local host
 * each time. Each replication group membership is reduced to the group name plus the names of its
 * contexts.
 */
package io.obrelia.axonserver.managed;

import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroupMember;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class LocalManagedAxonServerInformationProvider implements ManagedAxonServerInformationProvider {

    private final ClusterController clusterController;
    /**
     * Holds the info.app.version property, or "Unknown" when that property is absent.
     */
    private final String version;

    public LocalManagedAxonServerInformationProvider(ClusterController clusterController,
                                                     @Value("${info.app.version:Unknown}")
                                                     String version) {
        this.clusterController = clusterController;
        this.version = version;
    }

    /**
     * Looks up the address through InetAddress.getLocalHost. A lookup failure is rethrown as
     * MessagingPlatformException with ErrorCode.OTHER, with the original exception kept as the
     * cause.
     */
    private String localHostAddress() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            throw new MessagingPlatformException(ErrorCode.OTHER, e.getMessage(), e);
        }
    }

    @Override
    public ManagedAxonServerInformation getAxonServerInformation()  {
        // getMe is called once, so every node field in the result comes from the same ClusterNode
        // object.
        ClusterNode me = clusterController.getMe();
        // Arguments follow the constructor order: name, version, public host name, local IP, HTTP
        // port, gRPC port, internal host name, internal gRPC port. The last argument maps each
        // membership to its group name and its contexts' names, in the order the collections
        // return them.
        return new ManagedAxonServerInformation(me.getName(),
                                                version,
                                                me.getHostName(),
                                                localHostAddress(),
                                                me.getHttpPort(),
                                                me.getGrpcPort(),
                                                me.getInternalHostName(),
                                                me.getGrpcInternalPort(),
                                                me.getReplicationGroups()
                                                  .stream()
                                                  .map((AdminReplicationGroupMember rg) -> new ManagedReplicationGroupInformation(rg.getReplicationGroup().getName(),
                                                                                                    rg.getReplicationGroup()
                                                                                                      .getContexts()
                                                                                                      .stream()
                                                                                                      .map(AdminContext::getName)
                                                                                                      .toList()))
                                                  .toList());
    }
}
