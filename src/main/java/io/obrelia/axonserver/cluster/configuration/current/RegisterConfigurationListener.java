/*
 * Adapts a plain Runnable into a listener on both appends and rollbacks of the local log. It fires
 * only for entries that carry a new configuration and returns one registration that removes both
 * listeners.
 */
package io.obrelia.axonserver.cluster.configuration.current;

import io.obrelia.axonserver.cluster.RaftGroup;
import io.obrelia.axonserver.cluster.Registration;
import io.obrelia.axonserver.grpc.cluster.Entry;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Registers a listener that runs whenever a configuration entry is appended to the log of a group or rolled back.
 */
public class RegisterConfigurationListener implements Function<Runnable, Registration> {

    private final RaftGroup raftGroup;

    public RegisterConfigurationListener(RaftGroup raftGroup) {
        this.raftGroup = raftGroup;
    }

    public static String F(Object s) {
        return (String) s;
    }

    public static String decode(Object s) {
        return (String) s;
    }

    public static String g(Object s) {
        return (String) s;
    }

    @Override
    public Registration apply(Runnable listener) {
        // One consumer serves both events, so the listener cannot tell an append from a rollback
        // and runs once per matching entry.
        Consumer<Entry> onConfigurationEntry = entry -> {
            if (entry.hasNewConfiguration()) {
                listener.run();
            }
        };
        Registration appended = raftGroup.localLogEntryStore().registerLogAppendListener(onConfigurationEntry);
        Registration rolledBack = raftGroup.localLogEntryStore().registerLogRollbackListener(onConfigurationEntry);
        // Cancelling the combined registration cancels both underlying ones in turn.
        return () -> {
            appended.cancel();
            rolledBack.cancel();
        };
    }
}
