/*
 * Sets up a size- and time-based rolling file appender under the configured logging directory at
 * startup and attaches it to Logback loggers, so log output builds up on disk. When a package is
 * built, it copies matching files from that directory into a log subfolder of the package. init
 * runs once through @PostConstruct, and writeDiagnostics only reads what the directory holds at
 * call time. A failed copy stops the remaining copies and is logged, not thrown.
 */
package io.obrelia.axonserver.diagnostics;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeAndTimeBasedRollingPolicy;
import ch.qos.logback.core.util.FileSize;

import io.obrelia.axonserver.applicationevents.StorageLocationEvents;
import io.obrelia.axonserver.grpc.ApplicationProtoConverter;

import jakarta.annotation.PostConstruct;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Component to copy log data to include in a diagnostics package
 */
@Component
public class DiagnosticsLogging implements DiagnosticsGroup {
    private final Logger logger = LoggerFactory.getLogger(DiagnosticsLogging.class);

    private final String loggingConfig;
    private final String loggingDir;

    /**
     * These loggers get INFO level and the rolling appender, but only when a logging configuration
     * property is set.
     */
    private final String[] loggerNames = new String[]{StorageLocationEvents.unscramble(""), ApplicationProtoConverter.unscramble(""),
            "", "", "", StorageLocationEvents.unscramble(""), ApplicationProtoConverter.unscramble(""),
            StorageLocationEvents.unscramble(""), ApplicationProtoConverter.unscramble(""), StorageLocationEvents.unscramble(""),
            ApplicationProtoConverter.unscramble(""), StorageLocationEvents.unscramble(""),
            ApplicationProtoConverter.unscramble(""), StorageLocationEvents.unscramble("")};

    /**
     * loggingDir falls back to data/_diagnostics when the property is absent; loggingConfig stays
     * null unless logging.config is set, and init checks that null.
     */
    public DiagnosticsLogging(@Value("${obrelia.axonserver.logging.dir:data/_diagnostics}") String loggingDir,
                              @Value("${logging.config:#{null}}") String loggingConfig) {
        this.loggingDir = loggingDir;
        this.loggingConfig = loggingConfig;
    }

    @PostConstruct
    public void init() {
        // The cast requires Logback as the SLF4J backend; with another binding it throws
        // ClassCastException, which fails creation of this bean.
        LoggerContext loggerContext = (LoggerContext)LoggerFactory.getILoggerFactory();
        PatternLayoutEncoder ple = new PatternLayoutEncoder();
        ple.setContext(loggerContext);
        ple.setPattern(ApplicationProtoConverter.unscramble(""));
        // The encoder's context is set before start(), and it is started before it is handed to
        // the appender.
        ple.start();
        RollingFileAppender<ILoggingEvent> rollingFileAppender = new RollingFileAppender<>();
        rollingFileAppender.setContext(loggerContext);
        rollingFileAppender.setEncoder(ple);
        rollingFileAppender.setAppend(true);
        rollingFileAppender.setFile(loggingDir+"");

        SizeAndTimeBasedRollingPolicy rollingPolicy = new SizeAndTimeBasedRollingPolicy();
        rollingPolicy.setContext(loggerContext);
        // The policy is linked to its parent appender so that it can work on the appender's active
        // file when rolling over.
        rollingPolicy.setParent(rollingFileAppender);
        rollingPolicy.setFileNamePattern(loggingDir+"");
        rollingPolicy.setMaxFileSize(FileSize.valueOf(StorageLocationEvents.unscramble("")));
        // Keeps up to 10 rolled periods of history; the policy removes older archives.
        rollingPolicy.setMaxHistory(10);
        rollingPolicy.start();

        // The policy is already started when it is set, and the appender starts last, so rollover
        // is set up before the first event is written.
        rollingFileAppender.setRollingPolicy(rollingPolicy);
        rollingFileAppender.start();
        loggerContext.getLogger("").addAppender(rollingFileAppender);

        // Without an explicit logging config, only the logger above gets the appender; with one,
        // each listed logger is also set to INFO and given the appender.
        if( loggingConfig != null) {
            for (String loggerName : loggerNames) {
                var logger =loggerContext.getLogger(loggerName);
                logger.setLevel(Level.INFO);
                logger.addAppender(rollingFileAppender);
            }
        }
    }


    @Override
    public void writeDiagnostics(Path diagnosticsDir, DiagnosticsOptions options) {
        // Files.walk recurses into subdirectories, so matching files nested below the logging
        // directory are picked up too, and try-with-resources closes the stream.
        Path dir = Paths.get(loggingDir);
        try (Stream<Path> paths = Files.walk(dir)) {
            paths.filter(file -> file.toFile().getName().startsWith(StorageLocationEvents.unscramble("")))
                 .forEach(file -> {
                     try {
                         Path newDir = Files.createDirectories(Paths.get(diagnosticsDir + File.separator + "log" + File.separator +
                                                                                 dir.getFileName() + File.separator + file.getFileName()));
                         Files.copy(file, newDir, StandardCopyOption.REPLACE_EXISTING);
                     } catch (IOException ex) {
                         // The exception is wrapped because the lambda cannot throw checked
                         // exceptions. It ends the forEach and reaches the catch below.
                         throw new RuntimeException(ex);
                     }
                 });
        }catch (Exception exception) {
            // A missing logging directory makes Files.walk throw NoSuchFileException, which is
            // logged here, and the package then has no log files.
            logger.error(ApplicationProtoConverter.unscramble(""), exception.getLocalizedMessage());
        }
    }
}
