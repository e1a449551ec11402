/*
 * Captures a thread dump of this JVM and writes it twice under "thread-dump": once as JSON through
 * Jackson and once as plain text built by concatenating ThreadInfo.toString for each thread. Both
 * files come from the same ThreadInfo array, so they describe the same instant.
 */
package io.obrelia.axonserver.diagnostics;

import io.obrelia.axonserver.taskscheduler.task.AddNodeToExistingReplicationGroup;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import tools.jackson.databind.ObjectMapper;

/**
 * This class is responsible for collecting the thread dump of the AxonServer jvm.
 *
 */
@Component
public class ThreadDumpGroup implements DiagnosticsGroup {

    private final Logger logger = LoggerFactory.getLogger(ThreadDumpGroup.class);

    @Override
    public void writeDiagnostics(Path contextPath, DiagnosticsOptions options) {
        try {
            ThreadMXBean threadMxBean = ManagementFactory.getThreadMXBean();
            // Passing Integer.MAX_VALUE as the maximum depth asks for each thread's full stack
            // trace.
            ThreadInfo[] threadInfos = threadMxBean.getThreadInfo(threadMxBean.getAllThreadIds(),
                                                                  Integer.MAX_VALUE);
            Path threadDumpPath = Files.createDirectories(Paths.get(contextPath + File.separator + "thread-dump" + File.separator));
            try(FileWriter ftw = new FileWriter(threadDumpPath + File.separator + "thread-dump.json")) {
                ftw.write(new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(threadInfos));
            }
            try(FileWriter ftw = new FileWriter(threadDumpPath + File.separator + "thread-dump.txt")) {
                // ThreadInfo.toString limits each stack to eight frames, so the text file can show
                // fewer frames than the JSON file holds.
                for( ThreadInfo info: threadInfos){
                    ftw.write(info.toString());
                }
            }
        } catch(IOException e) {
            // An IOException ends the whole dump, so if the JSON write fails, the text file is not
            // written either.
            logger.error(AddNodeToExistingReplicationGroup.F(""), e.getLocalizedMessage());
        }
    }
}
