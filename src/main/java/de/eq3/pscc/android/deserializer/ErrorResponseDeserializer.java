/*
 * Maps a JSON error response to an ErrorResponse subclass picked by its "errorCode" field. The
 * tree is read once, the code selects a class, and the tree is bound to that class through the
 * parser's codec. Any failure logs a warning and returns null, so callers must handle a null
 * result.
 */
package de.eq3.pscc.android.deserializer;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import de.eq3.cbcs.platform.api.dto.rest.common.ErrorCode;
import de.eq3.pscc.android.data.model.common.BlockingPeriodErrorResponse;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.GenericErrorResponse;
import de.eq3.pscc.android.data.model.common.InvalidNumberParameterValueErrorResponse;

import java.io.IOException;

/**
 * Custom deserializer for error responses. Class type depends on an {@link ErrorCode} contained within the response.
 */
final class ErrorResponseDeserializer extends JsonDeserializer<ErrorResponse> {

    @Override
    public ErrorResponse deserialize(final JsonParser p_parser, final DeserializationContext p_cnxt) throws IOException {
        // A missing "errorCode" makes tree.get return null, so asText throws. An unknown code
        // makes valueOf throw. Both cases end in the catch below.
        try {
            // Read the whole JSON tree
            final JsonNode tree = p_parser.getCodec().readTree(p_parser);
            // Read the error code
            final ErrorCode errorCode = ErrorCode.valueOf(tree.get("errorCode").asText());
            // Switch by error code
            Class<? extends ErrorResponse> errorClass = GenericErrorResponse.class;
            // Both PIN codes share BlockingPeriodErrorResponse. Any code not matched here keeps
            // the GenericErrorResponse default.
            if(ErrorCode.INVALID_PIN == errorCode || ErrorCode.INVALID_AUTHORIZATION_PIN == errorCode) {
                errorClass = BlockingPeriodErrorResponse.class;
            }
            else if(ErrorCode.INVALID_NUMBER_PARAMETER_VALUE == errorCode) {
                errorClass = InvalidNumberParameterValueErrorResponse.class;
            }
            return p_parser.getCodec().treeToValue(tree, errorClass);
        } catch (final Exception p_exception) {
            Log.w("JACKSON", "CustomErrorResponseDeserializer parse error.", p_exception);
            return null;
        }
    }

}
