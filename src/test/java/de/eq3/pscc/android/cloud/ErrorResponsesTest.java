/*
 * Checks both sides of error handling. JsonMapperConfig.mapper reads error bodies and picks the
 * ErrorResponse subclass from errorCode; HomeApiClient reports HTTP failures through
 * ErrorCallback. The second test queues answers on the stub for the setTimezone path and calls it
 * through call, which waits until the error list reaches a given count. It then checks the
 * throttle flag in AppSettings.
 */
package de.eq3.pscc.android.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cloudstub.CloudStub;
import de.eq3.cbcs.platform.api.dto.rest.common.ErrorCode;
import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.api.dto.home.SetTimezone;
import de.eq3.pscc.android.cloud.request.HomeApiClient;
import de.eq3.pscc.android.data.model.common.BlockingPeriodErrorResponse;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.GenericErrorResponse;
import de.eq3.pscc.android.data.model.common.InvalidNumberParameterValueErrorResponse;
import de.eq3.pscc.android.deserializer.JsonMapperConfig;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.testing.Cloud;

@RunWith(RobolectricTestRunner.class)
public class ErrorResponsesTest {

    /**
     * The REST path the stub is told how to answer.
     */
    private static final String TIMEZONE = "/hmip/home/setTimezone";

    /** What the clients' callbacks received: status and parsed body (null when only a status). */
    private final List<Object[]> errors = new ArrayList<>();
    /**
     * Like errors, this list is never cleared within a test, so its indexes and size count calls
     * in order.
     */
    private final List<Boolean> successes = new ArrayList<>();

    @After
    public void tearDown() {
        Cloud.stop();
    }

    @Test
    public void readsErrorBodiesByTheirCode() throws Exception {
        // Both PIN codes read as BlockingPeriodErrorResponse, and the number range reads as its
        // own subclass that keeps a fractional maximum. Another known code reads as
        // GenericErrorResponse, and an unknown code gives null rather than an exception.
        ErrorResponse pin = read("{\"errorCode\":\"INVALID_PIN\",\"blockingTime\":300}");
        assertEquals(300, ((BlockingPeriodErrorResponse) pin).getBlockingTime());
        assertTrue(read("{\"errorCode\":\"INVALID_AUTHORIZATION_PIN\"}") instanceof BlockingPeriodErrorResponse);
        InvalidNumberParameterValueErrorResponse range = (InvalidNumberParameterValueErrorResponse)
                read("{\"errorCode\":\"INVALID_NUMBER_PARAMETER_VALUE\",\"minValue\":5,\"maxValue\":30.5}");
        assertEquals(ErrorCode.INVALID_NUMBER_PARAMETER_VALUE, range.getErrorCode());
        assertEquals(30.5, range.getMaxValue().doubleValue(), 0);
        ErrorResponse other = read("{\"errorCode\":\"CLIENT_VERSION_NOT_SUPPORTED\"}");
        assertTrue(other instanceof GenericErrorResponse);
        assertEquals(ErrorCode.CLIENT_VERSION_NOT_SUPPORTED, other.getErrorCode());
        assertNull(read("{\"errorCode\":\"NOT_A_CODE\"}"));
    }

    /** 429 marks the REST api throttled until the next success; no answer at all counts as 503. */
    @Test
    public void reportsHttpErrorsToTheCallers() throws Exception {
        CloudStub stub = Cloud.start();
        HMIPApplication app = (HMIPApplication) RuntimeEnvironment.getApplication();
        AppSettings settings = Cloud.onboard(app);
        HomeApiClient client = new HomeApiClient(settings, app.getCache(), app.getRequestQueue());

        // A null body gives only a status, so the one-argument callback runs and stores null as
        // the body.
        stub.answer(TIMEZONE, 429, null);
        call(client, 1);
        assertEquals(429, errors.get(0)[0]);
        assertNull(errors.get(0)[1]);
        assertTrue(settings.isThrottledRestApi());

        for (int attempt = 0; attempt < 2; attempt++) { // Volley repeats a request answered 403 once
            stub.answer(TIMEZONE, 403, "{\"errorCode\":\"INVALID_PIN\",\"blockingTime\":60}");
        }
        // 2 is the running total: the 429 error plus this one.
        call(client, 2);
        assertEquals(60, ((BlockingPeriodErrorResponse) errors.get(1)[1]).getBlockingTime());
        // The 403 does not clear the flag that the 429 set.
        assertTrue(settings.isThrottledRestApi());

        // Called directly, not through call, because this call waits for a success, not an error.
        client.setTimezone(new SetTimezone("Europe/Berlin"), response -> successes.add(true), record());
        Cloud.waitFor("success", () -> !successes.isEmpty());
        assertFalse(settings.isThrottledRestApi());
        // Reading the stub's home state shows that the request reached it.
        assertEquals("Europe/Berlin", Cloud.state().get("home").get("timeZoneId").asText());

        Cloud.stop();
        call(client, 3);
        assertEquals(503, errors.get(2)[0]);
    }

    /**
     * errorCount is the total number of errors expected after this call, not the number this call
     * adds.
     */
    private void call(HomeApiClient client, int errorCount) {
        client.setTimezone(new SetTimezone("Europe/Berlin"), response -> successes.add(true), record());
        Cloud.waitFor("error " + errorCount, () -> errors.size() == errorCount);
    }

    private ErrorCallback record() {
        return new ErrorCallback() {
            @Override
            public void onErrorResponse(int statusCode, ErrorResponse error) {
                errors.add(new Object[] {statusCode, error});
            }

            @Override
            public void onErrorResponse(int statusCode) {
                errors.add(new Object[] {statusCode, null});
            }
        };
    }

    /**
     * Uses the same mapper as the app, so the test checks the app's own choice of subclass.
     */
    private static ErrorResponse read(String json) throws Exception {
        return JsonMapperConfig.mapper.readValue(json, ErrorResponse.class);
    }
}
