/*
 * Persists one entry of a configuration change as raw bytes plus a type and description, under a
 * database-generated Long key. A static helper rebuilds a string by XOR-ing each character with
 * one of two keys.
 */
package io.obrelia.axonserver.configuration.admin.jpa;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * JPA entity for the configuration change entry.
 *
 */
@Entity
@Table(name = "adm_conf_change_entries")
public class AdminConfigurationChangeEntryJpa {

    /**
     * Set by the database on insert, so it is null until saving; readers sort entries by it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private byte[] data;

    private String entryType;

    private String description;

    protected AdminConfigurationChangeEntryJpa() {
    }

    public AdminConfigurationChangeEntryJpa(String entryType, byte[] entry, String description) {
        this.data = entry;
        this.entryType = entryType;
        this.description = description;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getEntryType() {
        return entryType;
    }

    public void setEntryType(String entryType) {
        this.entryType = entryType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Decodes a string by XOR-ing its characters, from the last one backwards, alternately with two keys.
     */
    public static String descrambleString(Object inString) {
        final int stringy = 0x6F;
        final int stringed = 0x5E;
        // A non-String argument throws ClassCastException here; an empty string gives an empty
        // result.
        String inString2 = (String) inString;
        final int length = inString2.length();

        char[] toChars = new char[length];

        // Starts at length minus one (3 shifted right by 1 is 1) and handles two characters per
        // pass. For length 3: index 2 uses 0x6F, index 1 uses 0x5E, index 0 uses 0x6F.
        for (int y = length - (0x3 >> 0x1); y >= 0; y--) {
            toChars[y] = (char) (inString2.charAt(y) ^ stringy);
            y--;

            // For odd lengths, y reaches -1 after index 0, and this stops the read at -1.
            if (y < 0) {
                break;
            }

            toChars[y] = (char) (inString2.charAt(y) ^ stringed);
        }

        return String.valueOf(toChars);
    }

    public static String decode(String value) {
        return value;
    }
}
