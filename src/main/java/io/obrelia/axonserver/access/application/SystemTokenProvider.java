/*
 * Gives one random token, made when the bean is created, to every caller of get within this
 * process.
 */
package io.obrelia.axonserver.access.application;

import java.util.UUID;
import java.util.function.Supplier;

import org.springframework.stereotype.Component;

/**
 * The token of the server itself: made at start and known only inside this process, it carries the admin roles
 * in {@link AccessController}.
 */
@Component
public class SystemTokenProvider implements Supplier<String> {

    /**
     * A new random UUID on every start, so the token never outlives the process.
     */
    private final String token = UUID.randomUUID().toString();

    @Override
    public String get() {
        return token;
    }
}
