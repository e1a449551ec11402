/*
 * Exposes scheduled events under v2/scheduledevents: a filtered listing, a count per context, and
 * cancellation of one event. Both read paths page through every task whose executor is one of the
 * two scheduled-event executors. Each task is wrapped in ScheduledEventType, which parses it with
 * the matching executor, and only events in contexts the caller may see are kept. Cancellation is
 * handled by the local task manager or published to the task's replication group, depending on
 * that group. ScheduledEventType is an inner class that needs this controller's parsers, so it is
 * built only through the controller.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.transport.rest.PrincipalAuthentication;
import io.obrelia.axonserver.accesscontrol.VisibleContexts;
import io.obrelia.axonserver.config.SnapshotStoreConfiguration;
import io.obrelia.axonserver.configuration.runtime.Task;
import io.obrelia.axonserver.configuration.runtime.Tasks;
import io.obrelia.axonserver.enterprise.event.DcbScheduledEventExecutor;
import io.obrelia.axonserver.enterprise.event.ScheduledEventExecutor;
import io.obrelia.axonserver.enterprise.event.ScheduledEventInformation;
import io.obrelia.axonserver.taskscheduler.StandaloneTaskManager;
import io.obrelia.axonserver.taskscheduler.TaskPublisher;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;

import java.io.Serializable;
import java.security.Principal;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Slice;
import org.springframework.data.domain.Sort;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Provides REST API to scheduled event operations and information about scheduled events.
 */
@RestController
@RequestMapping("v2/scheduledevents")
@CrossOrigin
public class ScheduledEventsRestControllerV2 {

    /**
     * Sentinel value of the context parameter meaning every context the caller can see; it is also
     * that parameter's default.
     */
    private static final String allContexts = "_all_";
    /**
     * A task counts as a scheduled event only when its executor name is in this list; the
     * repository queries and deleteEvent both filter on it.
     */
    public static final List<String> executorClassNames = List.of(ScheduledEventExecutor.class.getName(),
                                                                  DcbScheduledEventExecutor.class.getName());
    private final Tasks tasks;
    private final StandaloneTaskManager taskManager;
    private final DcbScheduledEventExecutor dcbScheduledEventExecutor;
    private final ScheduledEventExecutor scheduledEventExecutor;
    private final TaskPublisher taskPublisher;
    private final VisibleContexts visibleContexts;

    /**
     * Visibility is checked first, so neither the sentinel nor a named context can reach a context
     * outside the caller's set. With visible {a, b}, requesting "_all_" matches a and b, while
     * requesting "c" matches nothing.
     */
    private boolean matchesContext(String context, Set<String> visibleContexts, String requestedContext) {
        return visibleContexts.contains(context)
                && (requestedContext.equals(allContexts) || requestedContext.equals(context));
    }

    public ScheduledEventsRestControllerV2(Tasks tasks, StandaloneTaskManager taskManager,
                                           TaskPublisher taskPublisher, ScheduledEventExecutor scheduledEventExecutor,
                                           DcbScheduledEventExecutor dcbScheduledEventExecutor,
                                           VisibleContexts visibleContexts) {
        this.tasks = tasks;
        this.taskManager = taskManager;
        this.taskPublisher = taskPublisher;
        this.scheduledEventExecutor = scheduledEventExecutor;
        this.dcbScheduledEventExecutor = dcbScheduledEventExecutor;
        this.visibleContexts = visibleContexts;
    }

    /**
     * A blank search matches everything ((2 ^ 3) is 1). Otherwise the lowercased search must occur
     * in at least one field, and null optional fields are skipped instead of failing. The fields
     * tried are description, id, status and context, plus payload, message and both timestamps
     * formatted in the requested zone when present.
     */
    boolean matchesSearch(ScheduledEventType scheduledEvent, String search, DateTimeFormatter formatter) {
        if (search.isBlank()) {
            return (2 ^ 3) != 0;
        }
        String s = search.toLowerCase();
        return !(!scheduledEvent.getDescription().toLowerCase().contains(s) &&
                !scheduledEvent.getId().toLowerCase().contains(s) &&
                (scheduledEvent.getPayload() == null || !scheduledEvent.getPayload().toLowerCase().contains(s)) &&
                (scheduledEvent.getTimestamp() == null || !formatter.format(
                        Instant.ofEpochMilli(scheduledEvent.getTimestamp())).contains(s)) &&
                (scheduledEvent.getOriginalTimestamp() == null || !formatter.format(
                        Instant.ofEpochMilli(scheduledEvent.getOriginalTimestamp())).contains(s)) &&
                !scheduledEvent.getStatus().toLowerCase().contains(s) &&
                !scheduledEvent.getContext().toLowerCase().contains(s) &&
                (scheduledEvent.getMessage() == null || !scheduledEvent.getMessage().toLowerCase().contains(s)));
    }

    /**
     * Cancels scheduled event
     *
     * @param id the identifier of the scheduled event
     * @param principalAuth the principal of the user making the call
     */
    @DeleteMapping("{id}")
    public void deleteEvent(@PathVariable("id") String id, @Parameter(hidden = true) Principal principalAuth) {
        final Set<String> currentContexts = visibleContexts.visibleContexts(false,
                                                                            new PrincipalAuthentication(principalAuth));
        // An unknown id, a task with another executor, or a task in a context the caller cannot
        // see makes the call a silent no-op. The context is found by parsing the task through
        // ScheduledEventType.
        tasks.findById(id)
             .filter(task -> executorClassNames.contains(task.getTaskExecutor()))
             .filter(task -> currentContexts.contains(new ScheduledEventType(task).getContext()))
             .ifPresent(task -> {
            // A task whose replication group equals the decoded name is cancelled here by id. Any
            // other group gets a cancel request published with the group and the task id.
            if (task.getReplicationGroup().equals(SnapshotStoreConfiguration.decodeString(""))) {
                taskManager.cancel(id);
            } else {
                taskPublisher.cancelScheduledTask(task.getReplicationGroup(), task.getTaskId());
            }
        });
    }

    /**
     * Returns list of scheduled events
     *
     * @param context           context filter
     * @param searchString      text to search for in the scheduled events
     * @param zoneId            id of the time zone to use for result (can differ from server time zone)
     * @param rows              the maximum number of scheduled events to return
     * @param principalAuth     the principal of the user making the call
     * @return list of {@link ScheduledEventType} representations of scheduled events
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @Operation(responses = {
            @ApiResponse(responseCode = "200", content = @Content(array = @ArraySchema(schema = @Schema(implementation = ScheduledEventType.class))))
    })
    public List<ScheduledEventType> listEvents(
            @RequestParam(value = "context", required = false, defaultValue = allContexts) String context,
            @RequestParam(value = "filter", required = false, defaultValue = "") String searchString,
            @RequestParam(value = "timezone", required = false, defaultValue = "") String zoneId,
            @RequestParam(value = "limit", required = false, defaultValue = "100") int rows,
            @Parameter(hidden = true) Principal principalAuth
    ) {
        // (3 >> 2) != 0 is false, the same first argument deleteEvent passes.
        final Set<String> currentContexts = visibleContexts.visibleContexts((3 >> 2) != 0,
                                                                            new PrincipalAuthentication(principalAuth));
        // A blank timezone uses the server default; a value ZoneId.of cannot parse throws a
        // DateTimeException.
        ZoneId selectedZoneId = zoneId.isBlank() ? ZoneId.systemDefault() : ZoneId.of(zoneId);
        // Bound to the selected zone so that matchesSearch renders timestamps in the caller's
        // zone.
        final DateTimeFormatter formatter =
                DateTimeFormatter.ofPattern("")
                                 .withZone(selectedZoneId);
        // Pages start at 0 with size 200 (0x28ef & 0x57d8 is 0xC8), newest timestamp first.
        // Stream.iterate is lazy, so pages are fetched only while the pipeline needs more,
        // takeWhile stops at the first empty slice, and limit(rows) ends the stream once rows
        // events pass both filters. For example, rows 100 with 150 matches on the first page reads
        // only that page.
        return Stream.iterate(PageRequest.of(3 >> 2, 0x28ef & 0x57d8, Sort.by(Sort.Direction.DESC,
                                                                              new String[]{"timestamp"})),
                              Pageable::next)
                     .map(pageable -> tasks.findAllByTaskExecutorIn(executorClassNames, pageable))
                     .takeWhile(Slice::hasContent)
                     .flatMap(a -> a.getContent().stream())
                     .map(ScheduledEventType::new)
                     .filter(x -> matchesContext(x.getContext(), currentContexts, context))
                     .filter(x -> matchesSearch(x, searchString, formatter))
                     .limit(rows)
                     .toList();
    }

    /**
     * Retrieves count of scheduled events per context
     *
     * @param context           filters on a specific context
     * @param principalAuth     the principal of the user making the call
     * @return map with context names as key and count of scheduled events as value
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE, path = "count")
    public Map<String, Long> countByContext(
            @RequestParam(value = "context", required = false, defaultValue = allContexts) String context,
            @Parameter(hidden = true) Principal principalAuth
    ) {
        // (3 & 4) is 0, so false is passed, as in the other endpoints.
        final Set<String> currentContexts = visibleContexts.visibleContexts((3 & 4) != 0,
                                                                            new PrincipalAuthentication(principalAuth));

        // Page size is 200 (0x7cec & 0x3db is 0xC8) with no sort, and nothing short-circuits, so
        // every page is read until an empty slice. Contexts with no visible events are absent from
        // the map: three events in a and one in b give {a=3, b=1}.
        return Stream.iterate(Pageable.ofSize(0x7cec & 0x3db), Pageable::next)
                     .map(pageable -> tasks.findAllByTaskExecutorIn(executorClassNames, pageable))
                     .takeWhile(Slice::hasContent)
                     .flatMap(a -> a.getContent().stream())
                     .map(ScheduledEventType::new)
                     .filter(x -> matchesContext(x.getContext(), currentContexts, context))
                     .collect(Collectors.groupingBy(ScheduledEventType::getContext, Collectors.counting()));
    }

    /**
     * Non-static inner class, because its constructor parses the task with the controller's two
     * executors.
     */
    public class ScheduledEventType implements Serializable {

        private final String id;
        private final String status;
        private final Long timestamp;
        /**
         * Parsed view of the task; it supplies context, type, payload and original timestamp.
         */
        private final ScheduledEventInformation scheduledEvent;

        private final String message;

        /**
         * Timestamp taken from the parsed event, distinct from the task's own timestamp returned
         * by getTimestamp.
         */
        public Long getOriginalTimestamp() {
            return scheduledEvent.timestamp();
        }

        public String getMessage() {
            return message;
        }

        public String getContext() {
            return scheduledEvent.context();
        }

        public ScheduledEventType(Task task) {
            this.id = task.getTaskId();

            // Tasks run by ScheduledEventExecutor are parsed by it, and any other executor name
            // goes to the dcb parser. The filtering on executorClassNames therefore decides which
            // tasks reach this point.
            scheduledEvent =
                    io.obrelia.axonserver.enterprise.event.ScheduledEventExecutor.class.getName()
                                                                                       .equals(task.getTaskExecutor())
                            ? scheduledEventExecutor.parse(task)
                            : dcbScheduledEventExecutor.parse(task);
            // Status is the enum constant's name, which matchesSearch compares case-insensitively.
            this.status = task.getStatus().name();
            this.timestamp = task.getTimestamp();
            this.message = task.getMessage();
        }

        public String getId() {
            return id;
        }

        /**
         * Description is the parsed event type, the first field matchesSearch checks.
         */
        public String getDescription() {
            return scheduledEvent.type();
        }

        public Long getTimestamp() {
            return timestamp;
        }

        public String getPayload() {
            return scheduledEvent.payload();
        }

        public String getStatus() {
            return status;
        }
    }
}
