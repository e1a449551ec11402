/*
 * Stores pending replication-group configuration changes through a Spring Data repository and
 * returns them as read-only views. A change is created, then fetched per group with findFirst,
 * which picks the lowest index. On failure, retry pushes its next run time forward and counts the
 * attempt; on success, complete removes it. The nested ConfigurationChange wraps a loaded entity
 * and decodes its protobuf fields on each call.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import io.obrelia.axonserver.configuration.admin.AdminConfigurationChange;
import io.obrelia.axonserver.configuration.admin.AdminConfigurationChangeDefinition;
import io.obrelia.axonserver.configuration.admin.AdminConfigurationChanges;
import io.obrelia.axonserver.grpc.internal.ConfigurationChangeEntry;
import io.obrelia.axonserver.grpc.internal.RemoveReplicationGroupMember;
import io.obrelia.axonserver.grpc.internal.ReplicationGroupMember;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * JPA implementation of the {@link AdminConfigurationChanges}.
 *
 */
@Component
public class AdminConfigurationChangesJpa implements AdminConfigurationChanges {

    private final AdminConfigurationChangeRepository repository;

    public AdminConfigurationChangesJpa(
            AdminConfigurationChangeRepository repository) {
        this.repository = repository;
    }

    @Override
    @Transactional
    public void create(AdminConfigurationChangeDefinition definition) {
        repository.save(new AdminConfigurationChangeJpa(definition));
    }

    @Override
    public void sync(AdminConfigurationChange definition) {
            // Builds the entity from the change, then sets retries, last error, next run time and
            // creation time explicitly; an absent last error is stored as null.
            AdminConfigurationChangeJpa used = new AdminConfigurationChangeJpa(definition);
            used.setRetries(definition.retries());
            used.setLastError(definition.lastError().orElse(null));
            used.setNextRunAt(definition.nextRunAt());
            used.setCreated(definition.created());
            repository.save(used);
    }

    @Override
    public void deleteAll() {
        repository.deleteAll();
    }

    @Override
    public List<AdminConfigurationChange> findAll() {
        // The type witness makes toList return List<AdminConfigurationChange> rather than
        // List<ConfigurationChange>, which the return type would not accept; the list is
        // unmodifiable.
        return repository.findAll().stream()
                         .<AdminConfigurationChange>map(ConfigurationChange::new).toList();
    }

    @Override
    public long count(String replicationGroup) {
        return repository.countAdminConfigurationChangeJpaByReplicationGroup(replicationGroup);
    }

    @Override
    public Optional<AdminConfigurationChange> findFirst(String replicationGroup) {
        // Ordering by group is constant once filtered on it, so index decides: with indexes 7 and
        // 9 stored for a group, 7 is returned.
        return repository.findFirstByReplicationGroupOrderByReplicationGroupAscIndexAsc(replicationGroup)
                         .map(ConfigurationChange::new);
    }

    @Override
    @Transactional
    public void retry(String replicationGroup, long index, int retryDelay, String lastError) {
        repository.findById(new AdminConfigurationChangeId(index, replicationGroup))
                  .ifPresent(conf -> {
                      // No save is needed, because the managed entity is flushed when the
                      // transaction commits; an unknown key does nothing. Example: retries 2 and
                      // retryDelay 5000 become retries 3 and a next run 5000 ms from now.
                      conf.setNextRunAt(System.currentTimeMillis() + retryDelay);
                      conf.setLastError(lastError);
                      conf.setRetries(conf.getRetries() + 1);
                  });
    }

    @Override
    @Transactional
    public void complete(String replicationGroup, long index) {
        repository.deleteById(new AdminConfigurationChangeId(index, replicationGroup));
    }

    @Override
    @Transactional
    public void delete(String replicationGroup) {
        repository.deleteAllByReplicationGroup(replicationGroup);
    }

    public static class ConfigurationChange implements AdminConfigurationChange{

        /**
         * Held by reference, so each accessor reads the entity's state at the time of the call.
         */
        private final AdminConfigurationChangeJpa jpa;

        ConfigurationChange(AdminConfigurationChangeJpa jpa) {
            this.jpa = jpa;
        }

        @Override
        public String replicationGroup() {
            return jpa.getReplicationGroup();
        }

        @Override
        public long index() {
            return jpa.getIndex();
        }

        @Override
        public Optional<RemoveReplicationGroupMember> removedNode() {
            if (jpa.getRemovedNode() == null) {
                return Optional.empty();
            }
            try {
                // Invalid stored bytes are rethrown as the unchecked IllegalArgumentException.
                return Optional.of(RemoveReplicationGroupMember.parseFrom(jpa.getRemovedNode()));
            } catch (InvalidProtocolBufferException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public Optional<ReplicationGroupMember> addedNode() {
            if (jpa.getAddedNode() == null) {
                return Optional.empty();
            }
            try {
                return Optional.of(ReplicationGroupMember.parseFrom(jpa.getAddedNode()));
            } catch (InvalidProtocolBufferException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public long created() {
            return jpa.getCreated();
        }

        @Override
        public Optional<List<ConfigurationChangeEntry>> entries() {
            if (jpa.getEntries() == null) {
                return Optional.empty();
            }
            // Entries come out in ascending database-assigned id order. A null description becomes
            // an empty string, because protobuf builder setters reject null.
            return Optional.of(jpa.getEntries().stream().sorted(Comparator.comparing(AdminConfigurationChangeEntryJpa::getId))
                                  .map(entry -> ConfigurationChangeEntry.newBuilder()
                                                                        .setData(ByteString.copyFrom(entry.getData()))
                                                                        .setType(entry.getEntryType())
                                                                        .setDescription(Optional.ofNullable(entry.getDescription()).orElse(""))
                                                                        .build())
                                  .toList());
        }

        @Override
        public int retries() {
            return jpa.getRetries();
        }

        @Override
        public long nextRunAt() {
            return jpa.getNextRunAt();
        }

        @Override
        public Optional<String> lastError() {
            return Optional.ofNullable(jpa.getLastError());
        }
    }
}
