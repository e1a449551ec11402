/*
 * Gives controller-level access to stored admin contexts through the AdminContexts repository:
 * lookups, listing, counting, metadata updates, deletion and member lookup. Only metadata updates
 * publish an application event, and they do so inside the same transaction, after the entity has
 * been changed and saved. Member lookup is the one read that fails instead of returning empty when
 * the context does not exist.
 */
package io.obrelia.axonserver.enterprise.context;

import io.obrelia.axonserver.applicationevents.ContextEvents;
import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.configuration.admin.AdminContexts;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroupMember;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;

@Controller
public class AdminContextController {

    private final AdminContexts adminContexts;
    private final ApplicationEventPublisher eventPublisher;

    public AdminContextController(
            AdminContexts adminContexts,
            ApplicationEventPublisher eventPublisher) {
        this.adminContexts = adminContexts;
        this.eventPublisher = eventPublisher;
    }


    public Optional<AdminContext> getContext(String context) {
        return adminContexts.findById(context);
    }

    public Stream<AdminContext> getContexts() {
        // All contexts are loaded into a list before streaming, so the stream does not read lazily
        // from the store.
        return adminContexts.findAll().stream();
    }

    public List<AdminContext> getContexts(Iterable<String> ids) {
        // Ids with no stored context are simply absent from the result.
        return adminContexts.findAllById(ids);
    }

    public int count() {
        // The repository count is a long; values above Integer.MAX_VALUE would wrap when narrowed
        // here.
        return (int) adminContexts.count();
    }


    @Transactional
    public void updateContext(String context, Map<String, String> metaDataMap) {
        // An unknown context is a silent no-op: nothing is saved and no ContextUpdatedInAdmin
        // event is published.
        adminContexts.findById(context).ifPresent(adminContext -> {
            adminContext.setMetaDataMap(metaDataMap);
            adminContexts.save(adminContext);
            // The event goes out only after the save call, so listeners are notified of an already
            // saved change.
            eventPublisher.publishEvent(new ContextEvents.ContextUpdatedInAdmin(context));
        });
    }

    @Transactional
    public void deleteContext(String context) {
        // Unlike updateContext, deletion publishes no event here.
        adminContexts.deleteById(context);
    }

    public Stream<AdminReplicationGroupMember> findNodes(String context) {
        // A missing context raises CONTEXT_NOT_FOUND instead of returning an empty stream, so
        // callers can tell an unknown context from one without members.
        return adminContexts.findById(context)
                            .map(adminContext -> adminContext.getReplicationGroup().getMembers().stream())
                            .orElseThrow(() -> new MessagingPlatformException(ErrorCode.CONTEXT_NOT_FOUND,
                                                                              context + ": context not found"));
    }
}
