/*
 * Runs a scheduled task that registers applications with the Raft config service, using the
 * access-control tokens from local configuration. execute handles the admin token first and then
 * the plain token, and builds an application only for a token that is non-null. Each application
 * gets its name from KeyStoreWatcher.decodeString, one context entry, and a role from
 * RaftGroupServiceFactory.decodeString. A MessagingPlatformException from either update is
 * rethrown as TransientException.
 */
package io.obrelia.axonserver.enterprise.taskscheduler.task;

import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.enterprise.config.KeyStoreWatcher;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.enterprise.replication.group.RaftGroupServiceFactory;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.grpc.internal.Application;
import io.obrelia.axonserver.grpc.internal.ApplicationContextRole;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.TransientException;

import org.springframework.stereotype.Component;

@Component
public class ApplicationMigrationTask implements ScheduledTask {

    private final MessagingPlatformConfiguration messagingPlatformConfiguration;
    private final RaftConfigServiceFactory raftConfigServiceFactory;

    public ApplicationMigrationTask(MessagingPlatformConfiguration messagingPlatformConfiguration,
                                    RaftConfigServiceFactory raftConfigServiceFactory) {
        this.messagingPlatformConfiguration = messagingPlatformConfiguration;
        this.raftConfigServiceFactory = raftConfigServiceFactory;
    }

    @Override
    public void execute(String name, Object payload) {
        try {
            // Only null is checked, so any non-null admin token, even a blank one, is sent.
            if (messagingPlatformConfiguration.getAccesscontrol().getAdminToken() != null) {
                // The call is synchronous and its return value, if any, is ignored; the role entry
                // uses buildPartial, which skips the required-field check that the outer build
                // still performs.
                raftConfigServiceFactory.getRaftConfigService().updateApplication(
                        Application.newBuilder()
                                   .setName(KeyStoreWatcher.decodeString(""))
                                   .setToken(messagingPlatformConfiguration.getAccesscontrol().getAdminToken())
                                   .addRolesPerContext(ApplicationContextRole.newBuilder()
                                                                             .setContext("")
                                                                             .addRoles(
                                                                                     RaftGroupServiceFactory
                                                                                             .decodeString(""))
                                                                             .buildPartial()
                                   )
                                   .build());
            }

            // This check is independent of the admin token, so both, either or neither update can
            // run; if the first update throws, the catch ends the method and this one is skipped.
            if (messagingPlatformConfiguration.getAccesscontrol().getToken() != null) {
                raftConfigServiceFactory.getRaftConfigService().updateApplication(
                        Application.newBuilder()
                                   .setName(KeyStoreWatcher.decodeString(""))
                                   .setToken(messagingPlatformConfiguration.getAccesscontrol().getToken())
                                   .addRolesPerContext(ApplicationContextRole.newBuilder()
                                                                             .setContext("")
                                                                             .addRoles(
                                                                                     RaftGroupServiceFactory
                                                                                             .decodeString(""))
                                                                             .buildPartial()
                                   )
                                   .build());
            }
        } catch (MessagingPlatformException mpe) {
            // The new exception keeps only the message text and does not carry the original
            // exception as its cause.
            throw new TransientException(mpe.getMessage());
        }
    }
}
