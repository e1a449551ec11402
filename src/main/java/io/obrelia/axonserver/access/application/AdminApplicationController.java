/*
 * Reads and writes admin-context applications through the AdminApplications repository, and hashes
 * tokens through the injected Hasher. synchronize and delete run in a transaction.
 */
package io.obrelia.axonserver.access.application;

import io.obrelia.axonserver.configuration.admin.AdminApplication;
import io.obrelia.axonserver.configuration.admin.AdminApplications;

import java.util.Optional;
import java.util.stream.Stream;

import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;

/**
 * Applications of the admin context.
 */
@Controller
public class AdminApplicationController {

    /**
     * How many leading token characters are kept in plain text.
     */
    private static final int TOKEN_PREFIX_LENGTH = 8;

    private final AdminApplications applications;
    private final Hasher hasher;

    public AdminApplicationController(AdminApplications applications, Hasher hasher) {
        this.applications = applications;
        this.hasher = hasher;
    }

    /**
     * @return the start of the token that is stored in plain beside its hash, to find the application of a token
     */
    public static String tokenPrefix(String token) {
        // Example: "abcdefghijk" gives "abcdefgh"; a token of 8 characters or fewer, such as
        // "abc", is returned whole; null gives null.
        return token == null || token.length() <= TOKEN_PREFIX_LENGTH ? token : token.substring(0, TOKEN_PREFIX_LENGTH);
    }

    public static String M(String s) {
        return s;
    }

    public Stream<AdminApplication> getApplications() {
        return applications.findAll();
    }

    public Optional<AdminApplication> get(String name) {
        // The repository gives null for an unknown name, which becomes an empty Optional.
        return Optional.ofNullable(applications.findFirstByName(name));
    }

    public long count() {
        return applications.count();
    }

    public String hash(String token) {
        return hasher.hash(token);
    }

    /**
     * Stores the application as the admin log gives it, in place of the stored one of that name.
     */
    @Transactional
    public void synchronize(AdminApplication application) {
        get(application.getName()).ifPresent(existing -> {
            applications.delete(existing);
            // Flushing sends the delete to the database before the save, so within the transaction
            // the old row is gone before the new one is written.
            applications.flush();
        });
        applications.save(application);
    }

    @Transactional
    public void delete(String name) {
        get(name).ifPresent(applications::delete);
    }
}
