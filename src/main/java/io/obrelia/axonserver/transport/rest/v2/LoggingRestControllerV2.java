package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.plugin.PluginConfigurationSerializer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.Iterator;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * REST controller for accessing Axon Server logs.
 * <p/>
 * This controller provides an endpoint to stream the content of a log file from the logging directory.
 * The lines are streamed as server-sent events (SSE).
 */
@RestController
@RequestMapping("v2/logging")
@CrossOrigin
public class LoggingRestControllerV2 {

    private final File logDirectory;
    /**
     * Initializes the log directory.
     * <p/>
     * The location of the log directory will be provided by the configuration property
     * <code>obrelia.axonserver.logging.dir</code>.
     * If this configuration property is not set, the directory will default to
     * <code>data/_diagnostics</code> in the working directory.
     *
     * @param logDirectory The location where the application log files are stored.
     */
    public LoggingRestControllerV2(@Value("${obrelia.axonserver.logging.dir:data/_diagnostics}") String logDirectory) {
        this.logDirectory = new File(logDirectory);
    }

    /**
     * Streams the log content.
     * <p/>
     * This endpoint reads the log file and streams its content line by line
     * using server-sent events (SSE), followed by one final line.
     * <p/>
     * Mapped as <code>GET /v2/logging</code>
     *
     * @return A Flux of log lines as strings
     * @throws IOException If an error occurs while reading the log file
     */
    @GetMapping(produces = "text/event-stream")
    public Flux<String> streamLogs() throws IOException {
        BufferedReader bufferedReader = new BufferedReader(
                new FileReader(Paths.get(logDirectory.getAbsolutePath(), PluginConfigurationSerializer.F("")).toFile()));

        var lines = new Iterator<String>() {
            private String currentLine;
            private final BufferedReader reader;

            {
                reader = bufferedReader;
                currentLine = reader.readLine();
            }

            @Override
            public boolean hasNext() {
                return currentLine != null;
            }

            @Override
            public String next() {
                String line = currentLine;
                try {
                    currentLine = reader.readLine();
                    return line;
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }

            public void close() {
                try {
                    reader.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        };

        return Flux.fromIterable(() -> lines).concatWith(Mono.just("")).doFinally(signal -> lines.close());
    }
}
