/*
 * Declares measurement calls: starting and stopping measurements, listing all of them and querying
 * measuring data as a MeasuringSeries. Each result reaches the caller through its
 * ResponseCallback. Start and stop use Void, so only listAllMeasurements and queryMeasuringData
 * return data.
 */
package de.eq3.pscc.android.service;

import de.eq3.pscc.android.api.dto.measuring.ListAllMeasurements;
import de.eq3.pscc.android.api.dto.measuring.ListAllMeasurementsResponse;
import de.eq3.pscc.android.api.dto.measuring.QueryMeasuringData;
import de.eq3.pscc.android.api.dto.measuring.StartMeasurements;
import de.eq3.pscc.android.api.dto.measuring.StopMeasurements;
import de.eq3.pscc.android.data.model.measuring.MeasuringSeries;

public interface MeasuringService extends BaseApi {

    void stopMeasurements(StopMeasurements request, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);

    void queryMeasuringData(QueryMeasuringData request, ResponseCallback<MeasuringSeries> responseCallback, ErrorCallback errorHandler);

    void listAllMeasurements(ListAllMeasurements request, ResponseCallback<ListAllMeasurementsResponse> responseCallback, ErrorCallback errorHandler);

    void startMeasurements(StartMeasurements request, ResponseCallback<Void> responseCallback, ErrorCallback errorHandler);
}
