/*
 * Adapts ErrorCallback to RestErrorHandler for one activity: a bare status code goes to
 * handleHttpError, and a status code with an ErrorResponse goes to handleError, which falls back
 * to the generic HTTP handling for codes it does not treat itself.
 */
package de.eq3.pscc.android.helper;

import android.app.Activity;

import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.service.ErrorCallback;

public class ActivityErrorListener implements ErrorCallback
{

	private final Activity activity;

	public ActivityErrorListener( Activity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onErrorResponse( int httpStatusCode )
	{
		RestErrorHandler.handleHttpError(activity, httpStatusCode);
	}

	@Override
	public void onErrorResponse( int httpStatusCode, ErrorResponse errorResponse )
	{
		RestErrorHandler.handleError(activity, httpStatusCode, errorResponse);
	}
}
