/*
 * Checks that a node's join request is refused when no licence is installed. A FileLicenseManager
 * finds no licence in an empty directory or an empty repository, and Limits is built on it. Both
 * go into a ClusterChangesHandler whose controller reports one existing node and whose admin
 * leader is this node. The join is tried twice, and nothing is ever appended to the admin group.
 */
package io.obrelia.axonserver.licensing;

import io.obrelia.axonserver.config.AxonServerEnterpriseProperties;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.cluster.internal.AddressValidator;
import io.obrelia.axonserver.enterprise.replication.admin.ClusterChangesHandler;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.internal.NodeInfo;
import io.obrelia.axonserver.taskscheduler.TaskPublisher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.jdbc.core.JdbcTemplate;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

class ClusterJoinLimitTest {

    /**
     * Without a licence the limits allow one node: a second node's join request to the admin leader is refused
     * before anything is stored, and stays refused.
     */
    @Test
    void withoutLicenceASecondNodeCannotJoin(@TempDir Path licenceDirectory) {
        // The licence directory is an empty temporary folder, so no licence file is found on disk.
        AxonServerEnterpriseProperties properties = new AxonServerEnterpriseProperties();
        properties.setLicenseDirectory(licenceDirectory.toString());
        // An empty repository means no uploaded licence either, so the manager has no licence at
        // all.
        LicenseRepository repository = mock(LicenseRepository.class);
        when(repository.findAll()).thenReturn(List.of());
        FileLicenseManager licenseManager = new FileLicenseManager(properties, repository, mock(JdbcTemplate.class));

        ClusterController clusterController = mock(ClusterController.class);
        when(clusterController.getName()).thenReturn("node-1");
        // thenAnswer builds a new stream on every call because a Stream can be consumed only once.
        // The single node already puts the cluster at the community maximum of one.
        when(clusterController.nodes()).thenAnswer(invocation -> Stream.of(mock(ClusterNode.class)));
        RaftGroupServiceFactory raftGroupServiceFactory = mock(RaftGroupServiceFactory.class);
        // Every group's leader is node-1, the same name this controller reports, so this node is
        // the admin leader that handles the join.
        when(raftGroupServiceFactory.getLeader(anyString())).thenReturn("node-1");
        ClusterChangesHandler handler = new ClusterChangesHandler(clusterController, mock(TaskPublisher.class),
                                                                  raftGroupServiceFactory, new Limits(licenseManager),
                                                                  mock(AddressValidator.class), licenseManager);
        // The joining node gets a name, host and port so the request is complete; AddressValidator
        // is a mock here.
        NodeInfo second = NodeInfo.newBuilder().setNodeName("node-2").setInternalHostName("localhost")
                                  .setGrpcInternalPort(8225).build();

        // The second attempt must fail the same way, which shows the first refusal left nothing
        // behind that would let a retry through.
        for (int attempt = 0; attempt < 2; attempt++) {
            MessagingPlatformException refused = assertThrows(MessagingPlatformException.class,
                                                              () -> handler.join(second));
            assertEquals(ErrorCode.MAX_CLUSTER_SIZE_REACHED, refused.getErrorCode());
        }
        // appendToAdminAndWait is never called, so the refusal comes before any change is recorded
        // in the admin group.
        verify(raftGroupServiceFactory, never()).appendToAdminAndWait(anyString(), any());
    }
}
