/*
 * Binds MessagingPlatformConfiguration in a minimal Spring context and checks its port and name
 * defaults and the property keys each setting is read from.
 */
package io.obrelia.axonserver.config;

import org.junit.jupiter.api.Test;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.Configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MessagingPlatformConfigurationTest {

    /**
     * Only enables binding of the configuration properties, so no other beans affect the values
     * read.
     */
    @Configuration
    @EnableConfigurationProperties(MessagingPlatformConfiguration.class)
    static class Settings {
    }

    private final ApplicationContextRunner runner = new ApplicationContextRunner().withUserConfiguration(Settings.class);

    @Test
    void portsDefaultToHttp8024Client8124Internal8224() {
        runner.run(context -> {
            MessagingPlatformConfiguration configuration = context.getBean(MessagingPlatformConfiguration.class);
            assertEquals(8024, configuration.getHttpPort());
            assertEquals(8124, configuration.getPort());
            assertEquals(8224, configuration.getInternalPort());
            // With no name set, the name defaults to the host name.
            assertEquals(configuration.getHostname(), configuration.getName());
        });
    }

    @Test
    void nodeSettingsAreReadFromTheirKeys() {
        // The HTTP port comes from server.port; the other settings are under obrelia.axonserver.
        runner.withPropertyValues("server.port=9024",
                                  "obrelia.axonserver.port=9124",
                                  "obrelia.axonserver.internal-port=9224",
                                  "obrelia.axonserver.name=node-1",
                                  "obrelia.axonserver.hostname=host1",
                                  "obrelia.axonserver.domain=example.org",
                                  "obrelia.axonserver.internal-hostname=internal1",
                                  "obrelia.axonserver.accesscontrol.enabled=true",
                                  "obrelia.axonserver.ssl.enabled=true")
              .run(context -> {
                  MessagingPlatformConfiguration configuration =
                          context.getBean(MessagingPlatformConfiguration.class);
                  assertEquals(9024, configuration.getHttpPort());
                  assertEquals(9124, configuration.getPort());
                  assertEquals(9224, configuration.getInternalPort());
                  assertEquals("node-1", configuration.getName());
                  // The domain is appended after a dot to both the host name and the internal host
                  // name.
                  assertEquals("host1.example.org", configuration.getFullyQualifiedHostname());
                  assertEquals("internal1.example.org", configuration.getFullyQualifiedInternalHostname());
                  assertEquals(true, configuration.getAccesscontrol().isEnabled());
                  assertEquals(true, configuration.getSsl().isEnabled());
              });
    }
}
