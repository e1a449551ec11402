/*
 * JPA entity for one segment of a persistent stream. It holds the segment number, the current
 * position and the highest position recorded at a reset, with a many-to-one link to its owning
 * stream row.
 */
package io.obrelia.axonserver.streams.storage;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

@Entity
@Table(name = "persistent_stream_segment")
public class PersistentStreamSegmentJpa {

    @Id
    @GeneratedValue
    private Long id;
    /**
     * Owning stream, stored as the stream_id foreign key. PersistentStreamJpa sets it when the
     * segment is added and clears it when the segment is removed.
     */
    @ManyToOne
    @JoinColumn(name = "stream_id")
    private PersistentStreamJpa persistentStream;
    /**
     * Segment number within the stream, which is not unique across streams; the generated id is
     * the row key.
     */
    private int segment;
    private long position;
    /**
     * Stays at -1 until the first reset on the stream replaces it with the larger of itself and
     * the current position.
     */
    private long positionAtReset = -1;

    public Long getId() {
        return id;
    }

    public PersistentStreamJpa getPersistentStream() {
        return persistentStream;
    }

    public void setPersistentStream(PersistentStreamJpa persistentStream) {
        this.persistentStream = persistentStream;
    }

    public int getSegment() {
        return segment;
    }

    public void setSegment(int segment) {
        this.segment = segment;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public long getPositionAtReset() {
        return positionAtReset;
    }

    public void setPositionAtReset(long positionAtReset) {
        this.positionAtReset = positionAtReset;
    }
}
