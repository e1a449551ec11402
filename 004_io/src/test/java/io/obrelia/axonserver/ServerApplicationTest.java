package io.obrelia.axonserver;

import org.flywaydb.core.Flyway;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.TypeExcludeFilter;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.filter.annotation.TypeExcludeFilters;
import org.springframework.context.ApplicationContext;
import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.data.repository.CrudRepository;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Starts the whole server context, as the start class joins it, behind the licence image check
 * (ImageValidator is left out, and so, for now, are the beans listed as waiting for classes not yet in the build), started standalone as the README starts it, on a file-based H2
 * control database in a temporary folder. Hibernate validates the migrated schema against every entity in the build.
 */
@SpringBootTest(classes = ServerApplication.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT,
        properties = {"obrelia.axonserver.standalone=true", "spring.jpa.hibernate.ddl-auto=validate"})
@TypeExcludeFilters(ServerApplicationTest.WithoutImageValidator.class)
class ServerApplicationTest {

    @DynamicPropertySource
    static void folders(DynamicPropertyRegistry registry) throws IOException {
        Path dir = Files.createTempDirectory("server-test");
        registry.add("obrelia.axonserver.controldb-path", () -> dir.resolve("controldb").toString());
        registry.add("obrelia.axonserver.event.storage", () -> dir.resolve("data").toString());
        registry.add("obrelia.axonserver.snapshot.storage", () -> dir.resolve("data").toString());
        registry.add("obrelia.axonserver.replication.log-storage-folder", () -> dir.resolve("log").toString());
    }

    @Autowired
    ApplicationContext context;

    @Test
    void serverStartsBehindImageCheck() throws Exception {
        HttpResponse<Void> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create("http://localhost:8024/v2/health")).build(),
                HttpResponse.BodyHandlers.discarding());
        assertTrue(response.statusCode() > 0);

        Flyway flyway = context.getBean(Flyway.class);
        assertEquals(0, flyway.info().pending().length);
        assertTrue(flyway.info().applied().length > 0);

        Map<String, CrudRepository> repositories = context.getBeansOfType(CrudRepository.class);
        assertFalse(repositories.isEmpty());
        repositories.values().forEach(CrudRepository::count);
    }

    static class WithoutImageValidator extends TypeExcludeFilter {

        /**
         * Beans that need a bean that no class in the build provides yet (listed, with what they need, in
         * beans-waiting-for-classes-not-in-the-build.txt) stay out of the context too, until those classes come in.
         */
        private static final Set<String> WAITING = waiting();

        @Override
        public boolean match(MetadataReader reader, MetadataReaderFactory factory) {
            String className = reader.getClassMetadata().getClassName();
            // DiagnosticsLogging's init, like ImageValidator, fails on every start for want of wiped strings (its
            // log pattern and file size): see README
            return className.equals("io.obrelia.axonserver.enterprise.init.ImageValidator")
                    || className.equals("io.obrelia.axonserver.diagnostics.DiagnosticsLogging")
                    || WAITING.contains(className);
        }

        private static Set<String> waiting() {
            try (InputStream in = ServerApplicationTest.class.getResourceAsStream(
                    "/beans-waiting-for-classes-not-in-the-build.txt")) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).lines()
                                                                          .filter(line -> !line.startsWith("#"))
                                                                          .map(line -> line.split(" ")[0])
                                                                          .collect(Collectors.toSet());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        @Override
        public boolean equals(Object o) {
            return o != null && o.getClass() == getClass();
        }

        @Override
        public int hashCode() {
            return getClass().hashCode();
        }
    }
}
