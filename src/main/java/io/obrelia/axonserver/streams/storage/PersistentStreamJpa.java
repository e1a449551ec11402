/*
 * JPA entity for one persistent stream: its id and context, name, sequencing policy and filter,
 * plus the segments it owns through a bidirectional one-to-many link. Segment lookup and removal
 * match on segment number. The policy parameters are kept as a JSON string that is converted on
 * each get and set.
 */
package io.obrelia.axonserver.streams.storage;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.obrelia.axonserver.streams.SimpleStreamId;
import io.obrelia.axonserver.streams.StreamId;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

@Entity
@Table(name = "persistent_stream")
public class PersistentStreamJpa {
    @Id
    @GeneratedValue
    private Long id;
    /**
     * Stream id within its context. Together with context it forms the StreamId returned by
     * streamId().
     */
    private String streamId;
    private String context;
    private String name;
    private String sequencingPolicy;
    /**
     * Segments load with the stream and follow it on every persist, merge and remove. Any segment
     * taken out of this collection is deleted as an orphan when the stream is saved.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "persistentStream", fetch = FetchType.EAGER)
    private Collection<PersistentStreamSegmentJpa> segments = new LinkedList<>();
    @Lob
    private String parameters;
    @Lob
    private String filter;

    public Long getId() {
        return id;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getSequencingPolicy() {
        return sequencingPolicy;
    }

    public void setSequencingPolicy(String sequencingPolicy) {
        this.sequencingPolicy = sequencingPolicy;
    }

    public int getSegmentCount() {
        return segments.size();
    }

    /**
     * There is no duplicate check. Adding a segment number twice keeps both entries, and
     * getSegment and removeSegment then act only on the first one found.
     */
    public PersistentStreamSegmentJpa addSegment(int segment, long position) {
        PersistentStreamSegmentJpa jpa = new PersistentStreamSegmentJpa();
        jpa.setSegment(segment);
        jpa.setPosition(position);
        // The back reference fills the stream_id join column; without it the segment row has no
        // owner.
        jpa.setPersistentStream(this);
        segments.add(jpa);
        return jpa;
    }

    public void removeSegment(int segment) {
        segments.stream().filter(s -> s.getSegment() == segment).findFirst()
                .ifPresent(s -> {
                    segments.remove(s);
                    // Clearing the back reference means the removed segment no longer points at
                    // this stream.
                    s.setPersistentStream(null);
                });
    }

    public StreamId streamId() {
        // A new SimpleStreamId is built on each call.
        return new SimpleStreamId(streamId, context);
    }

    public Collection<PersistentStreamSegmentJpa> getSegments() {
        return segments;
    }

    public Optional<PersistentStreamSegmentJpa> getSegment(int segment) {
        return segments.stream().filter(s -> s.getSegment() == segment).findFirst();
    }

    public void setSequencingPolicyParameters(List<String> parameters) {
        try {
            // A new ObjectMapper serialises the list to JSON text for the Lob column. A
            // serialisation failure is rethrown unchecked.
            this.parameters = new ObjectMapper().writeValueAsString(parameters);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    public List<String> getSequencingPolicyParameters() {
        // A stream that was never given parameters reads back as an empty list.
        if (parameters == null) {
            return Collections.emptyList();
        }
        try {
            // The JSON is parsed with a raw List target, so the elements come back as whatever
            // Jackson produces from the JSON values.
            return new ObjectMapper().readValue(parameters, List.class);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
