/*
 * Builds a JSON object one key at a time through chained calls and renders it as text with Gson on
 * toString. Each nested Printable is written into a fresh instance of its own, and that instance's
 * object is attached under the key. A tree of Printables therefore becomes nested JSON objects and
 * arrays.
 */
package io.obrelia.axonserver.serializer;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

public class GsonMedia implements Media {

    /**
     * Root object mutated by every with call; it is never reset, so reusing an instance keeps
     * adding to the same object.
     */
    private JsonObject json = new JsonObject();

    @Override
    public Media withStrings(String key, Iterable<String> value) {
        JsonArray jsonStrings = new JsonArray();
        value.forEach(jsonStrings::add);
        json.add(key, jsonStrings);
        return this;
    }

    @Override
    public Media with(String key, Printable printable) {
        json.add(key, printToJsonObject(printable));
        return this;
    }

    @Override
    public String toString() {
        return new Gson().toJson(json);
    }

    @Override
    public Media with(String key, Number value) {
        json.addProperty(key, value);
        return this;
    }

    @Override
    public Media with(String key, Iterable<? extends Printable> value) {
        JsonArray jsonStrings = new JsonArray();
        value.forEach(printable -> jsonStrings.add(printToJsonObject(printable)));
        json.add(key, jsonStrings);
        return this;
    }

    @Override
    public Media with(String key, String value) {
        json.addProperty(key, value);
        return this;
    }

    @Override
    public Media with(String key, Boolean value) {
        json.addProperty(key, value);
        return this;
    }

    @Override
    public void with(String key, Map<String, String> value) {
        JsonObject jsonObject = new JsonObject();
        value.forEach(jsonObject::addProperty);
        json.add(key, jsonObject);
    }

    private JsonObject printToJsonObject(Printable printable) {
        // Each nested Printable gets its own empty object, so its keys never mix with the
        // parent's.
        GsonMedia subMedia = new GsonMedia();
        printable.printOn(subMedia);
        return subMedia.json;
    }
}
