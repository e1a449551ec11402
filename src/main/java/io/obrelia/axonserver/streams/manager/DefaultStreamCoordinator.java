/*
 * Keeps the persistent-stream definitions in StreamStorage and shares each stream's segments among
 * the client connections made to this node. Each stream that has a connected client gets one
 * StreamSegmentConnections in streamConnectionMap, which maps each connection to its set of open
 * segments. Connecting, disconnecting, resetting and changing the segment count all rebalance that
 * map while holding its segmentsPerConnection monitor, and they block on storage and connection
 * Monos while they do. The segment helpers largestSegment, split, smallestSegment and merge work
 * out segment ids from masks, and changeNumberOfSegments uses them to grow or shrink a stream one
 * split or merge at a time.
 */
package io.obrelia.axonserver.streams.manager;

import io.obrelia.axonserver.eventstore.EventStoreTokenSupplier;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.streams.SequencingPolicyDefinition;
import io.obrelia.axonserver.streams.StreamId;
import io.obrelia.axonserver.streams.connection.StreamConnection;
import io.obrelia.axonserver.streams.persistence.PersistentStream;
import io.obrelia.axonserver.streams.persistence.PersistentStreamSegment;
import io.obrelia.axonserver.streams.persistence.StreamStorage;
import io.obrelia.axonserver.streams.sequencing.Segment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Mono;

/**
 * Manages connections for a stream from clients to this server.
 *
 */
@Component
@Qualifier("localCoordinator")
public class DefaultStreamCoordinator implements StreamCoordinator {

    private static final Logger logger = LoggerFactory.getLogger(DefaultStreamCoordinator.class);
    private final StreamStorage streamStorage;
    /**
     * Only resetStream uses this, to turn reset options into event-store tokens for the stream's
     * context.
     */
    private final EventStoreTokenSupplier eventStoreTokenSupplier;
    /**
     * Holds one StreamSegmentConnections per stream that has had a client connect to this node.
     * Entries are removed only by disconnectAll, coordinatorChanged and deleteStream.
     */
    private final Map<StreamId, StreamSegmentConnections> streamConnectionMap = new ConcurrentHashMap<>();


    public DefaultStreamCoordinator(StreamStorage streamStorage, EventStoreTokenSupplier eventStoreTokenSupplier) {
        this.streamStorage = streamStorage;
        this.eventStoreTokenSupplier = eventStoreTokenSupplier;
    }

    @Override
    public Mono<Boolean> createStream(StreamId streamId,
                                   String name, int segments,
                                   SequencingPolicyDefinition sequencingPolicy,
                                   String filter,
                                   long initialPosition) {
        // The lookup runs when the Mono is subscribed, not when the method is called. It emits
        // true after saving a new stream, and false without saving anything when a stream with
        // this id already exists.
        return Mono.defer(() -> {
            Optional<PersistentStream> persistentStream = streamStorage.get(streamId);
            if (persistentStream.isEmpty()) {
                return streamStorage.save(streamId, name, segments, sequencingPolicy, filter, initialPosition)
                                    .thenReturn(true);
            }
            return Mono.just(false);
        });
    }

    @Override
    public Mono<Void> updatePosition(StreamId streamId, int segment, long position) {
        // The same call is the position callback that open registers with each segment, so client
        // progress is persisted through it.
        return streamStorage.saveSegment(streamId, segment, position);
    }

    @Override
    public Mono<Void> updateStream(StreamId streamId, String name) {
        return streamStorage.save(streamId, name);
    }

    @Override
    public Mono<Void> changeNumberOfSegments(StreamId streamId, int nrOfSegments) {
        // Throws IllegalArgumentException when the stream is not stored. If no client is
        // connected, a new StreamSegmentConnections is built but never put in the map. Storage is
        // still split or merged, but with zero connections assignSegments gets a target of -1 and
        // opens nothing.
        return Mono.fromRunnable(() -> {
            PersistentStream persistentStream = streamStorage.get(streamId)
                                                             .orElseThrow(() -> new IllegalArgumentException(
                                                                     "Stream not found"));
            StreamSegmentConnections streamSegmentConnections = streamConnectionMap.getOrDefault(streamId,
                                                                                                new StreamSegmentConnections(
                                                                                                        persistentStream
                                                                                                                .streamName()));
            streamSegmentConnections.changeNumberOfSegments(persistentStream, nrOfSegments);
        });
    }

    /**
     * Closes the open segments, sets all segments to the position before the one that the options give, and opens
     * the segments again.
     */
    @Override
    public Mono<Void> resetStream(StreamId streamId, ResetConfiguration options) {
        return Mono.fromRunnable(() -> {
            String context = streamId.context();
            // Head keeps the last token as it is, while the other three options subtract one. For
            // example, a requested position of 100 stores 99, and a stream with first token 0
            // stores -1.
            long position = options.isHead() ? eventStoreTokenSupplier.lastToken(context)
                    : options.isPosition() ? options.position() - 1
                    : options.isDateTime() ? eventStoreTokenSupplier.tokenAt(context, options.instant()) - 1
                    : eventStoreTokenSupplier.firstToken(context) - 1;
            PersistentStream persistentStream = streamStorage.get(streamId)
                                                             .orElseThrow(() -> new IllegalArgumentException(
                                                                     "Stream not found"));
            StreamSegmentConnections connections = streamConnectionMap.get(streamId);
            // With no local connections there is nothing to close or reopen, so only the stored
            // positions change.
            if (connections == null) {
                streamStorage.resetStream(streamId, position).block();
                return;
            }
            // Holding the rebalancing lock stops connect, disconnect and resize from running in
            // the middle of the close, reset and reopen sequence. The stream is read again after
            // the reset so that the reopened segments start from the new positions.
            synchronized (connections.segmentsPerConnection) {
                // Arrays.asList gives a fixed-size list backed by the array, which is fine here
                // because assignSegments copies its input before removing from it.
                List<Integer> segments = Arrays.asList(persistentStream.segmentIds());
                segments.forEach(connections::close);
                streamStorage.resetStream(streamId, position).block();
                connections.assignSegments(streamStorage.get(streamId).orElseThrow(), segments);
            }
        });
    }

    @Override
    public List<PersistentStreamStatus> streams(String context) {
        return streamStorage.findAll(context).stream()
                            .map(s -> {
                                StreamSegmentConnections connections = streamConnectionMap.get(s.streamId());
                                Map<Integer, String> clients = new HashMap<>();
                                // The errors map is handed over live, not copied, so later error
                                // reports show up in the status. The clients map is a snapshot of
                                // which connection id holds each segment right now.
                                Map<Integer, String> errors = connections == null ? Map.of() : connections.errors;
                                if (connections != null) {
                                    connections.segmentsPerConnection.forEach((connection, segments) -> segments
                                            .forEach(segment -> clients.put(segment, connection.id())));
                                }
                                return new PersistentStreamStatusImpl(s, clients, errors);
                            })
                            .collect(Collectors.toList());
    }

    @Override
    public void disconnectAll(String context) {
        // ConcurrentHashMap allows removal while forEach runs. closeAll marks the entry closed,
        // and because the entry is removed, a later disconnect runnable for one of its connections
        // finds nothing and returns.
        streamConnectionMap.forEach((stream, connection) -> {
            if (stream.context().equals(context)) {
                connection.closeAll();
                streamConnectionMap.remove(stream);
            }
        });
    }

    @Override
    public void coordinatorChanged(String context) {
        // Unlike disconnectAll, connections are cancelled with a NO_LEADER_AVAILABLE error rather
        // than closed, and their segment sets are left as they are before the entry is dropped.
        streamConnectionMap.forEach((stream, connection) -> {
            if (stream.context().equals(context)) {
                connection.cancel(new MessagingPlatformException(ErrorCode.NO_LEADER_AVAILABLE, "Coordinator changed"));
                streamConnectionMap.remove(stream);
            }
        });
    }

    @Override
    public Mono<Void> deleteStream(StreamId streamId) {
        // Removing the entry and closing its connections happen when the method is called, not
        // when the returned delete Mono is subscribed.
        StreamSegmentConnections streamSegmentConnections = streamConnectionMap.remove(streamId);
        if (streamSegmentConnections != null) {
            streamSegmentConnections.closeAll();
        }
        return streamStorage.delete(streamId);
    }

    @Override
    public Runnable connect(StreamId streamId, StreamConnection streamConnection) {
        // Synchronizing on the whole map serializes connects across all streams. A missing stream
        // throws IllegalArgumentException to the caller here, not through a Mono.
        synchronized (streamConnectionMap) {
            PersistentStream persistentStream = streamStorage.get(streamId).orElseThrow(() -> new IllegalArgumentException(
                    "Cannot find stream: " + streamId));
            StreamSegmentConnections segments = streamConnectionMap.computeIfAbsent(streamId,
                                                                                    s -> new StreamSegmentConnections(persistentStream
                                                                                                                              .streamName()));
            segments.connect(persistentStream, streamConnection);
        }

        // The caller runs this when the client goes away. It closes the connection and hands that
        // connection's segments to the ones that remain. If the stream entry was already removed
        // by deleteStream, disconnectAll or coordinatorChanged, it does nothing.
        return () -> {
            StreamSegmentConnections streamSegmentConnections = streamConnectionMap.get(streamId);
            if (streamSegmentConnections == null) {
                return;
            }
            List<Integer> releasedSegments = streamSegmentConnections.close(streamConnection);
            streamSegmentConnections.moveSegments(streamId, releasedSegments);
        };
    }


    /**
     * Per-stream assignment state on this node. The public single-step methods (close, open,
     * register) change the map directly. The composite operations (connect,
     * changeNumberOfSegments, moveSegments, and resetStream from outside) hold
     * segmentsPerConnection as their lock.
     */
    private class StreamSegmentConnections {

        private final String name;

        /**
         * Each value is a CopyOnWriteArraySet, so the loops that read the assigned segments while
         * open and close modify them do not fail. A connection with no segments stays in the map
         * once it is registered.
         */
        private final Map<StreamConnection, Set<Integer>> segmentsPerConnection = new ConcurrentHashMap<>();
        /**
         * The last error that a client reported per segment.
         */
        private final Map<Integer, String> errors = new ConcurrentHashMap<>();
        /**
         * Set by closeAll so that moveSegments, running from a disconnect, returns at once instead
         * of reassigning.
         */
        private final AtomicBoolean closed = new AtomicBoolean();

        private StreamSegmentConnections(String name) {
            this.name = name;
        }


        /**
         * Only the first connection found holding the segment is asked to close it. The call
         * blocks until the close completes, and then the segment is dropped from that connection's
         * set. Nothing happens when no connection holds the segment.
         */
        public void close(int segment) {
            segmentsPerConnection.entrySet().stream().filter(e -> e.getValue().contains(segment))
                                 .findFirst()
                                 .ifPresent(e -> {
                                     e.getKey().closeSegment(segment).block();
                                     e.getValue().remove(segment);
                                 });
        }

        public Set<StreamConnection> connections() {
            return segmentsPerConnection.keySet();
        }

        public int numberOfConnections() {
            return segmentsPerConnection.size();
        }

        /**
         * Returns a sorted copy, so index 0 is the lowest segment id and the caller can change the
         * list freely. A connection that is not in the map gives an empty list.
         */
        public List<Integer> assignedSegments(StreamConnection stream) {
            ArrayList<Integer> assigned = new ArrayList<>(segmentsPerConnection.getOrDefault(stream,
                                                                                             Collections.emptySet()));
            Collections.sort(assigned);

            return assigned;
        }

        public void open(StreamConnection stream, int segmentToClaim, long position, Integer[] segmentIds,
                         SequencingPolicyDefinition sequencingPolicy,
                         String filter) {
            // A missing segment record gives -1 as its reset position.
            long positionAtReset = streamStorage.get(stream.streamId(), segmentToClaim)
                                                .map(PersistentStreamSegment::positionAtReset).orElse(-1L);
            // Progress the connection reports is persisted through updatePosition, and an error it
            // reports becomes the segment's entry in errors. The segment is recorded as assigned
            // only after openSegment returns.
            stream.openSegment(segmentToClaim, position, positionAtReset, segmentIds, null, sequencingPolicy, filter,
                               p -> updatePosition(stream.streamId(), segmentToClaim, p),
                               error -> errors.put(segmentToClaim, error));
            segmentsPerConnection.computeIfAbsent(stream, s -> new CopyOnWriteArraySet<>()).add(segmentToClaim);
        }

        public void log(StreamId streamId) {
            segmentsPerConnection.forEach((connection, segments) ->
                                                  logger.info("{}: connection {} segments {}", streamId,
                                                              connection.id(),
                                                              segments)
            );
        }

        public int assignedSegments() {
            return segmentsPerConnection.values().stream().mapToInt(Set::size).sum();
        }

        /**
         * Returns a fresh mutable list, or an empty immutable list for an unknown connection.
         * moveSegments only removes from it while it is not empty, so the immutable case is never
         * modified.
         */
        public List<Integer> close(StreamConnection streamConnection) {
            Set<Integer> segments = segmentsPerConnection.remove(streamConnection);
            streamConnection.close();
            return segments == null ? Collections.emptyList() : new ArrayList<>(segments);
        }

        public boolean assigned(int segment) {
            return segmentsPerConnection.entrySet().stream().anyMatch(e -> e.getValue().contains(segment));
        }

        /**
         * Registering first means numberOfConnections counts the newcomer before the segment
         * targets are computed.
         */
        public void register(StreamConnection streamConnection) {
            segmentsPerConnection.computeIfAbsent(streamConnection, s -> new CopyOnWriteArraySet<>());
        }

        public void connect(PersistentStream persistentStream, StreamConnection streamConnection) {
            synchronized (segmentsPerConnection) {
                // The order matters: register, then free segments from busy connections, then hand
                // free segments to the newcomer, all in one critical section so that no other
                // rebalance can interleave.
                register(streamConnection);
                releaseSegments(persistentStream);
                assignSegments(persistentStream, streamConnection);
            }
            log(persistentStream.streamId());
        }

        private void releaseSegments(PersistentStream persistentStream) {
            // Runs only when every segment is already assigned. The map entry is this instance
            // when called from connect, and the newcomer is already registered, so the divisor is
            // the connection count plus one. For example, with 4 segments, one connection holding
            // all 4 and a newcomer, numberOfConnections is 2 and the target is ceil(4/3) = 2. The
            // first connection closes its two lowest ids, and the newcomer's empty set skips the
            // loop.
            if (persistentStream.segmentCount() == assignedSegments()) {
                StreamSegmentConnections segmentMap = streamConnectionMap.get(persistentStream.streamId());
                int target = (int) Math.ceil(((double) persistentStream.segmentCount()) / (segmentMap
                        .numberOfConnections() + 1));
                segmentMap.connections().forEach(stream -> {
                    List<Integer> assignedSegments = segmentMap.assignedSegments(stream);
                    while (segmentMap.assignedSegments(stream).size() > target) {
                        // The list is fetched again after each close, so index 0 is always the
                        // lowest segment still held.
                        int segmentToRelease = assignedSegments.get(0);
                        logger.info("{}: close segment {} on {}", persistentStream.streamId(),
                                    segmentToRelease, stream);
                        segmentMap.close(segmentToRelease);
                        assignedSegments = segmentMap.assignedSegments(stream);
                    }
                });
            }
        }

        public String name() {
            return name;
        }

        private void assignSegments(PersistentStream persistentStream, List<Integer> segmentsToAssignInput) {
            // The input is copied because callers pass fixed-size or immutable lists and the loop
            // removes from the front.
            List<Integer> segmentsToAssign = new ArrayList<>(segmentsToAssignInput);
            // With no connections the target is -1, so nothing is opened. Otherwise, for example,
            // 5 segments over 2 connections gives ceil(2.5) = 3. Connections are topped up in
            // key-set order, and any segments left over stay unassigned.
            int target = numberOfConnections() == 0 ? -1 : (int) Math.ceil(((double) persistentStream.segmentCount())
                                                                                   / numberOfConnections());
            logger.info("{}: stream {} segments - target = {}", persistentStream.streamId(),
                        persistentStream.segmentCount(), target);
            connections().forEach(stream -> {
                List<Integer> assignedSegments = assignedSegments(stream);
                logger.info("{}: stream {} has {} segments", persistentStream.streamId(), stream,
                            assignedSegments.size());

                // A connection that already holds the target or more receives nothing from this
                // list.
                while (assignedSegments.size() < target && !segmentsToAssign.isEmpty()) {
                    int segmentToClaim = segmentsToAssign.remove(0);
                    logger.info("{}: stream {} open segment {}", persistentStream.streamId(),
                                stream, segmentToClaim);
                    open(stream, segmentToClaim,
                         persistentStream.segment(segmentToClaim).position(),
                         persistentStream.segmentIds(),
                         persistentStream.sequencingPolicy(),
                         persistentStream.filter());
                    assignedSegments = assignedSegments(stream);
                }
            });
        }

        public void changeNumberOfSegments(PersistentStream persistentStream, int nrOfSegments) {
            StreamId streamId = persistentStream.streamId();
            synchronized (segmentsPerConnection) {
                // Each pass splits the segment with the smallest mask, meaning the widest one. It
                // closes the segment, stores the new sibling at the parent's position, reloads the
                // stream so the next pass sees the added id, and assigns both halves.
                while (persistentStream.segmentCount() < nrOfSegments) {
                    int segment = largestSegment(persistentStream.segmentIds());
                    close(segment);
                    logger.info("{}: number of segments {}", streamId, persistentStream.segmentCount());

                    int newSegment = split(segment, persistentStream.segmentIds());
                    logger.info("{}: split {} to {}", streamId, segment,
                                newSegment);
                    PersistentStreamSegment segmentData = persistentStream.segment(segment);
                    // The block ensures the new segment is stored before the stream is read back
                    // and the loop condition is checked again.
                    streamStorage.saveSegment(streamId, newSegment, segmentData.position()).block();
                    persistentStream = streamStorage.get(streamId)
                                                    .orElseThrow(() -> new IllegalArgumentException(
                                                            "Stream not found"));
                    assignSegments(persistentStream, List.of(segment, newSegment));
                }

                // Each pass takes the segment with the largest mask and merges it into its
                // sibling. Both are closed before storage changes, so no connection keeps either
                // segment open.
                while (persistentStream.segmentCount() > nrOfSegments) {
                    int segment = smallestSegment(persistentStream.segmentIds());
                    int merged = merge(segment, persistentStream.segmentIds());
                    logger.info("{}: merge {} to {}", streamId, segment, merged);
                    close(segment);
                    close(merged);
                    // The merged segment keeps the lower of the two positions, so it resumes from
                    // the half that is further behind.
                    long newPosition = Math.min(persistentStream.segment(segment).position(),
                                                persistentStream.segment(merged).position());
                    streamStorage.deleteSegment(streamId, segment)
                                 .then(streamStorage.saveSegment(streamId, merged, newPosition))
                                 .block();
                    persistentStream = streamStorage.get(streamId)
                                                    .orElseThrow(() -> new IllegalArgumentException(
                                                            "Stream not found"));
                    // The stream was reloaded after the delete, so a segment still present here
                    // means storage did not apply the deletion, and the resize stops with an
                    // exception.
                    if (persistentStream.segment(segment) != null) {
                        throw new RuntimeException("Segment not deleted");
                    }
                    assignSegments(persistentStream, List.of(merged));
                }
            }
            log(streamId);
        }

        private void assignSegments(PersistentStream persistentStream,
                                    StreamConnection streamConnection) {
            if (persistentStream.segmentCount() > assignedSegments()) {
                persistentStream.segments().forEach(s -> {
                    if (!assigned(s.segment())) {
                        logger.info("{}: open segment {} on {}",
                                    s.streamId(),
                                    s.segment(),
                                    streamConnection);
                        open(streamConnection,
                             s.segment(),
                             s.position(),
                             persistentStream.segmentIds(),
                             persistentStream.sequencingPolicy(),
                             persistentStream.filter());
                    }
                });
            }
        }

        private void moveSegments(StreamId streamId, List<Integer> released) {
            // This is checked before taking the lock, so segments released after closeAll are not
            // reopened.
            if (closed.get()) {
                return;
            }
            synchronized (segmentsPerConnection) {
                PersistentStream persistentStream = streamStorage.get(streamId)
                                                                 .orElseThrow(() -> new IllegalArgumentException(
                                                                         "Cannot find stream: " + streamId));

                logger.info("{}: released segments {}", streamId, released);

                // With zero remaining connections, the double division gives Infinity and the int
                // cast gives Integer.MAX_VALUE, but the loop below has no connections to visit, so
                // the released segments stay unassigned.
                int target = (int) Math.ceil(
                        ((double) persistentStream.segmentCount()) / numberOfConnections());
                connections().forEach(stream -> {
                    List<Integer> assignedSegments = assignedSegments(stream);
                    logger.info("{}: stream {} has {} segments", streamId.id(), stream,
                                assignedSegments.size());
                    while (assignedSegments(stream).size() < target && !released.isEmpty()) {
                        // Removing from released makes each segment go to only one connection. The
                        // count is read again each iteration, so a connection stops once it
                        // reaches the target.
                        int segmentToClaim = released.remove(0);
                        logger.info("{}: stream {} open segment {}", streamId.id(), stream,
                                    segmentToClaim);
                        open(stream, segmentToClaim, persistentStream.segment(segmentToClaim)
                                                                     .position(), persistentStream.segmentIds(),
                             persistentStream.sequencingPolicy(), persistentStream.filter());
                    }
                });
            }
            log(streamId);
        }

        public void closeAll() {
            // The flag is set before closing, so a moveSegments triggered on this instance
            // afterwards sees it.
            closed.set(true);
            segmentsPerConnection.keySet().forEach(this::close);
        }

        public void cancel(Throwable reason) {
            // Only signals the connections; their segment sets are kept.
            segmentsPerConnection.keySet().forEach(c -> c.cancel(reason));
        }
    }


    /**
     * Picks the segment whose computed mask is smallest. On equal masks the earlier id in the
     * array wins. An empty array throws.
     */
    public int largestSegment(Integer[] segmentIds) {
        return Arrays.stream(segmentIds)
                     .map(s -> Segment.computeSegment(s, segmentIds))
                     .reduce((first, second) -> first.mask() <= second.mask() ? first : second)
                     .map(Segment::id)
                     .orElseThrow(() -> new RuntimeException("Could not determine largest segment"));
    }

    public int split(int segmentNr, Integer[] segmentIds) {
        Segment segment = Segment.computeSegment(segmentNr, segmentIds);
        // A mask of 0 gives id + 1. Otherwise the new id adds the next higher mask bit: for a mask
        // of 3, (3<<1)+1 = 7 and 7^3 = 4, so segment 1 splits off segment 5.
        return segment.id() + (segment.mask() == 0 ? 1 : ((segment.mask() << 1) + 1) ^ segment.mask());
    }

    /**
     * Picks the segment whose computed mask is largest. On equal masks the later segment in the
     * array wins, because the comparison is strict. An empty array throws.
     */
    public int smallestSegment(Integer[] segmentIds) {
        return Arrays.stream(segmentIds)
                     .map(s -> Segment.computeSegment(s, segmentIds))
                     .reduce((first, second) -> first.mask() > second.mask() ? first : second)
                     .map(Segment::id)
                     .orElseThrow(() -> new RuntimeException("Could not determine smallest segment"));
    }

    public int merge(int segmentNr,
                     Integer[] segmentIds) {
        Segment segment = Segment.computeSegment(segmentNr, segmentIds);
        // Clears the segment's highest mask bit to find its sibling: for a mask of 7, the parent
        // mask is 3 and the first bit is 7^3 = 4, so segment 5 merges into 1, which is the reverse
        // of the split example.
        int parentMask = segment.mask() >>> 1;
        int firstBit = segment.mask() ^ parentMask;
        return segmentNr ^ firstBit;
    }


    /**
     * A status built for one call of streams. The segment list is fixed when it is constructed,
     * while client and error are looked up on each call and return null when the segment has no
     * entry.
     */
    private static class PersistentStreamStatusImpl implements PersistentStreamStatus {

        private final PersistentStream persistentStream;
        private final Collection<SegmentStatus> segments;

        public PersistentStreamStatusImpl(PersistentStream persistentStream,
                                          Map<Integer, String> clients, Map<Integer, String> errors) {
            this.persistentStream = persistentStream;
            // One SegmentStatus per stored segment, capturing that segment record together with
            // the clients and errors maps passed in.
            this.segments = persistentStream.segments().stream().map(segment -> new SegmentStatus() {
                                        @Override
                                        public int segment() {
                                            return segment.segment();
                                        }

                                        @Override
                                        public long position() {
                                            return segment.position();
                                        }

                                        @Override
                                        public String client() {
                                            return clients.get(segment.segment());
                                        }

                                        @Override
                                        public long positionAtReset() {
                                            return segment.positionAtReset();
                                        }

                                        @Override
                                        public String error() {
                                            return errors.get(segment.segment());
                                        }
                                    }
            ).collect(Collectors.toList());
        }

        @Override
        public StreamId streamId() {
            return persistentStream.streamId();
        }

        @Override
        public String streamName() {
            return persistentStream.streamName();
        }

        @Override
        public SequencingPolicyDefinition sequencingPolicy() {
            return persistentStream.sequencingPolicy();
        }

        @Override
        public Collection<SegmentStatus> segments() {
            return segments;
        }

        @Override
        public String filter() {
            return persistentStream.filter();
        }
    }
}
