package io.obrelia.axonserver.grpc.tasks;

/**
 * Read-only view shared by a ScheduleTask and its builder. Unset string fields read as empty and
 * unset int64 fields as 0. Only payload has a presence check through hasPayload().
 */
public interface ScheduleTaskOrBuilder extends
        // @@protoc_insertion_point(interface_extends:io.obrelia.axonserver.grpc.tasks.ScheduleTask)
        com.google.protobuf.MessageOrBuilder {

    /**
     * <code>string task_id = 1;</code>
     */
    String getTaskId();

    /**
     * <code>string task_id = 1;</code>
     */
    com.google.protobuf.ByteString
    getTaskIdBytes();

    /**
     * <code>string task_executor = 2;</code>
     */
    String getTaskExecutor();

    /**
     * <code>string task_executor = 2;</code>
     */
    com.google.protobuf.ByteString
    getTaskExecutorBytes();

    /**
     * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 3;</code>
     */
    boolean hasPayload();

    /**
     * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 3;</code>
     */
    io.obrelia.axonserver.grpc.SerializedObject getPayload();

    /**
     * <code>.io.obrelia.axonserver.grpc.SerializedObject payload = 3;</code>
     */
    io.obrelia.axonserver.grpc.SerializedObjectOrBuilder getPayloadOrBuilder();

    /**
     * <code>int64 instant = 4;</code>
     */
    long getInstant();

    /**
     * <code>int64 retry_interval = 5;</code>
     */
    long getRetryInterval();
}
