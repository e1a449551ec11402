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
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Starts the whole server context, as the start class joins it, behind the licence image check
 * (ImageValidator is the one class left out), started standalone as the README starts it, on a file-based H2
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

        @Override
        public boolean match(MetadataReader reader, MetadataReaderFactory factory) {
            return reader.getClassMetadata().getClassName()
                         .equals("io.obrelia.axonserver.enterprise.init.ImageValidator");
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
