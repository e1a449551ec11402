/*
 * Applies the application entries of a replication group's log to the local per-context store.
 * mergeApplication loads the application for the context and name, or has the factory make a new
 * one, then overwrites its token, prefix, roles and metadata from the message and saves it.
 * deleteApplication removes it only if it exists, and getApplications reads all applications of
 * the given contexts.
 */
package io.obrelia.axonserver.access.application;

import io.obrelia.axonserver.configuration.runtime.Application;
import io.obrelia.axonserver.configuration.runtime.Applications;
import io.obrelia.axonserver.configuration.runtime.RuntimeConfigurationFactory;
import io.obrelia.axonserver.grpc.internal.ContextApplication;

import java.util.HashSet;
import java.util.List;

import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;

/**
 * Applications per context on the members of a replication group, as the group's log gives them: the hashed token and
 * the roles of an application in one context.
 */
@Controller
public class ReplicationGroupApplicationController {

    private final Applications applications;
    private final RuntimeConfigurationFactory factory;

    public ReplicationGroupApplicationController(Applications applications, RuntimeConfigurationFactory factory) {
        this.applications = applications;
        this.factory = factory;
    }

    @Transactional
    public void mergeApplication(ContextApplication contextApplication) {
        // A missing application is created through the factory and is stored only by the save
        // below.
        Application application = applications.findByContextAndName(contextApplication.getContext(),
                                                                    contextApplication.getName())
                                              .orElseGet(() -> factory.application(contextApplication.getContext(),
                                                                                   contextApplication.getName()));
        // Every field is replaced from the message, so the stored entry ends up equal to the log
        // entry rather than merged with it.
        application.setHashedToken(contextApplication.getHashedToken());
        application.setTokenPrefix(contextApplication.getTokenPrefix());
        // The roles are copied into a new mutable set; duplicates in the message collapse.
        application.setRoles(new HashSet<>(contextApplication.getRolesList()));
        application.setMetaDataMap(contextApplication.getMetaDataMap());
        applications.save(application);
    }

    public List<Application> getApplications(List<String> contexts) {
        return applications.findAllByContextIn(contexts);
    }

    @Transactional
    public void deleteApplication(String context, String name) {
        // An unknown context and name pair is silently ignored.
        applications.findByContextAndName(context, name).ifPresent(applications::delete);
    }
}
