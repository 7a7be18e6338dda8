package de.eq3.pscc.android.service.marker;

// Marker interface without members.
public interface CallbackMarker {
}
