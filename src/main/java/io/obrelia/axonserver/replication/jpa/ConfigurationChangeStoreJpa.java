/*
 * Stores one row per replication group in rg_configuration_change_index holding the last applied
 * index; the methods write, read and remove it by group id through the injected entity manager.
 */
package io.obrelia.axonserver.replication.jpa;

import jakarta.persistence.Entity;
import jakarta.persistence.EntityManager;
import jakarta.persistence.Id;
import jakarta.persistence.PersistenceContext;
import jakarta.persistence.Table;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Keeps, for each replication group, the index of the last configuration change that this node has applied.
 */
@Component
public class ConfigurationChangeStoreJpa {

    @PersistenceContext
    private EntityManager entityManager;

    @Transactional
    public void lastAppliedConfigurationChange(String groupId, long index) {
        // Inserts a row the first time a group is seen, otherwise updates it; the plain field
        // write is saved because the found entity is managed and flushed when the transaction
        // commits.
        ConfigurationChangeIndex stored = entityManager.find(ConfigurationChangeIndex.class, groupId);
        if (stored == null) {
            entityManager.persist(new ConfigurationChangeIndex(groupId, index));
        } else {
            stored.lastApplied = index;
        }
    }

    /**
     * @return the index of the last applied configuration change of the group, 0 when it has applied none
     */
    public long lastAppliedConfigurationChange(String groupId) {
        ConfigurationChangeIndex stored = entityManager.find(ConfigurationChangeIndex.class, groupId);
        return stored == null ? 0 : stored.lastApplied;
    }

    @Transactional
    public void delete(String groupId) {
        ConfigurationChangeIndex stored = entityManager.find(ConfigurationChangeIndex.class, groupId);
        // A group with no row is left alone, so repeated deletes do nothing.
        if (stored != null) {
            entityManager.remove(stored);
        }
    }

    @Entity
    @Table(name = "rg_configuration_change_index")
    public static class ConfigurationChangeIndex {

        @Id
        private String groupId;
        private long lastApplied;

        /**
         * JPA needs a no-argument constructor to create instances when loading rows.
         */
        protected ConfigurationChangeIndex() {
        }

        ConfigurationChangeIndex(String groupId, long lastApplied) {
            this.groupId = groupId;
            this.lastApplied = lastApplied;
        }
    }
}
