/*
 * Types that write themselves into a Media; Jackson serializes each of them through
 * PrintableSerializer.
 */
package io.obrelia.axonserver.serializer;

import tools.jackson.databind.annotation.JsonSerialize;

@JsonSerialize(using = PrintableSerializer.class)
public interface Printable {

    void printOn(Media media);
}
