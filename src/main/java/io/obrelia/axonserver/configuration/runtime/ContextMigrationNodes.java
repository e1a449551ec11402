/*
 * Records where one node stands in migrating a context: its status, and a last error string.
 */
package io.obrelia.axonserver.configuration.runtime;

public interface ContextMigrationNodes {

    String context();

    Status status();

    String nodeName();

    String lastError();

    enum Status {
        PREPARING,
        PREPARED,
        COMPLETING,
        COMPLETED,
        APPLIED;       // applied the migration to this node

        /**
         * Allows staying at the same status or moving later in declaration order, but never back.
         * For example, PREPARED to COMPLETING passes, while COMPLETED to PREPARING fails.
         * Reordering the constants changes this rule.
         */
        public boolean canUpdateTo(Status status) {
            return this.ordinal() <= status.ordinal();
        }
    }

    record DefaultContextMigrationNodes(String context, String nodeName, Status status,
                                        String lastError)
            implements ContextMigrationNodes {

        /**
         * Sets lastError to null.
         */
        public DefaultContextMigrationNodes(String context, String nodeName, Status status) {
            this(context, nodeName, status, null);
        }


    }
}
