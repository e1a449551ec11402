/*
 * Writes a thread dump of this JVM to a temporary directory and checks that the text and JSON
 * files both list the running test thread by name.
 */
package io.obrelia.axonserver.diagnostics;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ThreadDumpGroupTest {

    @Test
    void writesTheThreadsOfThisJvmAsTextAndJson(@TempDir Path diagnosticsDir) throws Exception {
        new ThreadDumpGroup().writeDiagnostics(diagnosticsDir, DiagnosticsOptions.builder().build());

        String text = Files.readString(diagnosticsDir.resolve("thread-dump").resolve("thread-dump.txt"));
        String json = Files.readString(diagnosticsDir.resolve("thread-dump").resolve("thread-dump.json"));
        String me = Thread.currentThread().getName();
        // The text form shows each thread name in double quotes.
        assertTrue(text.contains("\"" + me + "\""), text);
        // The (?s) flag lets the pattern match across the JSON's line breaks.
        assertTrue(json.matches("(?s).*\"threadName\"\\s*:\\s*\"" + me + "\".*"), json);
    }
}
