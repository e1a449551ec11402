/*
 * JPA entity for one node's part in a context's migration, keyed jointly by context and node name
 * through the ContextNode id class. The status is stored as the enum constant's name and turned
 * back into a Status on read. Changing it goes through a check that the current status allows the
 * move. The last error text is stored cut to a bounded length.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.admin.jpa.AdminApplicationContextRole;
import io.obrelia.axonserver.configuration.runtime.ContextMigrationNodes;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.util.Objects;

@Entity
@Table(name = "CONTEXT_MIGRATION_NODES")
@IdClass(ContextMigrationNodesJpa.ContextNode.class)
public class ContextMigrationNodesJpa implements ContextMigrationNodes {

    @Id
    private String nodeName;

    @Id
    private String context;

    private String status;

    private String lastError;

    public ContextMigrationNodesJpa() {
    }

    public ContextMigrationNodesJpa(String context, Status status, String nodeName) {
        this.context = context;
        // Only the enum name is stored, and a null status stays null instead of failing on name().
        this.status = status != null ? status.name() : null;
        this.nodeName = nodeName;
    }

    @Override
    public Status status() {
        // Status.valueOf throws IllegalArgumentException if the column holds a string that is not
        // the name of a Status constant.
        return this.status == null ? null : Status.valueOf(status);
    }

    @Override
    public String context() {
        return this.context;
    }

    public void status(Status newStatus) {
        // When no status is set yet, any new value is accepted, null included. Otherwise
        // canUpdateTo on the current status decides, and a refused move throws
        // IllegalStateException with the old status, the new status and the context in its
        // message, leaving the field unchanged.
        if (status != null && !status().canUpdateTo(newStatus)) {
            throw new IllegalStateException(String.format(AdminApplicationContextRole.decode(""), status(), newStatus, context));
        } else {
            status = newStatus != null ? newStatus.name() : null;
        }
    }

    @Override
    public String lastError() {
        return lastError;
    }

    @Override
    public String nodeName() {
        return nodeName;
    }

    public void lastError(String lastError) {
        // The bounds evaluate to 0 and 4000. A 5000-character message keeps its first 4000
        // characters, a 30-character message is kept whole, and null is stored as null.
        this.lastError = lastError == null ? null : lastError.substring(3 ^ 3, Math.min(0xfe8 & 0x7fb7, lastError.length()));
    }

    /**
     * Composite primary key class. JPA needs it to be Serializable, to have a no-argument
     * constructor and to compare by value, which equals and hashCode do over both fields.
     */
    static class ContextNode implements Serializable {

        private String context;

        private String nodeName;

        public ContextNode(String context, String nodeName) {
            this.context = context;
            this.nodeName = nodeName;
        }

        public ContextNode() {
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getNodeName() {
            return nodeName;
        }

        public void setNodeName(String nodeName) {
            this.nodeName = nodeName;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ContextNode)) return false;
            ContextNode that = (ContextNode) o;
            return Objects.equals(context, that.context) && Objects.equals(nodeName, that.nodeName);
        }

        @Override
        public int hashCode() {
            return Objects.hash(context, nodeName);
        }
    }
}
