/*
 * Exposes the read-only catalogue of storage types under /v2/storagetypes, so clients can see
 * which properties each type takes before they create a location. The endpoint fetches the types
 * from StorageLocationAdminRequestProcessor and logs the caller in the audit log. It then converts
 * each type, and each of that type's property definitions, into JSON holder classes through their
 * static from methods. Every holder is immutable and built in one step, so a response never
 * exposes a half-filled entry.
 */
package io.obrelia.axonserver.transport.rest.v2;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.obrelia.axonserver.KeepNames;
import io.obrelia.axonserver.access.application.ApplicationContextRoles;
import io.obrelia.axonserver.admin.storagelocation.api.StoragePropertyDefinition;
import io.obrelia.axonserver.admin.storagelocation.api.StorageType;
import io.obrelia.axonserver.admin.storagelocation.requestprocessor.StorageLocationAdminRequestProcessor;
import io.obrelia.axonserver.logging.AuditLog;
import io.swagger.v3.oas.annotations.Parameter;

import java.security.Principal;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin
@RequestMapping("/v2/storagetypes")
public class StorageLocationTypesRestController {
    /**
     * Audit logger that records which user listed the types.
     */
    private static final Logger logger = AuditLog.getLogger();
    private final StorageLocationAdminRequestProcessor processor;

    public StorageLocationTypesRestController(StorageLocationAdminRequestProcessor processor) {
        this.processor = processor;
    }

    /**
     * Returns one entry per type known to the processor, in the order the processor lists them,
     * each with its full list of converted property definitions.
     */
    @GetMapping
    public List<StorageLocationTypeJson> listStorageLocationTypes(@Parameter(hidden = true) final Principal principal) {
        logger.info(ApplicationContextRoles.F(""), AuditLog.username(principal));
        return processor.storageLocationTypes()
                        .stream()
                        .map(StorageLocationTypeJson::from)
                        .toList();
    }

    /**
     * Immutable JSON view of a storage type: its name and its converted property definitions. The
     * accessors are not bean-style getters, so the JsonProperty annotations on the fields are what
     * expose them to Jackson under these names.
     */
    @KeepNames
    public static final class StorageLocationTypeJson {

        @JsonProperty("name")
        private final String name;
        @JsonProperty("properties")
        private final List<StoragePropertyDefinitionJson> properties;

        public StorageLocationTypeJson(String name, List<StoragePropertyDefinitionJson> properties) {
            this.name = name;
            this.properties = properties;
        }

        /**
         * Converts each property definition with StoragePropertyDefinitionJson.from and keeps
         * their order, so clients see properties in the order the type declares them.
         */
        static StorageLocationTypeJson from(StorageType storageType) {
            return new StorageLocationTypeJson(storageType.name(),
                                               storageType.properties()
                                                          .stream()
                                                          .map(StoragePropertyDefinitionJson::from)
                                                          .toList());
        }


        public String name() {
            return name;
        }

        public List<StoragePropertyDefinitionJson> properties() {
            return properties;
        }
    }

    /**
     * Immutable JSON view of one property definition, carrying its name, description, flags,
     * default, values list and type name. As with the type view, the field annotations expose
     * these to Jackson because the accessors are not bean-style.
     */
    @KeepNames
    public static final class StoragePropertyDefinitionJson {

        @JsonProperty("name")
        private final String name;
        @JsonProperty("description")
        private final String description;
        @JsonProperty("required")
        private final boolean required;
        @JsonProperty("updatable")
        private final boolean updatable;
        @JsonProperty("defaultValue")
        private final String defaultValue;
        @JsonProperty("values")
        private final List<String> values;
        /**
         * Holds the name of the definition's type rather than the type object itself; from fills
         * it in.
         */
        @JsonProperty("type")
        private final String type;

        public StoragePropertyDefinitionJson(String name,
                                             String description,
                                             boolean required,
                                             boolean updatable,
                                             String defaultValue,
                                             List<String> values,
                                             String type) {
            this.name = name;
            this.description = description;
            this.required = required;
            this.updatable = updatable;
            this.defaultValue = defaultValue;
            this.values = values;
            this.type = type;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (obj == null || obj.getClass() != this.getClass()) {
                return false;
            }
            var that = (StoragePropertyDefinitionJson) obj;
            return Objects.equals(this.name, that.name) &&
                    Objects.equals(this.description, that.description) &&
                    this.required == that.required &&
                    this.updatable == that.updatable;
        }


        public String defaultValue() {
            return defaultValue;
        }

        public String type() {
            return type;
        }

        public String name() {
            return name;
        }

        public String description() {
            return description;
        }

        public List<String> values() {
            return values;
        }

        public boolean updatable() {
            return updatable;
        }

        public boolean required() {
            return required;
        }

        /**
         * Copies every attribute across unchanged except the type, which is sent as its name
         * string so the JSON carries a plain value.
         */
        public static StoragePropertyDefinitionJson from(@NotNull StoragePropertyDefinition storagePropertyDefinition) {
            return new StoragePropertyDefinitionJson(storagePropertyDefinition.name(),
                                                     storagePropertyDefinition.description(),
                                                     storagePropertyDefinition.required(),
                                                     storagePropertyDefinition.updatable(),
                                                     storagePropertyDefinition.defaultValue(),
                                                     storagePropertyDefinition.values(),
                                                     storagePropertyDefinition.type()
                                                                              .name());
        }
    }
}
