/*
 * Parses the address settings a device is actually using from a GetNetworkAddress reply: IP,
 * gateway, netmask and two DNS servers, as five consecutive 4-byte IPv4 values. DeviceFinderTask
 * reads the IP and netmask to decide subnet membership and where later requests are sent.
 */
package de.eq3.pscc.android.codec;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class RuntimeIpConfiguration {

  private InetAddress ipAddress;
  private InetAddress gateway;
  private InetAddress netmask;
  private InetAddress primaryDns;
  private InetAddress secondaryDns;

  /**
   * Same first 20 bytes as the stored IP configuration, without flags or name; a shorter array
   * throws.
   */
  public RuntimeIpConfiguration(final byte[] data) throws UnknownHostException, IndexOutOfBoundsException {
    this.ipAddress = InetAddress.getByAddress(ByteUtils.copyRange(data, 0x00, 4));
    this.gateway = InetAddress.getByAddress(ByteUtils.copyRange(data, 0x04, 4));
    this.netmask = InetAddress.getByAddress(ByteUtils.copyRange(data, 0x08, 4));
    this.primaryDns = InetAddress.getByAddress(ByteUtils.copyRange(data, 0x0C, 4));
    this.secondaryDns = InetAddress.getByAddress(ByteUtils.copyRange(data, 0x10, 4));
  }

  public InetAddress getIpAddress() {
    return this.ipAddress;
  }

  public InetAddress getNetmask() {
    return this.netmask;
  }

  @Override
  public String toString() {
    return "---------------------------\nRuntime IP Configuration\n---------------------------\n"
        + "IP Address:          " + this.ipAddress + "\nNetmask:             " + this.netmask
        + "\nDefault Gateway:     " + this.gateway + "\nPrimary DNS:         " + this.primaryDns
        + "\nSecondary DNS:       " + this.secondaryDns + "\n---------------------------\n";
  }

}
