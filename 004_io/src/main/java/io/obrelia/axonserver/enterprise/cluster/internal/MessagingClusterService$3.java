package io.obrelia.axonserver.enterprise.cluster.internal;

import io.obrelia.axonserver.grpc.ApplicationProtoConverter;
import io.obrelia.axonserver.grpc.InstructionAck;
import io.obrelia.axonserver.grpc.internal.FileChunk;
import io.obrelia.axonserver.rest.json.CommandResponseJson;
import io.grpc.stub.StreamObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Handles the incoming file chunks and stores the received file.
 */
class MessagingClusterService$3 implements StreamObserver<FileChunk> {

    final MessagingClusterService clusterService;

    final StreamObserver responseObserver;

    final FileOutputStream stream;

    final File file;

    private final AtomicReference<FileChunk> firstChunk = new AtomicReference<>();

    MessagingClusterService$3(MessagingClusterService clusterService, File file, FileOutputStream stream,
                              StreamObserver responseObserver) {
        this.clusterService = clusterService;
        this.file = file;
        this.stream = stream;
        this.responseObserver = responseObserver;
    }

@Override
    public void onNext(FileChunk fileChunk) {
        try {
            if (firstChunk.get() == null) {
                firstChunk.set(fileChunk);
                MessagingClusterService.logger.debug(ApplicationProtoConverter.F(""), fileChunk.getFilename(), file);
            } else {
                MessagingClusterService.logger.debug(CommandResponseJson.F(""), fileChunk.getFilename(), fileChunk.getChunk());
            }

            stream.write(fileChunk.getBytes().toByteArray());
        } catch (Exception e) {
            MessagingClusterService.logger.warn(ApplicationProtoConverter.F(""), e);
            responseObserver.onError(e);
        }
    }

@Override
    public void onError(Throwable cause) {
        MessagingClusterService.logger.warn(CommandResponseJson.F(""), cause);
        try {
            stream.close();
        } catch (IOException e) {
            MessagingClusterService.logger.debug(ApplicationProtoConverter.F(""), e);
        }
    }

@Override
    public void onCompleted() {
        try {
            stream.close();
            if (firstChunk.get() != null) {
                MessagingClusterService.logger.debug(CommandResponseJson.F(""));
                clusterService.eventPublisher.publishEvent(new FileReceived(file,
                                                                            firstChunk.get().getFilename(),
                                                                            firstChunk.get().getType()));
            }

            responseObserver.onNext(InstructionAck.newBuilder().setSuccess(true).build());
            responseObserver.onCompleted();
        } catch (Exception e) {
            MessagingClusterService.logger.warn(ApplicationProtoConverter.F(""), file, e);
        }
    }
}
