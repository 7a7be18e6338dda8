package de.eq3.cbcs.platform.api.dto.push.event;

import de.eq3.cbcs.platform.api.dto.push.origin.IOrigin;

import java.util.Map;

import javax.validation.constraints.NotNull;

/**
 * Interface that maps a number of push events to be received in one transaction.
 */
public interface IPushEventTransaction<E extends IBasePushEvent, O extends IOrigin> {

	/**
	 * Retrieve the AccessPointId from which the change that caused this event
	 * originated.
	 *
	 * @return the accessPointId
	 */
	@NotNull
	public String getAccessPointId();

	/**
	 * Retrieve all events as map with the event index as map key and the event
	 * object as map value.
	 *
	 * @return the map of events
	 */
	public Map<Integer, E> getEvents();

	/**
	 * Retrieve the origin of the state change that sent this push event.
	 *
	 * @return the origin of the state change
	 *
	 * @see IOrigin
	 */
	@NotNull
	public O getOrigin();

	/**
	 * Retrieve the timestamp of the moment when this event was generated.
	 *
	 * @return timestamp
	 */
	@NotNull
	public long getTimestamp();
}
