/*
 * Streams one local file to another cluster node over a client-streaming gRPC call and returns a
 * future for the node's acknowledgement. The caller gets the future straight away, but the whole
 * file is read and sent on the calling thread before sendFile returns. Each chunk carries a
 * running index, the file's short name and a caller-given type, and every call carries the
 * cluster-internal token through a shared interceptor. The future is completed by the first
 * acknowledgement from the remote node, or with a failed acknowledgement built locally when the
 * stream errors or the file cannot be read.
 */
package io.obrelia.axonserver.enterprise.taskscheduler.task;

import com.google.protobuf.ByteString;

import io.obrelia.axonserver.admin.application.api.Client;
import io.obrelia.axonserver.admin.application.api.SegmentStatus;
import io.obrelia.axonserver.config.MessagingPlatformConfiguration;
import io.obrelia.axonserver.enterprise.cluster.internal.InternalTokenAddingInterceptor;
import io.obrelia.axonserver.enterprise.jpa.ClusterNode;
import io.obrelia.axonserver.grpc.ChannelManager;
import io.obrelia.axonserver.grpc.ErrorMessage;
import io.obrelia.axonserver.grpc.InstructionAck;
import io.obrelia.axonserver.grpc.internal.FileChunk;
import io.obrelia.axonserver.grpc.internal.MessagingClusterServiceGrpc;
import io.grpc.stub.StreamObserver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Sends a file to another cluster node, split in chunks of at most 1MB.
 */
@Component
public class SendFileTask {

    private static final Logger logger = LoggerFactory.getLogger(SendFileTask.class);
    public static final String EMPTY_STRING = "";
    private final ChannelManager channelManager;
    /**
     * Built once in the constructor from the configured internal token and attached to every stub
     * this class creates.
     */
    private final InternalTokenAddingInterceptor tokenInterceptor;
    /**
     * Size of the read buffer in bytes, and so the maximum payload of one chunk; chunks can be
     * smaller, because each chunk holds whatever a single read returned.
     */
    public static final int CHUNK_SIZE = 1000000; // 1MB

    public SendFileTask(ChannelManager channelManager,
                        MessagingPlatformConfiguration messagingPlatformConfiguration) {
        this.channelManager = channelManager;
        this.tokenInterceptor = new InternalTokenAddingInterceptor(messagingPlatformConfiguration.getAccesscontrol()
                                                                                                 .getInternalToken());
    }

    /**
     * Turns a failure into an unsuccessful acknowledgement whose only error detail is the
     * throwable's message, so callers see both remote and local failures in the same form.
     */
    private InstructionAck createErrorAck(Throwable throwable) {
        return InstructionAck.newBuilder()
                             .setSuccess(false)
                             .setError(ErrorMessage.newBuilder().addDetails(throwable.getMessage()).build())
                             .build();
    }

    /**
     * Opens the outgoing stream first, so the response observer is in place before any chunk is
     * sent, and then reads and sends the file.
     */
    public CompletableFuture<InstructionAck> sendFile(ClusterNode clusterNode, File filename, String type) {
        CompletableFuture<InstructionAck> result = new CompletableFuture<>();
        StreamObserver<FileChunk> chunkStreamObserver = MessagingClusterServiceGrpc
                .newStub(channelManager.get(clusterNode))
                .withInterceptors(tokenInterceptor)
                .sendFile(new StreamObserver<InstructionAck>() {

                    @Override
                    public void onNext(InstructionAck instructionAck) {
                        // The first acknowledgement settles the future; a CompletableFuture
                        // ignores later completions, so any further acks or errors do not change
                        // the result.
                        result.complete(instructionAck);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        logger.warn("",
                                    filename.getName(),
                                    clusterNode.getName(),
                                    throwable);
                        // A stream error does not fail the future exceptionally: it completes
                        // normally with an error ack, so callers must check the ack's success
                        // flag.
                        result.complete(createErrorAck(throwable));
                    }

                    @Override
                    public void onCompleted() {
                        logger.debug(Client.decodeString(""),
                                     filename.getName(),
                                     clusterNode.getName());
                    }
                });
        // A missing or unreadable file throws FileNotFoundException, an IOException, so it reaches
        // the catch below after the stream is already open.
        try (InputStream inputStream = new BufferedInputStream(new FileInputStream(filename.getAbsolutePath()))) {
            logger.info("",
                        filename.getName(),
                        clusterNode.getName());
            int chunk = 0;
            byte[] buffer = new byte[CHUNK_SIZE];
            int size = inputStream.read(buffer);
            // read returns -1 at end of file, which ends the loop; for example, a 2,500,000-byte
            // file read in full blocks is sent as chunks 0, 1 and 2 of 1,000,000, 1,000,000 and
            // 500,000 bytes, and a file with no bytes sends no chunks before completing.
            while (size > 0) {
                FileChunk fileChunk = FileChunk.newBuilder()
                                               .setChunk(chunk++)
                                               .setFilename(filename.getName())
                                               .setType(type)
                                               .setBytes(ByteString.copyFrom(buffer, 0, size))
                                               .build();
                chunkStreamObserver.onNext(fileChunk);
                size = inputStream.read(buffer);
            }
            // Tells the remote node that every chunk has been sent; its acknowledgement arrives
            // later through onNext.
            chunkStreamObserver.onCompleted();
        } catch (IOException e) {
            logger.warn(SegmentStatus.decodeString(""), e);
            // The future is completed with the local error before the stream is aborted, so the
            // read failure is the reported result even if the remote side then reports an error
            // too.
            result.complete(createErrorAck(e));
            chunkStreamObserver.onError(e);
        }
        return result;
    }

}
