/*
 * Builds ChannelIdentifier map keys from JSON field names; an empty name yields a null key, and
 * any other name is wrapped unchanged.
 */
package de.eq3.pscc.android.deserializer;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.KeyDeserializer;

import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;

import java.io.IOException;

class ChannelIdentifierKeyDeserializer extends KeyDeserializer {
    @Override
    public Object deserializeKey(final String key, final DeserializationContext ctxt) throws IOException {
        if (key.length() == 0) {
            return null;
        }
        return new ChannelIdentifier(key);
    }
}
