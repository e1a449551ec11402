/*
 * JPA entity holding the bytes of one uploaded licence as a large object in the license table.
 */
package io.obrelia.axonserver.licensing;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.Table;

/**
 * A licence uploaded to the cluster, stored in the control database.
 */
@Entity
@Table(name = "license")
public class LicenseJpa {

    /**
     * Assigned by the database's identity column on insert, so it is null until saved. The licence
     * manager reads the row with the highest id.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Lob
    private byte[] license;

    /**
     * Required by JPA to instantiate loaded rows.
     */
    public LicenseJpa() {
    }

    public LicenseJpa(byte[] license) {
        this.license = license;
    }

    public Long getId() {
        return id;
    }

    public byte[] getLicense() {
        return license;
    }
}
