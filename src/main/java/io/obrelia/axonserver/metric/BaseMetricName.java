/*
 * Each constant pairs a meter name with its description, which MeterFactory reads through
 * MetricName when it registers a meter and which lookups such as the subscription query registry
 * use to find meters. The four prefix constants name groups of meters rather than one meter, and
 * the shared and routing constants at the end repeat names of constants above. The constructor
 * only stores the two strings.
 */
package io.obrelia.axonserver.metric;

/**
 * The names and descriptions of the meters of the server.
 * <p>
 * Meters whose names start with one of the shared prefixes, and the shared meters, are sent to the other nodes of
 * the cluster; the routing meters only when the routing settings allow it.
 */
public enum BaseMetricName implements MetricName {

    // shared between the nodes, by prefix
    FIRST_SHARED_PREFIX("axon.commands", "Prefix of the command meters"),
    /**
     * axon.queries is not a prefix of axon.subscription-queries, so the subscription query meters
     * need the third prefix of their own.
     */
    SECOND_SHARED_PREFIX("axon.queries", "Prefix of the query meters"),
    THIRD_SHARED_PREFIX("axon.subscription-queries", "Prefix of the subscription query meters"),
    /**
     * axon.event-store is not a prefix of axon.events, axon.snapshots or axon.tags; of those
     * last-token meters, only the ones listed by name at the end are shared.
     */
    FOURTH_SHARED_PREFIX("axon.event-store", "Prefix of the event store meters"),

    // commands and queries
    ACTIVE_COMMANDS("axon.commands.active", "Number of commands in progress"),
    COMMAND_REQUESTS("axon.commands.requests", "Number of commands received"),
    COMMAND_ERRORS("axon.commands.errors", "Number of commands that failed"),
    COMMAND_QUEUE_SIZE("axon.commands.queue.size", "Number of commands waiting for a handler"),
    COMMAND_QUEUE_WAIT("axon.commands.queue.wait", "Time that commands waited for a handler"),
    ACTIVE_QUERIES("axon.queries.active", "Number of queries in progress"),
    QUERIES("axon.queries.requests", "Number of queries received"),
    QUERY_ERRORS("axon.queries.errors", "Number of queries that failed"),
    QUERY_QUEUE_SIZE("axon.queries.queue.size", "Number of queries waiting for a handler"),
    QUERY_QUEUE_WAIT("axon.queries.queue.wait", "Time that queries waited for a handler"),
    /**
     * Registered as a gauge over a count kept per context, component and request in
     * SubscriptionQueryMetricRegistry; the total and updates below are counters with the same
     * tags.
     */
    SUBSCRIPTION_QUERIES_ACTIVE("axon.subscription-queries.active", "Number of open subscription queries"),
    SUBSCRIPTION_QUERIES_TOTAL("axon.subscription-queries.total", "Number of subscription queries received"),
    SUBSCRIPTION_QUERIES_UPDATES("axon.subscription-queries.updates", "Number of updates of subscription queries"),

    // event store
    EVENT_STORE_POSITION("axon.event-store.position", "Last token of the event store"),
    EVENT_STORE_SIZE("axon.event-store.size", "Size of the event store in bytes"),
    /**
     * These last-token names start with axon.event-store and fall under the fourth prefix, unlike
     * LAST_EVENT_TOKEN and LAST_SNAPSHOT_TOKEN below, which share their descriptions.
     */
    AXON_EVENT_LAST_TOKEN("axon.event-store.last-token", "Last token of the events of a context"),
    AXON_SNAPSHOT_LAST_TOKEN("axon.event-store.last-snapshot-token", "Last token of the snapshots of a context"),
    AXON_LABEL_SCHEMA_LAST_TOKEN("axon.event-store.last-label-schema-token", "Last token of the label schema"),
    LAST_EVENT_TOKEN("axon.events.last-token", "Last token of the events of a context"),
    LAST_SNAPSHOT_TOKEN("axon.snapshots.last-token", "Last token of the snapshots of a context"),
    LAST_TAG_UPDATE("axon.tags.last-update", "Token of the last update of the tags"),
    AXON_INDEX_OPEN("axon.index.open", "Number of indexes opened"),
    AXON_INDEX_CLOSE("axon.index.close", "Number of indexes closed"),
    AXON_FILE_OPEN("axon.file.open", "Number of segment files opened"),
    AXON_SEGMENTS_PER_TIER("axon.segments.per-tier", "Number of segments in a tier"),
    AXON_SEGMENT_MOVE_INITIATED("axon.segment.move.initiated", "Number of segment moves started"),
    AXON_SEGMENT_MOVED("axon.segment.moved", "Number of segments moved to another tier"),
    AXON_SEGMENT_MOVED_DURATION("axon.segment.moved.duration", "Time taken to move segments"),

    // DCB event store
    DCB_APPEND_RATE("axon.dcb.append", "Number of appended transactions"),
    DCB_ACTIVE_TRANSACTIONS("axon.dcb.transactions.active", "Number of append transactions in progress"),
    DCB_COMMIT_DURATION("axon.dcb.commit.duration", "Time taken to commit transactions"),
    DCB_COMMIT_ERRORS("axon.dcb.commit.errors", "Number of failed commits"),
    DCB_LAST_SEQUENCE("axon.dcb.last-sequence", "Last sequence of a context"),
    DCB_CONTEXT_SIZE("axon.dcb.context.size", "Size of a context in bytes"),
    DCB_SOURCE_RATE("axon.dcb.source", "Number of source requests"),
    DCB_ACTIVE_SOURCES("axon.dcb.source.active", "Number of source requests in progress"),
    DCB_SOURCE_DURATION("axon.dcb.source.duration", "Time taken by source requests"),
    DCB_SOURCE_ERRORS("axon.dcb.source.errors", "Number of failed source requests"),
    DCB_ACTIVE_STREAMS("axon.dcb.streams.active", "Number of open event streams"),
    DCB_STREAM_ERRORS("axon.dcb.streams.errors", "Number of failed event streams"),
    DCB_LABEL_ACTION_RATE("axon.dcb.label-action", "Number of label actions"),
    DCB_LABEL_ACTION_DURATION("axon.dcb.label-action.duration", "Time taken by label actions"),
    DCB_LABEL_ACTION_ERRORS("axon.dcb.label-action.errors", "Number of failed label actions"),

    // clients, security, licence, tasks and plugins
    Y("axon.applications.connected", "Number of connected applications"),
    UNIQUE_CLIENTS("axon.clients.unique", "Number of distinct connected clients"),
    AUTHENTICATION_FAILURES("axon.authentication.failures", "Number of failed authentications"),
    DAYS_UNTIL_EXPIRY("axon.license.days-until-expiry", "Number of days until the licence expires"),
    TASK_COUNT("axon.tasks.count", "Number of scheduled tasks"),
    TASK_DURATION("axon.tasks.duration", "Time taken by tasks"),
    TASK_FAILURES("axon.tasks.failures", "Number of failed tasks"),
    AXON_PLUGIN_INVOCATION("axon.plugin.invocation", "Time taken by plugin interceptors"),

    // shared between the nodes by name
    FIRST_SHARED_METRIC("axon.applications.connected", "Number of connected applications"),
    SECOND_SHARED_METRIC("axon.clients.unique", "Number of distinct connected clients"),
    THIRD_SHARED_METRIC("axon.events.last-token", "Last token of the events of a context"),
    FOURTH_SHARED_METRIC("axon.snapshots.last-token", "Last token of the snapshots of a context"),
    FIFTH_SHARED_METRIC("axon.tags.last-update", "Token of the last update of the tags"),
    SIXTH_SHARED_METRIC("axon.dcb.last-sequence", "Last sequence of a context"),
    // shared only when the routing settings allow it
    FIRST_ROUTING_METRIC("axon.commands.queue.size", "Number of commands waiting for a handler"),
    SECOND_ROUTING_METRIC("axon.queries.queue.size", "Number of queries waiting for a handler");

    private final String metric;
    private final String description;

    BaseMetricName(String metric, String description) {
        this.metric = metric;
        this.description = description;
    }

    /**
     * Returned as given, with no prefix added; MeterFactory registers meters under exactly this
     * string.
     */
    @Override
    public String metric() {
        return metric;
    }

    @Override
    public String description() {
        return description;
    }
}
