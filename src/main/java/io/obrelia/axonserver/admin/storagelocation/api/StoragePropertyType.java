/*
 * Two kinds of property value: plain text and hidden secret.
 */
package io.obrelia.axonserver.admin.storagelocation.api;

/**
 * Kind of value of a storage location property; the value of a SECRET property is not shown.
 */
public enum StoragePropertyType {
    STRING,
    SECRET
}
