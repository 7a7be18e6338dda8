/*
 * Represents one push message: an access point id, a timestamp, an origin and a map of events
 * keyed by integer. parse turns JSON text into an instance through the shared mapper.
 * getEventsSorted then lists the events in ascending key order, so keys 2, 0, 1 yield the events
 * for 0, 1 and 2.
 */
package de.eq3.pscc.android.data.push.event;

import de.eq3.cbcs.platform.api.dto.push.event.IPushEventTransaction;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.deserializer.JsonMapperConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushEventTransaction implements IPushEventTransaction<BasePushEvent, Origin> {

  private String accessPointId;
  /**
   * Starts as an empty map so a new instance gives an empty map rather than null from getEvents.
   */
  private Map<Integer, BasePushEvent> events = new HashMap<>(0);
  private Origin origin;
  private long timestamp;

  /**
   * Any IOException from the shared mapper, such as for malformed text, passes straight to the
   * caller.
   */
  public static PushEventTransaction parse(final String message) throws IOException {

    return JsonMapperConfig.mapper.readValue(message, PushEventTransaction.class);
  }

  /**
   * @return the accessPointId
   */
  @Override
  public String getAccessPointId() {

    return accessPointId;
  }

  /**
   * @return the events
   */
  @Override
  public Map<Integer, BasePushEvent> getEvents() {

    return events;
  }

  public List<BasePushEvent> getEventsSorted() {

    List<BasePushEvent> eventsList = new ArrayList<BasePushEvent>();
    // A null or empty map yields a new empty list rather than null.
    if (events != null && events.size() > 0) {
      List<Integer> keys = new ArrayList<Integer>(events.keySet());
      // Sorting the keys gives numeric order, which iterating the HashMap directly would not
      // promise.
      Collections.sort(keys);
      for (Integer key : keys) {
        // A key mapped to null puts a null element into the list.
        eventsList.add(events.get(key));
      }
    }
    return eventsList;
  }

  /**
   * @return the timestamp
   */
  @Override
  public long getTimestamp() {

    return timestamp;
  }

  /**
   * @return the origin
   */
  @Override
  public Origin getOrigin() {

    return origin;
  }
}
