/*
 * Serves the storage-location admin REST endpoints under /v2/storages. Reads go straight to
 * StorageLocationService and are rendered through toStorageLocationJson. Create, update and delete
 * are handed to StorageLocationAdminRequestProcessor together with the caller's principal. Each
 * write endpoint returns a CompletableFuture: on success it builds a 201 or 200 RestResponse, and
 * on failure it goes through toErrorResponse, which takes the HTTP status from the error code.
 * Responses carry only the properties declared by the location's storage type, with secret values
 * masked, plus the contexts that the usage cache reports for the location.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.transport.rest.PrincipalAuthentication;
import io.obrelia.axonserver.admin.storagelocation.api.StorageLocationInfo;
import io.obrelia.axonserver.admin.storagelocation.api.StoragePropertyType;
import io.obrelia.axonserver.admin.storagelocation.api.StorageType;
import io.obrelia.axonserver.admin.storagelocation.requestprocessor.StorageLocationAdminRequestProcessor;
import io.obrelia.axonserver.admin.storagelocation.requestprocessor.StorageLocationUsageCache;
import io.obrelia.axonserver.configuration.admin.AdminStorageLocation;
import io.obrelia.axonserver.exception.ErrorCode;
import io.obrelia.axonserver.exception.MessagingPlatformException;
import io.obrelia.axonserver.localstorage.StorageLocationService;
import io.obrelia.axonserver.localstorage.StorageTypes;
import io.obrelia.axonserver.logging.AuditLog;
import io.obrelia.axonserver.managed.ManagedAxonServerEventStoreStatusService;
import io.obrelia.axonserver.rest.RestResponse;
import io.obrelia.axonserver.transport.rest.ResponseEntityFactory;
import io.swagger.v3.oas.annotations.Parameter;

import jakarta.annotation.Nonnull;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import org.slf4j.Logger;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin
@RequestMapping("/v2/storages")
public class StorageLocationRestController {

    /**
     * Request and response body for one storage location. Its setters are used when a request body
     * is bound, and create builds a fully populated instance for responses.
     */
    @KeepNames
    public final static class StorageLocationJson {
        private String name;
        private String type;
        private Map<String, String> properties;

        /**
         * Filled only on the response side, from the usage cache. toStorageLocationInfo does not
         * pass it on, so contexts sent by a client on create are ignored.
         */
        private Set<String> contexts;

        public void setProperties(Map<String, String> properties) {
            this.properties = properties;
        }

        public void setType(String type) {
            this.type = type;
        }

        public static StorageLocationJson create(String name, String type, Set<String> contexts,
                Map<String, String> properties) {
            StorageLocationJson result = new StorageLocationJson();
            result.name = name;
            result.type = type;
            result.contexts = contexts;
            result.properties = properties;
            return result;
        }

        public void setName(String name) {
            this.name = name;
        }


        public String getName() {
            return name;
        }


        public void setContexts(Set<String> contexts) {
            this.contexts = contexts;
        }

        public Map<String, String> getProperties() {
            return properties;
        }

        public String getType() {
            return type;
        }

        public Set<String> getContexts() {
            return contexts;
        }
    }

    /**
     * Audit logger; the read endpoints record the caller's username through it before answering.
     */
    private static final Logger logger = AuditLog.getLogger();

    private final StorageLocationAdminRequestProcessor processor;
    private final StorageTypes storageTypes;
    private final StorageLocationService storageLocationService;
    private final StorageLocationUsageCache usageCache;

    public StorageLocationRestController(StorageLocationService storageLocationService,
                                         StorageLocationAdminRequestProcessor processor,
                                         StorageTypes storageTypes,
                                         StorageLocationUsageCache usageCache) {
        this.storageLocationService = storageLocationService;
        this.processor = processor;
        this.storageTypes = storageTypes;
        this.usageCache = usageCache;
    }

    /**
     * Lists the locations returned by findAll, each converted with toStorageLocationJson, so
     * secret values are masked and contexts filled in just as for a single lookup.
     */
    @GetMapping
    public List<StorageLocationJson> listStorageLocations(@Parameter(hidden = true) final Principal principal) {
        logger.info(ResponseEntityFactory.F((Object) ""), AuditLog.username(principal));
        return storageLocationService.findAll().stream()
                               .map(this::toStorageLocationJson)
                               .toList();
    }

    /**
     * Adapts a request body to StorageLocationInfo without copying it: each accessor reads the
     * request when called. The processor sees the name, type and properties the body carried, and
     * contexts are left out.
     */
    private static StorageLocationInfo toStorageLocationInfo(StorageLocationJson request) {
        return new StorageLocationInfo() {
            @Nonnull
            @Override
            public Map<String, String> properties() {
                return request.getProperties();
            }

            @Nonnull
            @Override
            public String type() {
                return request.getType();
            }

            @Nonnull
            @Override
            public String name() {
                return request.getName();
            }
        };
    }

    /**
     * Looks up one location by the path name; an unknown name raises STORAGE_LOCATION_NOT_FOUND
     * instead of returning an empty body.
     */
    @GetMapping("/{name}")
    public StorageLocationJson getStorageLocation(@PathVariable String name,
                                                  @Parameter(hidden = true) final Principal principal) {
        logger.info(ManagedAxonServerEventStoreStatusService.F(""), AuditLog.username(principal), name);
        return storageLocationService.getStorageLocation(name)
                                     .map(this::toStorageLocationJson)
                                     .orElseThrow(() -> new MessagingPlatformException(ErrorCode.STORAGE_LOCATION_NOT_FOUND,
                                                                                       "Storage location '" + name
                                                                                               + "' not found."));
    }

    /**
     * Builds the response view by walking the property definitions of the location's storage type
     * rather than the stored map. A stored key that the type does not declare is dropped, and a
     * declared property with no stored value is omitted. For example, with definitions path and
     * token (secret) and stored values path=/data, token=abc, extra=1, the result holds path=/data
     * and a masked token, without extra.
     */
    private StorageLocationJson toStorageLocationJson(AdminStorageLocation location) {
        StorageType storageType = storageTypes.get(location.getType());

        Map<String, String> properties = new HashMap<>();
        storageType.properties()
                   .forEach(propertyDefinition -> {
                       String propertyValue = location.getProperties()
                                                      .get(propertyDefinition.name());
                       if (propertyValue != null) {
                           // values of secret properties are masked in the response
                           properties.put(propertyDefinition.name(),
                                          propertyDefinition.type() == StoragePropertyType.SECRET ? "__TOKEN__" : propertyValue);
                       }
                   });

        // The type name comes from the resolved StorageType rather than from the raw stored type
        // string.
        return StorageLocationJson.create(location.getName(),
                                          storageType.name(),
                                          usageCache.getContextsUsingStorageLocation(location.getName()),
                                          properties);
    }

    /**
     * Creates a location and answers 201 on success. The Location header is built from the
     * requested name, URL-encoded, so 'hot store' becomes /v2/storages/hot+store. The body message
     * names the location the processor returned.
     */
    @PostMapping
    public CompletableFuture<ResponseEntity<RestResponse>> createStorageLocation(@RequestBody StorageLocationJson request,
                                                                                 @Parameter(hidden = true)
                                                                                 final Principal principal) {
        return processor.addStorageLocation(toStorageLocationInfo(request),
                                             new PrincipalAuthentication(principal))
                        .thenApply(r -> ResponseEntity.created(
                                               URI.create("/v2/storages/"
                                                                  + URLEncoder.encode(request.getName(),
                                                                                      StandardCharsets.UTF_8)))
                                                      .body(new RestResponse(true,
                                                                             "Storage location '" + r.name() + "' created successfully.")))
                        .exceptionally(throwable -> toErrorResponse(throwable, ResponseEntityFactory.F((Object) "")));
    }


    /**
     * Changes the properties of the named location through the processor and answers 200 on
     * success; only the properties map of the body is read.
     */
    @PutMapping("/{name}")
    public CompletableFuture<ResponseEntity<RestResponse>> updateStorageLocation(@PathVariable String name,
                                                                                 @RequestBody StorageLocationPropertiesJson request,
                                                                                 @Parameter(hidden = true)
                                                                                 final Principal principal) {
        // A missing properties object in the body is sent on as an empty map, so this endpoint
        // never passes null to the processor.
        return processor.updateStorageLocation(name,
                                               request.getProperties() == null ? Map.of() : request.getProperties(),
                                               new PrincipalAuthentication(principal))
                        .thenApply(r -> ResponseEntity.ok().body(new RestResponse(true,
                                                                                  "Storage location '" + name + "' updated successfully.")))
                        .exceptionally(throwable -> toErrorResponse(throwable,
                                                                    ManagedAxonServerEventStoreStatusService.F("")));
    }

    /**
     * Body for the update endpoint, holding only the property map; the location name comes from
     * the path.
     */
    @KeepNames
    public static final class StorageLocationPropertiesJson {

        private Map<String, String> properties;

        public void setProperties(Map<String, String> properties) {
            this.properties = properties;
        }

        public Map<String, String> getProperties() {
            return properties;
        }
    }

    /**
     * Removes the named location through the processor and answers 200 on success; failures go
     * through toErrorResponse like the other write endpoints.
     */
    @DeleteMapping("/{name}")
    public CompletableFuture<ResponseEntity<RestResponse>> deleteStorageLocation(@PathVariable String name,
                                                                                 @Parameter(hidden = true)
                                                                                 final Principal principal) {
        return processor.removeStorageLocation(name, new PrincipalAuthentication(principal))
                        .thenApply(r -> ResponseEntity.ok().body(new RestResponse(true,
                                                                                  "Storage location '" + name + "' deleted successfully.")))
                        .exceptionally(throwable -> toErrorResponse(throwable, ResponseEntityFactory.F((Object) "")));
    }

    /**
     * Turns a failure from a write future into an error response. Failures in a CompletableFuture
     * stage usually arrive wrapped in CompletionException, so one level is unwrapped to reach the
     * real cause. MessagingPlatformException.create converts that cause to find its error code,
     * whose HTTP code becomes the status. The body carries the given prefix followed by the
     * cause's message.
     */
    @Nonnull
    private static ResponseEntity<RestResponse> toErrorResponse(@Nonnull Throwable throwable, String message) {
        Throwable cause;
        if (throwable instanceof CompletionException) {
            cause = throwable.getCause();
        } else {
            cause = throwable;
        }
        return ResponseEntity.status(MessagingPlatformException.create(cause)
                                                               .getErrorCode()
                                                               .getHttpCode())
                             .body(new RestResponse(false, message + cause.getMessage()));
    }
}
