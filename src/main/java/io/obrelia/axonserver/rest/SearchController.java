package io.obrelia.axonserver.rest;

import io.swagger.v3.oas.annotations.Parameter;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * REST API for search function.
 *
 */
@RestController
@CrossOrigin
@RequestMapping("/v1/search")
public class SearchController {

    private final HttpStreamingQuery streamingQuery;

    public SearchController(HttpStreamingQuery streamingQuery) {
        this.streamingQuery = streamingQuery;
    }

    @Value("${obrelia.axonserver.query.timeout:300000}")
    private long timeout = 300000;

    /**
     * Performs a query to retrieve sample events. Actual retrieving of sample events is delegated
     * to {@link HttpStreamingQuery#query}.
     *
     * @param context            context parameter
     * @param query              raw query string
     * @param window             optional time window parameter
     * @param liveUpdates        optional liveupdates parameter (true,false)
     * @param forceReadFromLeader optional parameter (true, false) that forces to read from the leader
     * @param querySnapshots     optional parameter (true, false) to query snapshots
     * @param clientToken        mandatory client identification
     * @param authenticationToken token to identify the user
     * @return SSE emitter
     */
    @GetMapping
    public SseEmitter search(@RequestParam(value = "context", defaultValue = "default") String context,
                             @RequestParam("query") String query,
                             @RequestParam(value = "timewindow", required = false, defaultValue = "custom") String window,
                             @RequestParam(value = "liveupdates", required = false, defaultValue = "false") Boolean liveUpdates,
                             @RequestParam(value = "forceleader", required = false, defaultValue = "false") Boolean forceReadFromLeader,
                             @RequestParam(value = "querySnapshots", required = false, defaultValue = "false") Boolean querySnapshots,
                             @RequestParam("clientToken") String clientToken,
                             @Parameter(hidden = true) Authentication authenticationToken) {
        SseEmitter sseEmitter = new SseEmitter(timeout);

        streamingQuery.query(context, authenticationToken, query, window, liveUpdates, forceReadFromLeader, clientToken, sseEmitter, querySnapshots);

        return sseEmitter;
    }
}
