package de.eq3.pscc.android.network.request;

import java.io.IOException;

import de.eq3.pscc.android.deserializer.JsonMapperConfig;

/**
 * Turns a response body into the expected type with the app's mapper. A Void answer, or an empty
 * body, yields null.
 */
public class JsonConverter<T> {

    private final Class<T> type;

    public JsonConverter(Class<T> type) {
        this.type = type;
    }

    public T convert(byte[] data) throws IOException {
        if (type == Void.class || data == null || data.length == 0) {
            return null;
        }
        return JsonMapperConfig.mapper.readValue(data, type);
    }
}
