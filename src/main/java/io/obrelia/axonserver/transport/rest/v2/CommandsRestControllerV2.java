/*
 * Serves REST endpoints under v2/commands for inspecting and cancelling in-flight commands and for
 * reading command metrics. Each endpoint is limited to the contexts the calling principal may see.
 * Every endpoint first gets that set from VisibleContexts. It then uses the whole set when
 * activeContext is the _all_ sentinel, or only the named context when that context is in the set.
 * Cancelling and listing long-running commands read the shared EnterpriseCommandCache. The metric
 * endpoints read Micrometer meters from the MeterRegistry and counters from MetricCollector,
 * matched on their context tag. The nested LongRunningCommand and CommandMetrics types are the
 * response bodies.
 */
package io.obrelia.axonserver.transport.rest.v2;

import com.google.common.util.concurrent.AtomicDouble;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.transport.rest.PrincipalAuthentication;
import io.obrelia.axonserver.accesscontrol.VisibleContexts;
import io.obrelia.axonserver.component.instance.PlatformClientComponents;
import io.obrelia.axonserver.enterprise.replication.SnapshotDataProviders;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.ErrorMessageFactory;
import io.obrelia.axonserver.grpc.SerializedCommandResponse;
import io.obrelia.axonserver.grpc.command.CommandResponse;
import io.obrelia.axonserver.logging.AuditLog;
import io.obrelia.axonserver.enterprise.messaging.EnterpriseCommandCache;
import io.obrelia.axonserver.message.command.CommandInformation;
import io.obrelia.axonserver.message.command.hashing.Digester;
import io.obrelia.axonserver.metric.BaseMetricName;
import io.obrelia.axonserver.metric.MetricCollector;
import io.obrelia.axonserver.metric.MetricName;
import io.micrometer.core.instrument.Meter;
import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.Tags;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.security.Principal;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Flux;

/**
 * Provides a full overview of the commands per clients.
 */
@RestController
@RequestMapping("v2/commands")
@CrossOrigin
@Tag(name = "Commands", description = "Operations for monitoring and managing commands in Axon Server")
public class CommandsRestControllerV2 {

    /**
     * Response item for one pending command. The duration is fixed when the object is built, as
     * the current time minus the command's recorded timestamp, so a command stamped 8500 and
     * wrapped at 10000 reports 1500.
     */
    @KeepNames
    @Schema(description = "Information about a long-running command")
    public static class LongRunningCommand {

        @Schema(description = "Unique identifier of the command")
        private final String commandId;

        @Schema(description = "Name of the command")
        private final String commandName;

        @Schema(description = "Source client ID that sent the command")
        private final String source;

        @Schema(description = "Target client ID that is handling the command")
        private final String target;

        @Schema(description = "Duration of the command execution in milliseconds")
        private final long duration;

        /**
         * Used only to resolve component names for the source and target client ids; this field
         * has no getter of its own.
         */
        private final PlatformClientComponents clientComponents;

        public LongRunningCommand(String commandId, CommandInformation commandInformation,
                                  PlatformClientComponents clientComponents) {
            this.duration = System.currentTimeMillis() - commandInformation.getTimestamp();
            this.commandId = commandId;
            this.commandName = commandInformation.getCommandName();
            this.source = commandInformation.getSourceClientId();
            this.target = commandInformation.getTargetClientId();
            this.clientComponents = clientComponents;
        }

        /**
         * The name is looked up on every call rather than stored, so it reflects the client
         * components' mapping at the time the getter runs.
         */
        @Schema(description = "Human-readable name of the source component")
        public String getSourceComponentName() {
            return clientComponents.componentName(source);
        }

        @Schema(description = "Human-readable name of the target component")
        public String getTargetComponentName() {
            return clientComponents.componentName(target);
        }

        public String getSource() {
            return source;
        }

        public String getCommandId() {
            return commandId;
        }

        public String getCommandName() {
            return commandName;
        }

        public long getDuration() {
            return duration;
        }

        public String getTarget() {
            return target;
        }
    }

    /**
     * Plain response body for the metrics endpoint. All values are already aggregated over the
     * matching meters before it is built.
     */
    @Schema(description = "Command metrics summary")
    @KeepNames
    public static class CommandMetrics {

        @Schema(description = "Average duration of command processing in milliseconds")
        private final double avgDuration;

        @Schema(description = "Total number of command requests")
        private final long requests;

        @Schema(description = "Number of command errors")
        private final int errors;

        @Schema(description = "Number of currently active commands")
        private final int active;

        public CommandMetrics(double avgDuration, long requests, int errors, int active) {
            this.avgDuration = avgDuration;
            this.requests = requests;
            this.errors = errors;
            this.active = active;
        }

        public int getActive() {
            return active;
        }

        public int getErrors() {
            return errors;
        }

        public long getRequests() {
            return requests;
        }

        public double getAvgDuration() {
            return avgDuration;
        }
    }

    private final PlatformClientComponents clientComponents;
    /**
     * Audit logger, used only by cancel.
     */
    private static final Logger logger = AuditLog.getLogger();
    /**
     * Meter name shared by metrics and listMetrics for request counts and durations.
     */
    private static final MetricName metricName = BaseMetricName.COMMAND_REQUESTS;
    private final VisibleContexts visibleContexts;
    private final MetricCollector metricCollector;

    private final EnterpriseCommandCache commandCache;
    /**
     * Sentinel value for activeContext, also its default, meaning every context the principal can
     * see rather than one named context.
     */
    private static final String ALL_CONTEXTS = "_all_";
    private final MeterRegistry meterRegistry;

    public CommandsRestControllerV2(MeterRegistry meterRegistry,
                                    MetricCollector metricCollector,
                                    VisibleContexts visibleContexts,
                                    PlatformClientComponents clientComponents,
                                    EnterpriseCommandCache commandCache) {
        this.meterRegistry = meterRegistry;
        this.metricCollector = metricCollector;
        this.visibleContexts = visibleContexts;
        this.clientComponents = clientComponents;
        this.commandCache = commandCache;
    }

    /**
     * Finds a pending command by id in the visible contexts, removes it from the cache, and
     * completes it by passing its response consumer an error response, so the original sender
     * receives an error instead of a result. Returns the id, or empty when no visible pending
     * command matches.
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE, path = "cancel")
    @Operation(summary = "Cancel a running command", description = "Cancels a command that is currently being processed")
    @ApiResponses({
            @ApiResponse(responseCode = "200", description = "Command successfully cancelled", content = @Content(schema = @Schema(implementation = String.class))),
            @ApiResponse(responseCode = "404", description = "Command not found or not accessible")
    })
    public Optional<String> cancel(
            @RequestParam(value = "activeContext", required = false, defaultValue = ALL_CONTEXTS)
            @Schema(description = "Context where the command is running. Use '_all_' to search in all contexts.", defaultValue = ALL_CONTEXTS)
            String activeContext,
            @RequestParam(name = "commandId")
            @Schema(description = "Identifier of the command to cancel", requiredMode = Schema.RequiredMode.REQUIRED)
            String commandId,
            @Parameter(hidden = true) final Principal principal) {
        // Writes an audit entry with the command id and the requested context before any
        // visibility check, so refused attempts are logged as well.
        logger.info(Digester.decodeText(""), commandId, activeContext);

        // Contexts this principal may see; every lookup below is limited to this set.
        Set<String> contexts = visibleContexts.visibleContexts(false, new PrincipalAuthentication(principal));

        if (Objects.equals(activeContext, ALL_CONTEXTS)) {
            // Searches the visible contexts in turn and stops at the first request with this id.
            // If remove then returns null because the entry is already gone, Optional.map turns
            // that into empty and nothing is sent.
            return contexts.stream()
                           .flatMap(commandCache::getMessagesForContext)
                           .filter(r -> r.getRequestIdentifier().equals(commandId))
                           .findFirst()
                           .map(r -> commandCache.remove(commandId))
                           .map(r -> {
                               String c = r.getRequestIdentifier();
                               // Completes the command with an ErrorCode.OTHER response, so the
                               // waiting caller gets a failure for it.
                               r.getResponseConsumer().accept(errorResponse(c,
                                                            ErrorCode.OTHER,
                                                            SnapshotDataProviders.decodeText("")));
                               return c;
                           });
        } else {
            // A named context outside the visible set returns empty, exactly as if the command
            // were not found.
            if (!contexts.contains(activeContext)) {
                return Optional.empty();
            }
            return commandCache.getMessagesForContext(activeContext)
                               .filter(r -> r.getRequestIdentifier().equals(commandId))
                               .findFirst()
                               .map(r -> commandCache.remove(commandId))
                               .map(r -> {
                                   String c = r.getRequestIdentifier();
                                   // In this branch the error message names the principal that
                                   // cancelled the command.
                                   r.getResponseConsumer()
                                    .accept(errorResponse(c, ErrorCode.OTHER, "Cancelled manually by " + principal
                                            .getName()));
                                   return c;
                               });
        }
    }

    /**
     * True only when the tag is a visible context and either all contexts were requested or the
     * tag equals the requested one. For example, with visible {a, b}: activeContext _all_ with tag
     * b is true, activeContext a with tag b is false, and tag c is false either way.
     */
    private boolean contextMatches(String tag, Set<String> contexts, String activeContext) {
        if (contexts.contains(tag) && (activeContext.equals(
                ALL_CONTEXTS) || activeContext.equals(tag))) {
            return true;
        }
        return false;
    }

    /**
     * Applies the context rule to a Micrometer meter's context tag.
     */
    private boolean meterMatches(Meter meter, Set<String> contexts, String activeContext) {
        return contextMatches(meter.getId().getTag("context"), contexts, activeContext);
    }

    /**
     * Builds a failed command response with a fresh random UUID as its own message id, the request
     * id that ties it to the cancelled command, the numeric error code, and the text wrapped by
     * ErrorMessageFactory.
     */
    private SerializedCommandResponse errorResponse(String requestId, ErrorCode errorCode, String errorMsg) {
        return new SerializedCommandResponse(CommandResponse.newBuilder()
                                                            .setMessageIdentifier(UUID.randomUUID().toString())
                                                            .setRequestIdentifier(requestId)
                                                            .setErrorCode(errorCode.getCode())
                                                            .setErrorMessage(ErrorMessageFactory.createErrorMessage(errorMsg))
                                                            .build());
    }

    /**
     * Lists pending commands in the visible contexts that are older than interval milliseconds.
     * With interval 1000 at time 10000 the cutoff is 9000, so a command stamped 8500 is listed and
     * one stamped 9000 or later is not.
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE, path = "longrunning")
    @Operation(summary = "List long-running commands", description = "Retrieves information about commands that have been running for longer than the specified interval")
    @ApiResponse(responseCode = "200", description = "Long-running commands retrieved successfully", content = @Content(array = @ArraySchema(schema = @Schema(implementation = LongRunningCommand.class))))
    public Flux<LongRunningCommand> longRunning(
            @RequestParam(value = "activeContext", required = false, defaultValue = ALL_CONTEXTS)
            @Schema(description = "Context to filter commands for. Use '_all_' for all contexts.", defaultValue = "_all_")
            String activeContext,
            @RequestParam(name = "interval", defaultValue = "1000", required = false)
            @Schema(description = "Minimum duration in milliseconds to consider a command as long-running", defaultValue = "1000")
            int interval,
            @Parameter(hidden = true) final Principal principal) {
        Set<String> contexts = visibleContexts.visibleContexts(false, new PrincipalAuthentication(principal));
        long timestamp = System.currentTimeMillis() - interval;
        if (Objects.equals(activeContext, ALL_CONTEXTS)) {
            // The supplier creates a new iterator over the cache's entries for each subscription.
            // The entry key serves as the command id, and entries are filtered by the context of
            // their client stream.
            return Flux.fromIterable(() -> commandCache.entrySet().iterator())
                       .filter(e -> contexts.contains(e.getValue().getClientStreamIdentification().getContext()))
                       .filter(e -> e.getValue().getTimestamp() < timestamp)
                       .map(e -> new LongRunningCommand(e.getKey(), e.getValue(), clientComponents));
        } else {
            if (!contexts.contains(activeContext)) {
                return Flux.empty();
            }
            // For one context, the cache's per-context stream supplies the commands and the
            // request identifier serves as the command id. Because a Java stream cannot be reused,
            // this Flux can be consumed only once.
            return Flux.fromStream(commandCache.getMessagesForContext(activeContext)
                                               .filter(e -> e.getTimestamp() < timestamp).map(
                                               e -> new LongRunningCommand(e.getRequestIdentifier(), e, clientComponents)));
        }
    }

    /**
     * Aggregates the matching meters into one summary. Active comes from the active-commands
     * gauges, errors from the command-error counters, and requests and average duration from the
     * request timers.
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE, path = "metrics")
    @Operation(summary = "Get command metrics summary", description = "Retrieves summarized metrics for command processing including average duration, count, errors, and active commands")
    @ApiResponse(responseCode = "200", description = "Command metrics summary retrieved successfully", content = @Content(schema = @Schema(implementation = CommandMetrics.class)))
    public CommandMetrics metrics(
            @RequestParam(value = "activeContext", required = false, defaultValue = ALL_CONTEXTS)
            @Schema(description = "Context to filter metrics for. Use '_all_' for all contexts.", defaultValue = "_all_")
            String activeContext,
            @Parameter(hidden = true) final Principal principal
    ) {

        Set<String> contexts = visibleContexts.visibleContexts(false, new PrincipalAuthentication(principal));

        AtomicInteger active = new AtomicInteger();

        // Each gauge value is cast to int before it is added, so any fraction is dropped per
        // gauge.
        meterRegistry.find(BaseMetricName.ACTIVE_COMMANDS.metric())
                     .gauges()
                     .stream()
                     .filter(g -> meterMatches(g, contexts, activeContext))
                     .forEach(g -> active.addAndGet((int) g.value()));

        AtomicInteger errors = new AtomicInteger();

        // Counter totals are likewise cast to int per counter before summing.
        meterRegistry.find(BaseMetricName.COMMAND_ERRORS.metric())
                     .counters()
                     .stream()
                     .filter(g -> meterMatches(g, contexts, activeContext))
                     .forEach(g -> errors.addAndGet((int) g.count()));

        AtomicDouble count = new AtomicDouble();
        AtomicLong requests = new AtomicLong();

        // Sums total time in milliseconds and invocation count across all matching timers, so the
        // average is weighted by count rather than taken per timer.
        meterRegistry.find(metricName.metric())
                     .timers()
                     .stream()
                     .filter(meter -> meterMatches(meter, contexts, activeContext))
                     .forEach(meter -> {
                         count.addAndGet(meter.totalTime(TimeUnit.MILLISECONDS));
                         requests.addAndGet(meter.count());
                     });
        // For example, timers with 300 ms over 3 calls and 100 ms over 1 call give 400 / 4 = 100
        // ms. With no requests the average is 0 instead of the NaN that a 0/0 double division
        // would yield.
        double avgDuration = requests.get() == 0L ? 0 : (count.get() / requests.get());
        return new CommandMetrics(avgDuration, requests.get(), errors.get(), active.get());
    }

    /**
     * Returns one CounterMetric for each matching request timer in the registry, merged with one
     * for each counter that MetricCollector reports under the same metric name. Both sources are
     * filtered by the same context rule on their context tag.
     */
    @GetMapping(produces = MediaType.APPLICATION_JSON_VALUE)
    @Operation(summary = "List command metrics", description = "Retrieves metrics about command processing across contexts or for a specific context")
    @ApiResponse(responseCode = "200", description = "Command metrics retrieved successfully", content = @Content(array = @ArraySchema(schema = @Schema(implementation = CounterMetric.class))))
    public Flux<CounterMetric> listMetrics(
            @RequestParam(value = "activeContext", required = false, defaultValue = ALL_CONTEXTS)
            @Schema(description = "Context to filter metrics for. Use '_all_' for all contexts.", defaultValue = "_all_")
            String activeContext,
            @Parameter(hidden = true) final Principal principal) {
        Set<String> contexts = visibleContexts.visibleContexts(false, new PrincipalAuthentication(principal));

        return Flux.fromStream(meterRegistry.find(metricName.metric())
                                            .timers()
                                            .stream()
                                            .filter(meter -> meterMatches(meter, contexts, activeContext)))
                   .map(meter -> new CounterMetric(meter, clientComponents))
                   .mergeWith(Flux.fromIterable(metricCollector.getAll(metricName.metric(), Tags.empty()))
                                  .filter(counter -> contextMatches(counter.tag("context"),
                                                                    contexts, activeContext))
                                  .map(counter -> new CounterMetric(counter, clientComponents)));
    }
}
