package io.obrelia.axonserver.licensing;

import java.time.LocalDate;
import java.util.Properties;

/**
 * The values of a verified licence, as a {@link LicenseVersionHandler} reads them.
 */
record LicenseConfiguration(LocalDate expiryDate,
                            String product,
                            String licenseKeyId,
                            int contexts,
                            int clusterNodes,
                            String licensee,
                            LocalDate graceDate,
                            LocalDate issueDate,
                            Properties properties) {

}
