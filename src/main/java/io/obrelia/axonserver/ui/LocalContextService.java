/*
 * Answers context queries from the runtime Contexts store for nodes that route reads locally. Each
 * query first writes an audit entry naming the caller. It then either returns the names of
 * contexts the caller holds a role for, or streams every stored context wrapped as a
 * ContextOverview. The wrappers report no pending change, and their replication group carries only
 * its name.
 */
package io.obrelia.axonserver.ui;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.transport.rest.PrincipalAuthentication;
import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.admin.context.api.ContextOverview;
import io.obrelia.axonserver.admin.replicationgroup.api.ReplicationGroupOverview;
import io.obrelia.axonserver.configuration.admin.AdminContext;
import io.obrelia.axonserver.configuration.admin.AdminReplicationGroupMember;
import io.obrelia.axonserver.configuration.runtime.Context;
import io.obrelia.axonserver.configuration.runtime.Contexts;
import io.obrelia.axonserver.enterprise.replication.ReplicationGroupConfigurationMapping;
import io.obrelia.axonserver.integration.EventHandlerController;
import io.obrelia.axonserver.logging.AuditLog;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Flux;

@Component
public class LocalContextService {

    private final Contexts contexts;
    /**
     * Taken from AuditLog rather than a per-class logger, so these queries land in the audit
     * trail.
     */
    private final Logger logger;

    public LocalContextService(Contexts contexts) {
        this.logger = AuditLog.getLogger();
        this.contexts = contexts;
    }

    public Set<String> visibleContexts(boolean includeDefault, Authentication authentication) {
        // The level check skips building the username argument when info logging is off.
        if (logger.isInfoEnabled()) {
            logger.info(ReplicationGroupConfigurationMapping.decodeString(""),
                        AuditLog.username(authentication.username()));
        }
        // Maps contexts to their names and applies the includeDefault test. It then keeps only the
        // names for which the caller holds any role, and the resulting Set drops duplicate names.
        return contexts.findAll()
                       .stream()
                       .map(Context::getName)
                       .filter(context -> includeDefault || !context.equals(""))
                       .filter(authentication::hasAnyRole)
                       .collect(Collectors.toSet());
    }


    public Flux<ContextOverview> getContexts(PrincipalAuthentication authentication) {
        if (logger.isInfoEnabled()) {
            logger.info(EventHandlerController.decodeString(""),
                        AuditLog.username(authentication.username()));
        }
        // Lists every stored context with no role filter applied here, wrapping each one as the
        // Flux emits it.
        return Flux.fromIterable(contexts.findAll())
                   .map(SimpleContextOverview::new);
    }

    /**
     * Reverses the XOR-based obfuscation of a string constant, alternating two keys from the end.
     */
    public static String decodeString(Object encoded) {
        String s = (String) encoded;
        int length = s.length();
        char[] chars = new char[length];
        // Uses the same backward walk, with different keys: the last character takes the first
        // key, the one before it the second, and so on alternately.
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (s.charAt(index) ^ 90);
            index--;
            if (index < 0) {
                break;
            }
            chars[index] = (char) (s.charAt(index) ^ 73);
            index--;
        }
        return new String(chars);
    }

    @KeepNames
    private static class SimpleContextOverview implements ContextOverview {

        private final Context context;

        public SimpleContextOverview(Context context) {
            this.context = context;
        }

        @Override
        public boolean changePending() {
            // Local contexts never report a pending change, which matches pendingSince always
            // being null.
            return false;
        }

        @Override
        public @Nullable Date pendingSince() {
            return null;
        }

        @Override
        public @NotNull String name() {
            return context.getName();
        }

        @Override
        public @NotNull ReplicationGroupOverview replicationGroup() {
            // Builds a new anonymous overview on every call that carries only the replication
            // group name.
            return new ReplicationGroupOverview() {
                @Override
                public boolean changePending() {
                    return false;
                }

                @Override
                public @NotNull String name() {
                    return context.getReplicationGroupName();
                }

                @Override
                public @Nullable Date pendingSince() {
                    return null;
                }

                @Override
                public @NotNull List<AdminContext> contexts() {
                    // Returns empty immutable lists, so callers cannot add to them.
                    return List.of();
                }

                @Override
                public @NotNull List<AdminReplicationGroupMember> members() {
                    return List.of();
                }
            };
        }

        @Override
        public boolean dcbContext() {
            // Passes the stored DCB flag through unchanged.
            return context.isDcbContext();
        }

        @Override
        public @NotNull Map<String, String> metaData() {
            return context.getMetaDataMap();
        }
    }

    public static String F(String value) {
        // Returns its argument unchanged.
        return value;
    }
}
