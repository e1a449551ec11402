/*
 * Builds a non-web Spring context holding only the data source auto-configuration and the imported
 * ExportRunner. The command-line arguments go to Spring, which reads options such as the data
 * source URL from them as properties.
 */
package io.obrelia.axonserver;

import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.jdbc.autoconfigure.DataSourceAutoConfiguration;
import org.springframework.context.annotation.Import;

/**
 * Start class of the export tool, a program of its own beside the server: it runs {@link ExportRunner}
 * on the data source alone. It scans nothing and carries no stereotype, so it picks up none of the
 * server's beans and the server's component scan does not pick it up.
 * Arguments: the data source setting (e.g. {@code --spring.datasource.url=jdbc:h2:file:...}) and the file
 * to write the dump to.
 */
@ImportAutoConfiguration(DataSourceAutoConfiguration.class)
@Import(ExportRunner.class)
public class ExportToolApplication {

    public static void main(String[] args) {
        // NONE starts no embedded web server, so the tool needs no port and serves no requests.
        new SpringApplicationBuilder(ExportToolApplication.class).web(WebApplicationType.NONE).run(args);
    }
}
