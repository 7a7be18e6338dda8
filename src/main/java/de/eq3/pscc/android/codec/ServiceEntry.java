package de.eq3.pscc.android.codec;

/**
 * Describes a network service
 */
public class ServiceEntry {

  /**
   * Service protocol.
   */
  final private int protocol;

  /**
   * Port of the service.
   */
  final private int port;

  public ServiceEntry(final int protocol, final int port) {
    this.protocol = protocol;
    this.port = port;
  }


  public int getProtocol() {
    return this.protocol;
  }

  public int getPort() {
    return this.port;
  }

}
