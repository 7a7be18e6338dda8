package de.eq3.pscc.android.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.data.model.homes.AbstractFunctionalHome;
import de.eq3.pscc.android.data.model.homes.AccessControlHome;
import de.eq3.pscc.android.data.model.homes.EnvironmentHome;
import de.eq3.pscc.android.data.model.homes.HeatingHome;
import de.eq3.pscc.android.data.model.homes.SecurityHome;
import de.eq3.pscc.android.data.model.homes.SwitchingHome;

import java.io.IOException;

/**
 * Resolves the corresponding model class of a home node and creates the appropriate object.
 */
final class AbstractFunctionalHomeDeserializer extends
        JsonDeserializer<AbstractFunctionalHome> {

    /**
     * Resolves the appropriate class to map the home.
     *
     * @param solution The solution to be mapped.
     * @return The appropriate model class.
     */
    private Class<? extends AbstractFunctionalHome> resolveHomeClass(final FunctionCategory solution) {
        // Unlike the channel lookup, an unmapped category throws here instead of returning null.
        // The exception is caught in deserialize and turned into a null home.
        switch (solution) {
            case INDOOR_CLIMATE:
                return HeatingHome.class;
            case LIGHT_AND_SHADOW:
                return SwitchingHome.class;
            case SECURITY_AND_ALARM:
                return SecurityHome.class;
            case WEATHER_AND_ENVIRONMENT:
                return EnvironmentHome.class;
            case ACCESS_CONTROL:
                return AccessControlHome.class;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Maps one node of the whole json tree according to corresponding properties of the home.
     *
     * @param p    The parser instance providing the data to map.
     * @param ctxt The context providing support for the data mapping.
     * @return The result instance of this node scope, or null if mapping fails.
     */
    @Override
    public AbstractFunctionalHome deserialize(final JsonParser p, final DeserializationContext ctxt)
            throws IOException {

        // Any exception is swallowed, so the checked IOException is never thrown from here. This
        // covers a missing solution property (null from node.get), an unknown or wrongly cased
        // category name in valueOf, and mapping errors.
        try {
            // Variable that holds the node in the tree hierarchy.
            final JsonNode node = p.getCodec().readTree(p);

            // Resolve the solution from a string property of the node.
            final FunctionCategory solution = FunctionCategory.valueOf(node.get("solution").asText());

            // Return the mapping object of the resolved solution class node.
            return p.getCodec()
                    .treeToValue(node, resolveHomeClass(solution));

        } catch (Exception ex) {
            // No log is written, so a home that fails to map simply appears as null to the caller.
            return null;
        }
    }
}
