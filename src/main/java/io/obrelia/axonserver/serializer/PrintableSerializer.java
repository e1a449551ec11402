/*
 * Lets Jackson serialize any Printable by having it print into a GsonMedia and copying the
 * resulting JSON text into the generator.
 */
package io.obrelia.axonserver.serializer;

import tools.jackson.core.JsonGenerator;
import tools.jackson.databind.SerializationContext;
import tools.jackson.databind.ser.std.StdSerializer;

public class PrintableSerializer extends StdSerializer<Printable> {

    public PrintableSerializer() {
        super(Printable.class);
    }

    @Override
    public void serialize(Printable printable, JsonGenerator gen, SerializationContext sp) {
        Media media = new GsonMedia();
        printable.printOn(media);
        // A raw write skips Jackson's own escaping, so the Gson text lands in the output as a JSON
        // value exactly as produced.
        gen.writeRawValue(media.toString());
    }
}
