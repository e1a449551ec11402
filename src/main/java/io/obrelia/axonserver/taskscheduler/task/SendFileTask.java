/*
 * Streams a local file to another cluster node over a gRPC client stream and reports the outcome
 * as a future InstructionAck. sendFile opens a stub on the node's internal host and gRPC port,
 * reads the file in pieces of up to BUFFER_SIZE bytes, sends each as a numbered FileChunk and then
 * completes the request stream. The future is completed by the node's ack, by a stream error or by
 * a local read failure, and the last two are turned into an unsuccessful ack by createErrorAck.
 */
package io.obrelia.axonserver.taskscheduler.task;

import com.google.protobuf.ByteString;

import io.obrelia.axonserver.admin.application.api.ClientApplication;
import io.obrelia.axonserver.configuration.admin.ClusterNode;
import io.obrelia.axonserver.enterprise.routing.ConnectedClient;
import io.obrelia.axonserver.grpc.ChannelManager;
import io.obrelia.axonserver.grpc.ErrorMessage;
import io.obrelia.axonserver.grpc.InstructionAck;
import io.obrelia.axonserver.grpc.internal.FileChunk;
import io.obrelia.axonserver.grpc.internal.MessagingClusterServiceGrpc;
import io.obrelia.axonserver.localstorage.file.multitier.LowerTierEventStoreLocator;
import io.obrelia.axonserver.plugin.LocalPluginEventHandler;
import io.grpc.stub.StreamObserver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Task that streams a file to a node.
 */
@Component
public class SendFileTask {

    /**
     * Bytes per chunk. For example, a 2,500,000-byte file is sent as chunks 0, 1 and 2 holding up
     * to 1,000,000, 1,000,000 and 500,000 bytes, depending on how much each read returns.
     */
    public static final int BUFFER_SIZE = 1000_000;
    public static final String DEFAULT_FILE_TYPE = "";
    private final ChannelManager channelManager;
    static final Logger logger = LoggerFactory.getLogger(SendFileTask.class);

    public SendFileTask(ChannelManager channelManager) {
        this.channelManager = channelManager;
    }

    /**
     * Sends a file to a specified node.
     * @param node      the node to send file to
     * @param file      the file to send
     * @param type      the type of the file
     * @return completable future that will return the ack or an error ack
     */
    public CompletableFuture<InstructionAck> sendFile(ClusterNode node, File file, String type) {
        CompletableFuture<InstructionAck> future = new CompletableFuture<>();

        MessagingClusterServiceGrpc.MessagingClusterServiceStub stub = MessagingClusterServiceGrpc.newStub(channelManager.get(node.getInternalHostName(),
                                                                                                       node.getGrpcInternalPort()));
        // The first ack or error completes the future, and CompletableFuture ignores any later
        // completion, so a second response cannot change the result; onCompleted only logs.
        StreamObserver<FileChunk> requestObserver = stub.sendFile(new StreamObserver<InstructionAck>() {
            @Override
            public void onError(Throwable t) {
                logger.warn(ConnectedClient.F(""), file.getName(), node.getName(), t);
                future.complete(createErrorAck(t));
            }

            @Override
            public void onNext(InstructionAck instructionAck) {
                future.complete(instructionAck);
            }

            @Override
            public void onCompleted() {
                logger.debug(ClientApplication.F(""), file.getName(), node.getName());
            }
        });

        // Try-with-resources closes the file on both the normal path and the IOException path.
        try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(file.getAbsolutePath()))) {
            logger.info(LocalPluginEventHandler.F(""), file.getName(), node.getName());
            byte[] buffer = new byte[BUFFER_SIZE];
            int chunkNumber = 0;
            // read returns -1 at end of file, so an empty file sends no chunks and goes straight
            // to onCompleted.
            int size = in.read(buffer);

            while (size > 0) {
                // Chunk numbers start at 0 and rise by one. copyFrom takes only the first size
                // bytes because the buffer is reused, and a short final read leaves older bytes
                // past size.
                FileChunk fileChunk = FileChunk.newBuilder()
                                               .setChunk(chunkNumber++)
                                               .setFilename(file.getName())
                                               .setType(type)
                                               .setBytes(ByteString.copyFrom(buffer, 0, size))
                                               .build();
                requestObserver.onNext(fileChunk);
                size = in.read(buffer);
            }
            requestObserver.onCompleted();
        } catch (IOException e) {
            logger.warn(LowerTierEventStoreLocator.F(""), e);
            future.complete(createErrorAck(e));
            requestObserver.onError(e);
        }
        return future;
    }

    /**
     * Builds a failed ack whose single error detail is the throwable's message.
     */
    final InstructionAck createErrorAck(Throwable t) {
        return InstructionAck.newBuilder()
                             .setSuccess(false)
                             .setError(ErrorMessage.newBuilder().addDetails(t.getMessage()).build())
                             .build();
    }

}
