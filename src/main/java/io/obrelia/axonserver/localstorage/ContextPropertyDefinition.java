/*
 * Lists the context properties by key. Each has a validator and a flag saying whether it can
 * change after the context is created. Lookups go by exact key and return null for an unknown key.
 */
package io.obrelia.axonserver.localstorage;

import java.util.function.Consumer;

/**
 * The properties that a context's meta data may hold: their key, the check of a value, and whether they may be set
 * on a context that exists (the others are fixed when the context is created).
 */
public enum ContextPropertyDefinition {
    /**
     * The properties fixed at creation accept any value here.
     */
    EVENT_INDEX_TYPE("event.index-format", false, value -> {
    }),
    SNAPSHOT_INDEX_TYPE("snapshot.index-format", false, value -> {
    }),
    EVENT_SKS_AGGREGATE_ENCODER("event.sks-aggregate-encoder", false, value -> {
    }),
    SNAPSHOT_SKS_AGGREGATE_ENCODER("snapshot.sks-aggregate-encoder", false, value -> {
    }),
    EVENT_STORAGE_TEMPLATE("event.storage-template", false, value -> {
    }),
    SNAPSHOT_STORAGE_TEMPLATE("snapshot.storage-template", false, value -> {
    }),
    STORAGE_DEFAULT("event.storage-default", false, value -> {
    }),
    DCB_STORAGE_DEFAULT("dcb.storage-default", false, value -> {
    }),
    /**
     * Values must parse as a long for the buffer limit and as an int for snapshot.validate. So
     * "3000000000" passes the first and fails the second with NumberFormatException, and null
     * fails both.
     */
    MESSAGE_BUFFER_LIMIT("message.buffer-limit", true, Long::parseLong),
    VALIDATE_SNAPSHOTS("snapshot.validate", true, Integer::parseInt);

    /**
     * The limit of messages waiting per context, under the name that the enterprise caches read.
     */
    public static final ContextPropertyDefinition CONTEXT_BUFFER_LIMIT = MESSAGE_BUFFER_LIMIT;

    private final String key;
    private final boolean settable;
    private final Consumer<String> validator;

    ContextPropertyDefinition(String key, boolean settable, Consumer<String> validator) {
        this.key = key;
        this.settable = settable;
        this.validator = validator;
    }

    public String key() {
        return key;
    }

    public String getProperty() {
        return key;
    }

    /**
     * @return true when the property may be changed on an existing context
     */
    public boolean isSettable() {
        return settable;
    }

    /**
     * Checks a value for this property.
     *
     * @throws RuntimeException when the value is not valid for the property
     */
    public void validateValue(String value) {
        // Throws whatever the validator throws; for the numeric properties that is
        // NumberFormatException.
        validator.accept(value);
    }

    /**
     * @return the property with the given key, null when no property has that key
     */
    public static ContextPropertyDefinition forKey(String key) {
        for (ContextPropertyDefinition definition : values()) {
            // Compares against the given key, so a null key matches nothing and gives null rather
            // than throwing.
            if (definition.key.equals(key)) {
                return definition;
            }
        }
        return null;
    }

    /**
     * @return the property with the given key, null when no property has that key
     */
    public static ContextPropertyDefinition getContextProperty(String key) {
        // Does the same scan as forKey.
        return forKey(key);
    }
}
