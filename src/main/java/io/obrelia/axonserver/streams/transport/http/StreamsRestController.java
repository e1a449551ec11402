/*
 * Exposes persistent streams over HTTP: callers can list them, rename them or change their segment
 * count, and delete them. Every read and write goes through the StreamCoordinator, and its data is
 * turned into serializable status snapshots. Listing first checks the caller's visible contexts,
 * and the special value "_all_" merges every visible context into one list. Update and delete
 * chain reactive steps and, only after the coordinator's work completes, re-read the streams of
 * the target context as the response body.
 */
package io.obrelia.axonserver.streams.transport.http;

import com.google.common.base.Strings;

import io.obrelia.axonserver.accesscontrol.VisibleContexts;
import io.obrelia.axonserver.api.Authentication;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.streams.SimpleStreamId;
import io.obrelia.axonserver.streams.StreamId;
import io.obrelia.axonserver.streams.manager.StreamCoordinator;
import io.obrelia.axonserver.transport.rest.PrincipalAuthentication;
import io.swagger.v3.oas.annotations.Parameter;

import java.io.Serializable;
import java.security.Principal;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * The expression registers this controller only when the persistent-streams preview property or
 * the devmode property is "true"; both default to false, so otherwise none of these endpoints
 * exist.
 */
@RestController
@CrossOrigin
@ConditionalOnExpression("'${obrelia.axonserver.preview.persistent-streams:false}'=='true' or '${obrelia.axonserver.devmode.enabled:false}'=='true'")
public class StreamsRestController {

    /**
     * Single source of stream state; the controller keeps no copies between requests.
     */
    private final StreamCoordinator streamManager;
    private final VisibleContexts visibleContexts;
    /**
     * Default for the targetContext parameter of every endpoint, so omitting it always addresses
     * the context named "default".
     */
    private static final String DEFAULT_CONTEXT = "default";

    public StreamsRestController(
            StreamCoordinator streamCoordinator,
            VisibleContexts visibleContexts) {
        this.streamManager = streamCoordinator;
        this.visibleContexts = visibleContexts;
    }

    /**
     * For a concrete context name, the name must appear in the caller's visible contexts or the
     * request fails with AUTHENTICATION_INVALID_TOKEN; omitting targetContext checks "default".
     */
    @GetMapping(path = "v2/persistentstreams")
    public List<StreamStatus> all(
            @RequestParam(value = "targetContext", required = false, defaultValue = DEFAULT_CONTEXT) String context,
            @Parameter(hidden = true) Principal principal) {
        // "_all_" lists the streams of every context visible to the caller
        if ("_all_".equals(context)) {
            // The visible set comes from the principal, wrapped as an Authentication by
            // authentication().
            Set<String> contexts = visibleContexts.visibleContexts(false,
                                                                   authentication(principal));
            return streams(contexts);
        }

        // The visible set is computed again here rather than shared with the "_all_" branch.
        if (!visibleContexts.visibleContexts(false, authentication(principal)).contains(context)) {
            throw new MessagingPlatformException(ErrorCode.AUTHENTICATION_INVALID_TOKEN,
                                                 "Not allowed for context: " + context);
        }
        return streams(context);
    }

    /**
     * Maps each coordinator stream to a StreamStatus, splitting the sequencing policy into its id
     * and parameter list and converting every segment entry into a StreamSegmentStatus.
     */
    private List<StreamStatus> streams(String context) {
        return streamManager.streams(context)
                            .stream()
                            .map(s -> new StreamStatus(s.streamId().id(),
                                                       s.streamName(),
                                                       s.streamId().context(),
                                                       s.sequencingPolicy().id(),
                                                       s.sequencingPolicy().parameters(),
                                                       s.filter(),
                                                       s.segments().stream().map(
                                                               status -> new StreamSegmentStatus(
                                                                       status.segment(),
                                                                       status.position(),
                                                                       status.client())
                                                                        ).collect(Collectors.toList()))
                            )
                            .collect(Collectors.toList());
    }

    /**
     * Concatenates the per-context lists in the set's iteration order; an empty set yields an
     * empty list, never null.
     */
    @NotNull
    private List<StreamStatus> streams(Set<String> contexts) {
        List<StreamStatus> all = new LinkedList<>();
        contexts.forEach(c -> all.addAll(streams(c)));
        return all;
    }

    /**
     * Adapts the web principal to the Authentication type that VisibleContexts expects.
     */
    private Authentication authentication(Principal principal) {
        return new PrincipalAuthentication(principal);
    }

    /**
     * The rename runs only for a non-empty streamName, and the segment change only when segments >
     * 0, so the default 0 leaves the count unchanged. For example, segments=4 with no streamName
     * calls only changeNumberOfSegments(sid, 4).
     */
    @PostMapping(path = "v2/persistentstreams/{streamId}")
    public Flux<StreamStatus> update(@PathVariable("streamId") String streamId,
                                     @RequestParam(value = "targetContext", required = false, defaultValue = DEFAULT_CONTEXT) String context,
                                     @RequestParam(value = "segments", required = false, defaultValue = "0") int segments,
                                     @RequestParam(value = "streamName", required = false) String streamName) {
        StreamId sid = new SimpleStreamId(streamId, context);
        // Mono.defer delays each coordinator call until subscription. With then, the segment
        // change is subscribed only after the rename completes, and an error in the rename ends
        // the chain before the segment change or the listing runs.
        return Mono.<Void>defer(() -> {
                       if (!Strings.isNullOrEmpty(streamName)) {
                           return streamManager.updateStream(sid, streamName);
                       }
                       return Mono.empty();
                   })
                   .then(Mono.defer(() -> {
                       if (segments > 0) {
                           return streamManager.changeNumberOfSegments(sid, segments);
                       }
                       return Mono.empty();
                   }))
                   .thenMany(Flux.fromIterable(() -> streams(context).iterator()));
    }

    @DeleteMapping(path = "v2/persistentstreams/{streamId}")
    public Flux<StreamStatus> delete(@PathVariable("streamId") String streamId,
                                     @RequestParam(value = "targetContext", required = false, defaultValue = DEFAULT_CONTEXT) String context) {
        StreamId sid = new SimpleStreamId(streamId, context);
        // deleteStream is invoked as soon as this method runs. The listing of the remaining
        // streams waits for the returned Mono to complete.
        return streamManager.deleteStream(sid)
                            .thenMany(Flux.fromIterable(() -> streams(context).iterator()));
    }

    /**
     * Immutable snapshot of one stream, returned as a response element; its getters are what
     * expose the fields to response serialization.
     */
    public static class StreamStatus implements Serializable {

        private final String id;
        private final String name;
        private final String context;
        private final String filter;
        private final String sequencingPolicy;
        private final List<String> sequencingPolicyParameters;
        private final List<StreamSegmentStatus> segments;

        /**
         * The constructor takes filter after the policy parameters, unlike the field order, so
         * callers must keep to this argument order.
         */
        public StreamStatus(String id,
                            String name,
                            String context,
                            String sequencingPolicy,
                            List<String> sequencingPolicyParameters,
                            String filter,
                            List<StreamSegmentStatus> segments) {
            this.id = id;
            this.name = name;
            this.context = context;
            this.filter = filter;
            this.sequencingPolicy = sequencingPolicy;
            this.sequencingPolicyParameters = sequencingPolicyParameters;
            this.segments = segments;
        }

        public String getId() {
            return id;
        }

        public String getFilter() {
            return filter;
        }

        public String getSequencingPolicy() {
            return sequencingPolicy;
        }

        public List<StreamSegmentStatus> getSegments() {
            return segments;
        }

        public List<String> getSequencingPolicyParameters() {
            return sequencingPolicyParameters;
        }

        public String getName() {
            return name;
        }

        public String getContext() {
            return context;
        }
    }

    /**
     * Snapshot of one segment of a stream: its number, position and client, copied from the
     * coordinator's segment status.
     */
    public static class StreamSegmentStatus implements Serializable {

        private final int segment;
        private final long position;
        private final String client;

        public StreamSegmentStatus(int segment, long position, String client) {
            this.segment = segment;
            this.position = position;
            this.client = client;
        }

        public int getSegment() {
            return segment;
        }

        public long getPosition() {
            return position;
        }

        public String getClient() {
            return client;
        }
    }
}
