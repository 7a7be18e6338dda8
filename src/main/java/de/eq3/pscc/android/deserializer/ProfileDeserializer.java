/*
 * Turns one profile JSON object into the concrete AbstractProfile subclass named by its "type"
 * text. It reads the object as a tree, maps the ProfileType constant to a class and binds the tree
 * to that class. Every failure is caught and yields null, so deserialize declares no checked
 * exception.
 */
package de.eq3.pscc.android.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileType;
import de.eq3.pscc.android.data.model.profile.AbstractProfile;
import de.eq3.pscc.android.data.model.profile.access.AccessAuthorizationProfile;
import de.eq3.pscc.android.data.model.profile.access.AutoRelockProfile;
import de.eq3.pscc.android.data.model.profile.access.LockProfile;
import de.eq3.pscc.android.data.model.profile.climate.Profile;
import de.eq3.pscc.android.data.model.profile.lightandshadow.ShutterProfile;
import de.eq3.pscc.android.data.model.profile.lightandshadow.SwitchingProfile;

final class ProfileDeserializer extends JsonDeserializer<AbstractProfile> {

    /**
     * No default branch: a ProfileType without a case leaves the switch and hits the throw, which
     * deserialize turns into null. HEATING_COOLING maps to the climate Profile class.
     */
    private Class<? extends AbstractProfile> classForProfileType(ProfileType type) {
        switch (type) {
            case HEATING_COOLING:
                return Profile.class;
            case SWITCHING:
                return SwitchingProfile.class;
            case SHUTTER:
                return ShutterProfile.class;
            case LOCK:
                return LockProfile.class;
            case AUTO_RELOCK:
                return AutoRelockProfile.class;
            case ACCESS_AUTHORIZATION:
                return AccessAuthorizationProfile.class;

        }
        throw new IllegalArgumentException();
    }

    @Override
    public AbstractProfile deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) {
        try {
            JsonNode node = jsonParser.getCodec().readTree(jsonParser);
            // For example {"type":"LOCK",...} gives ProfileType.LOCK and then a LockProfile. A
            // missing "type" field throws NullPointerException, which the catch below handles.
            ProfileType type = ProfileType.valueOf(node.get("type").asText());
            Class<? extends AbstractProfile> instance_type = classForProfileType(type);

            return jsonParser.getCodec().treeToValue(node, instance_type);
        } catch (Exception e) {
            return null;
        }
    }
}
