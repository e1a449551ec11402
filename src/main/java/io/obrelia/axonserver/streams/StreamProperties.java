/*
 * Spring binds settings under the obrelia.axonserver.streams prefix to these fields, and the
 * stream connection classes read them.
 */
package io.obrelia.axonserver.streams;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "obrelia.axonserver.streams")
public class StreamProperties {

    /**
     * When true, progress reports from a client are batched per segment, and only the last
     * position in each batch is applied.
     */
    private boolean bufferProgress = false;
    /**
     * Time window of a progress batch. A batch also closes early at 1000 reports.
     */
    private int bufferTimeMillis = 1000;
    /**
     * Pool size of the scheduler that StreamConnectionManager shares among all its stream
     * connections.
     */
    private int threadCount = 4;

    public boolean isBufferProgress() {
        return bufferProgress;
    }

    public void setBufferProgress(boolean bufferProgress) {
        this.bufferProgress = bufferProgress;
    }

    public int getBufferTimeMillis() {
        return bufferTimeMillis;
    }

    public void setBufferTimeMillis(int bufferTimeMillis) {
        this.bufferTimeMillis = bufferTimeMillis;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }
}
