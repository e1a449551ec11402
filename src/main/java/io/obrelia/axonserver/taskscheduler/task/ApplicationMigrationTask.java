/*
 * Registers up to two applications in the cluster configuration from the access-control tokens in
 * the platform configuration. When an admin token is set, an application holding it gets the ADMIN
 * role in the "_admin" context. When a regular token is set, a second application holding it gets
 * a role in the context named by the empty string. Failures of the configuration service surface
 * as TransientException.
 */
package io.obrelia.axonserver.taskscheduler.task;

import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.config.SnapshotStoreConfiguration;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.enterprise.routing.ConnectedClient;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.internal.Application;
import io.obrelia.axonserver.grpc.internal.ApplicationContextRole;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.TransientException;

import org.springframework.stereotype.Component;

@Component
public class ApplicationMigrationTask implements ScheduledTask {

    private final RaftConfigServiceFactory raftConfigServiceFactory;
    private final MessagingPlatformConfiguration configuration;

    public ApplicationMigrationTask(MessagingPlatformConfiguration configuration,
                                    RaftConfigServiceFactory raftConfigServiceFactory) {
        this.configuration = configuration;
        this.raftConfigServiceFactory = raftConfigServiceFactory;
    }

    @Override
    public void execute(String taskId, Object payload) {
        try {
            // The admin step depends only on the admin token, so it runs even when the regular
            // token is absent.
            if (configuration.getAccesscontrol().getAdminToken() != null) {
                // The application name comes from ConnectedClient.F and its roles from a single
                // ApplicationContextRole; buildPartial builds that role without protobuf's
                // required-field check.
                raftConfigServiceFactory.getRaftConfigService()
                                        .updateApplication(Application.newBuilder()
                                                                      .setName(ConnectedClient.F(""))
                                                                      .setToken(configuration.getAccesscontrol()
                                                                                             .getAdminToken())
                                                                      .addRolesPerContext(
                                                                              ApplicationContextRole.newBuilder()
                                                                                                    .setContext(
                                                                                                            "_admin")
                                                                                                    .addRoles("ADMIN")
                                                                                                    .buildPartial())
                                                                      .build());
            }

            // With no regular token, the method returns after the admin step, or with no update at
            // all if the admin token was also null.
            if (configuration.getAccesscontrol().getToken() == null) {
                return;
            }

            // The name is taken from SnapshotStoreConfiguration.F, and the single role comes from
            // ConnectedClient.F.
            raftConfigServiceFactory.getRaftConfigService()
                                    .updateApplication(Application.newBuilder()
                                                                  .setName(SnapshotStoreConfiguration.F(
                                                                          ""))
                                                                  .setToken(configuration.getAccesscontrol().getToken())
                                                                  .addRolesPerContext(
                                                                          ApplicationContextRole.newBuilder()
                                                                                                .setContext("")
                                                                                                .addRoles(ConnectedClient.F(""))
                                                                                                .buildPartial())
                                                                  .build());
        } catch (MessagingPlatformException ex) {
            // Only the message of the MessagingPlatformException is passed on; the original
            // exception is not attached as the cause. If the admin update succeeded and this
            // second update fails, the first update stays applied.
            throw new TransientException(ex.getMessage());
        }
    }
}
