/*
 * Joins CallbackMarker and Parcelable into one type, so the widget API call objects can be carried
 * in intents and bundles.
 */
package de.eq3.pscc.android.widgets.api;

import android.os.Parcelable;

import de.eq3.pscc.android.service.marker.CallbackMarker;

public interface IParcelableApiCall extends CallbackMarker, Parcelable {
}
