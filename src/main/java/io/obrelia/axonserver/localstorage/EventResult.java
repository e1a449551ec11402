/*
 * Wraps each item a search puts on its sink, so that one stream can carry column names, rows, the
 * end marker of the stored events and permit requests. toResponse turns the first three into gRPC
 * messages, and getRequestCount tells the consumer how many permits to give back to the producer.
 * A request-count item uses DATA_NOT_SET and maps to the empty default response, so it carries no
 * data if it is converted.
 */
package io.obrelia.axonserver.localstorage;

import io.obrelia.axonserver.grpc.event.ColumnsResponse;
import io.obrelia.axonserver.grpc.event.Confirmation;
import io.obrelia.axonserver.grpc.event.QueryEventsResponse;
import io.obrelia.axonserver.localstorage.query.QueryResult;

import java.util.List;

/**
 * An item of the stream of a search: the column names, a row, the end of the stored events, or (sent to no client)
 * the number of events that the search reads next in place of rows that were not sent.
 * Each row sent asks for one more event.
 */
class EventResult {

    /**
     * Chooses which payload is present: the factories pass a result only for ROW, and columns only
     * for ROW and COLUMNS.
     */
    private final QueryEventsResponse.DataCase dataCase;
    private final QueryResult result;
    private final List<String> columns;
    /**
     * The number of events this item asks the producer for: 1 for a row, 0 for the columns and the
     * end marker, and any count for a request item.
     */
    private final int requestCount;

    private EventResult(QueryEventsResponse.DataCase dataCase, QueryResult result, List<String> columns,
                        int requestCount) {
        this.dataCase = dataCase;
        this.result = result;
        this.columns = columns;
        this.requestCount = requestCount;
    }

    static EventResult ofRow(QueryResult row, List<String> columns) {
        return new EventResult(QueryEventsResponse.DataCase.ROW, row, columns, 1);
    }

    static EventResult ofColumns(List<String> columns) {
        return new EventResult(QueryEventsResponse.DataCase.COLUMNS, null, columns, 0);
    }

    static EventResult filesCompleted() {
        return new EventResult(QueryEventsResponse.DataCase.FILES_COMPLETED, null, null, 0);
    }

    static EventResult ofRequestCount(int requestCount) {
        return new EventResult(QueryEventsResponse.DataCase.DATA_NOT_SET, null, null, requestCount);
    }

    QueryEventsResponse.DataCase getDataCase() {
        return dataCase;
    }

    QueryResult getResult() {
        return result;
    }

    int getRequestCount() {
        return requestCount;
    }

    QueryEventsResponse toResponse() {
        return switch (dataCase) {
            // A row is built against the same column list that the columns item sent, so its
            // values line up with the header by position.
            case ROW -> QueryEventsResponse.newBuilder().setRow(RowResponseFactory.createRow(result, columns)).build();
            case COLUMNS -> QueryEventsResponse.newBuilder()
                                               .setColumns(ColumnsResponse.newBuilder().addAllColumn(columns))
                                               .build();
            case FILES_COMPLETED -> QueryEventsResponse.newBuilder()
                                                       .setFilesCompleted(Confirmation.newBuilder().setSuccess(true))
                                                       .build();
            default -> QueryEventsResponse.getDefaultInstance();
        };
    }
}
