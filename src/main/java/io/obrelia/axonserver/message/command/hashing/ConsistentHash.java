/*
 * Maps keys onto named members through a sorted ring of MD5 hex digests, where each member takes
 * as many ring positions as its replica count. The ring is never changed after construction: with
 * and without copy it into a new TreeMap and return a new ConsistentHash. find hashes the key and
 * walks the ring clockwise from that point, wrapping to the start, and can be limited to a set of
 * allowed member names.
 */
package io.obrelia.axonserver.message.command.hashing;

import io.obrelia.axonserver.config.TagsConfiguration;
import io.obrelia.axonserver.transport.rest.v2.ResourcesRestControllerV2;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.springframework.util.Assert;

public class ConsistentHash {

    /**
     * Keys are digests of a member name followed by a replica index, and values are the owning
     * member; the sorted key order is what gives find its clockwise walk.
     */
    private final SortedMap<String, ConsistentHashMember> ring;

    public Set<ConsistentHashMember> members() {
        // Copying the values into a set collapses the several replica entries of one member into a
        // single element.
        return Collections.unmodifiableSet(new HashSet<>(ring.values()));
    }

    @Override
    public String toString() {
        return "" + ring.values().stream().map(ConsistentHashMember::toString).collect(Collectors.joining(TagsConfiguration.C(""))) + "";
    }

    /**
     * Drops every ring entry of the named member, whatever its replica count; an absent name
     * yields a ring equal to this one.
     */
    public ConsistentHash without(String name) {
        Assert.notNull(name, ResourcesRestControllerV2.C(""));
        SortedMap<String, ConsistentHashMember> updated = new TreeMap<>();
        ring.forEach((key, member) -> {
            if (!Objects.equals(member.name(), name)) {
                updated.put(key, member);
            }
        });
        return new ConsistentHash(updated);
    }

    public ConsistentHash with(String name, int replicas) {
        Assert.notNull(name, TagsConfiguration.C(""));
        ConsistentHashMember member = new ConsistentHashMember(name, replicas);
        // Member equality covers name and replica count, so adding the same member with the same
        // count returns this unchanged, while a changed count falls through and replaces the old
        // entries.
        if (members().contains(member)) {
            return this;
        }
        // Starting from the ring without this name stops old positions from lingering when the
        // count shrinks; going from 3 to 2 replicas drops the entry for index 2.
        SortedMap<String, ConsistentHashMember> updated = new TreeMap<>(without(name).ring);
        member.hashKeys().forEach(h -> updated.put(h, member));
        return new ConsistentHash(updated);
    }

    protected static String hashKey(String key) {
        return Digester.md5Hex(key);
    }

    /**
     * Returns the first entry whose member name is in matchingNames, where null accepts any
     * member; an exhausted iterator gives empty.
     */
    private Optional<ConsistentHashMember> firstMatch(Iterator<Map.Entry<String, ConsistentHashMember>> entries, Set<String> matchingNames) {
        Optional<ConsistentHashMember> match = Optional.empty();
        while(entries.hasNext()) {
            Map.Entry<String, ConsistentHashMember> entry = entries.next();
            if(matchingNames == null || matchingNames.contains(entry.getValue().name)) {
                match = Optional.of(entry.getValue());
                break;
            }
        }

        return(match);
    }

    public boolean containsName( String name) {
        return members().stream().anyMatch(m -> m.name.equals(name));
    }

    public Optional<ConsistentHashMember> find(String key, Set<String> matchingNames) {
        String hashedKey = hashKey(key);
        // tailMap holds keys at or after the hash and headMap holds keys before it, so the two
        // scans cover the whole ring once; the result is empty only for an empty ring or when no
        // member matches.
        Optional<ConsistentHashMember> match = firstMatch(ring.tailMap(hashedKey).entrySet().iterator(), matchingNames);
        if(!match.isPresent()) {
            match = firstMatch(ring.headMap(hashedKey).entrySet().iterator(), matchingNames);
        }
        return match;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConsistentHash that = (ConsistentHash) o;
        return Objects.equals(ring, that.ring);
    }

    public ConsistentHash() {
        this.ring = Collections.emptySortedMap();
    }

    private ConsistentHash(SortedMap<String, ConsistentHashMember> ring) {
        this.ring = ring;
    }

    @Override
    public int hashCode() {
        return Objects.hash(ring);
    }

    public static class ConsistentHashMember {
        private final int replicas;
        private final String name;

        public int replicas() {
            return replicas;
        }

        public String name() {
            return name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ConsistentHashMember that = (ConsistentHashMember) o;
            return replicas == that.replicas &&
                    Objects.equals(name, that.name);
        }

        private ConsistentHashMember(String name, int replicas) {
            this.name = name;
            this.replicas = replicas;
        }

        @Override
        public String toString() {
            return name + "" + replicas + "";
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, replicas);
        }
        /**
         * One digest per index from 0 to replicas-1, so zero or negative replicas give the member
         * no ring positions.
         */
        public Set<String> hashKeys() {
            Set<String> hashKeys = new TreeSet<>();
            for (int i = 0; i < replicas; i++) {
                hashKeys.add(hashKey(name() + "" + i));
            }

            return hashKeys;
        }
    }
}
