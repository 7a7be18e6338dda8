package de.eq3.cbcs.platform.api.dto.push.origin;

/**
 * How to read getId depends on getOriginType: it is a client, device or rule ID.
 */
public interface IOrigin {

    /**
     * @return the unique ID of this Origin (Client / Device / Rule)
     */
    String getId();

    /**
     * @return the originType
     */
    OriginType getOriginType();

}
