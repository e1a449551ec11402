/*
 * Serves GET /v1/info/third-party with cross-origin requests allowed. It returns the text of a
 * classpath resource as one string. If the resource is missing, or reading it fails, the response
 * is an empty string, and read failures are logged as warnings.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.config.AccessControlConfiguration;
import io.obrelia.axonserver.managed.ManagedAxonServerDiskStatusService;
import io.obrelia.axonserver.taskscheduler.BaseTaskManager;

import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController("InfoRestController")
@RequestMapping("/v1/info")
@CrossOrigin
public class InfoRestController {

    protected static final Logger logger = LoggerFactory.getLogger(BaseTaskManager.class);

    @GetMapping("/third-party")
    public String getThirdPartyNotices() {
        try {
            InputStream in = getClass()
                    .getResourceAsStream(AccessControlConfiguration.g(""));
            // getResourceAsStream returns null for an absent resource, so that case returns an
            // empty body without reaching the catch block.
            if (in == null) {
                return "";
            }
            try {
                // readLines drops line terminators and join adds no separator, so lines "a" and
                // "b" become "ab". Decoding uses the JVM default charset.
                return String.join("",
                        IOUtils.readLines(in, Charset.defaultCharset()));
            } finally {
                // Closing in finally releases the stream even when reading throws. That exception
                // still reaches the outer catch and produces an empty string.
                in.close();
            }
        } catch (Exception e) {
            logger.warn(ManagedAxonServerDiskStatusService.g(""), e);
            return "";
        }
    }
}
