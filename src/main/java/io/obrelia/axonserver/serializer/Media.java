/*
 * Declares the sink a Printable writes its fields into, one typed key and value per call,
 * returning the sink for chaining.
 */
package io.obrelia.axonserver.serializer;

import java.util.Map;

public interface Media {

    /**
     * Named apart from with because Iterable<String> and Iterable<? extends Printable> erase to
     * the same signature and could not both overload it.
     */
    Media withStrings(String key, Iterable<String> value);

    Media with(String key, Printable streamable);

    Media with(String key, Number value);

    String toString();

    Media with(String key, Boolean value);

    Media with(String key, Iterable<? extends Printable> value);

    void with(String key, Map<String,String> metadata);

    Media with(String key, String value);
}
