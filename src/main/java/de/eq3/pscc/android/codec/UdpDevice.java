/*
 * Holds everything learned about one discovered device while DeviceFinderTask runs its request
 * chain: identity from the identify reply, how the device can be reached, both IP configurations,
 * the parameter descriptors and the current values. Equality and hashing use only the serial
 * number, ordering uses type then serial, and toString prints a readable dump.
 */
package de.eq3.pscc.android.codec;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;

class UdpDevice implements Comparable<UdpDevice> {

  /**
   * Reachability flags; sendRequest checks broadcast before multicast when it does not send
   * straight to the device.
   */
  private boolean broadcast = false;
  private boolean multicast = false;

  private IpConfiguration ipConfiguration;
  private RuntimeIpConfiguration runtimeIpConfiguration;

  private List<ServiceEntry> services;

  private String networkInterface;
  private byte testStatus = (byte) -1;
  private String version;
  private String serialNumber;
  private String deviceType;

  /**
   * Source address of the accepted identify reply, the last fallback target for requests.
   */
  private InetAddress identifiedFrom;

  /**
   * Raw AES key bytes decoded from the task's hex key.
   */
  private byte[] configBytes;

  /**
   * Descriptors keyed by their unit field, which the codec uses to encode and decode values.
   */
  private Map<String, ValueDescriptor> configParameters;
  /**
   * Decoded values keyed the same way, with the new SSID and password added by the task.
   */
  private Map<String, Object> configValues;

  public UdpDevice() {
  }

  public void setVersion(final String version) {
    this.version = version;

  }

  @Override
  public int compareTo(final UdpDevice o) {
    // A null argument makes this device sort before it.
    if (o == null) {
      return -1;
    }

    // Both devices need type and serial set, or this throws NullPointerException.
    int value = this.deviceType.compareTo(o.getDeviceType());
    if (value != 0) {
      return value;
    }

    value = this.serialNumber.compareTo(o.getSerialNumber());
    return value;
  }

  public byte[] getConfigBytes() {
    return this.configBytes;
  }

  public Map<String, Object> getConfigValues() {
    return this.configValues;
  }

  public Map<String, ValueDescriptor> getConfigParameters() {
    return this.configParameters;
  }

  public InetAddress getIdentifiedFrom() {
    return this.identifiedFrom;
  }

  @Override
  public boolean equals(final Object obj) {

    if (obj == this) {
      return true;
    }

    if (obj instanceof UdpDevice) {
      final UdpDevice that = (UdpDevice) obj;

      // Matching serials count as equal whatever the type. As a side effect, an "ANY" interface on
      // one side takes the other side's value, which also raises that side's broadcast or
      // multicast flag through setNetworkInterface.
      if (this.serialNumber.equals(that.serialNumber)) {
        if ("ANY".equals(this.networkInterface)) {
          this.setNetworkInterface(that.networkInterface);
        } else if ("ANY".equals(that.networkInterface)) {
          that.setNetworkInterface(this.networkInterface);
        }
        return true;
      }
    }

    return false;
  }

  public IpConfiguration getIpConfiguration() {
    return this.ipConfiguration;
  }

  public RuntimeIpConfiguration getRuntimeIpConfiguration() {
    return this.runtimeIpConfiguration;
  }

  public String getSerialNumber() {
    return this.serialNumber;
  }

  @Override
  public int hashCode() {
    // Uses only the serial number, matching equals; an unset serial throws NullPointerException.
    return this.serialNumber.hashCode();
  }

  public String getDeviceType() {
    return this.deviceType;
  }

  public boolean isBroadcast() {
    return this.broadcast;
  }

  public boolean isMulticast() {
    return this.multicast;
  }

  public void setConfigBytes(final byte[] configBytes) {
    this.configBytes = configBytes;
  }

  public void setConfigValues(final Map<String, Object> configActual) {
    this.configValues = configActual;
  }

  public void setConfigParameters(final Map<String, ValueDescriptor> valueDescriptors) {
    this.configParameters = valueDescriptors;
  }

  public void setIdentifiedFrom(final InetAddress inetAddress) {
    this.identifiedFrom = inetAddress;
  }

  public void setIpConfiguration(final IpConfiguration ipConfiguration) {
    this.ipConfiguration = ipConfiguration;
  }

  public void setNetworkInterface(final String networkInterface) {
    this.networkInterface = networkInterface;
    // Only ever turns a flag on: "ANY" sets broadcast, and any other value, null included, sets
    // multicast. Neither flag is cleared here.
    if ("ANY".equals(networkInterface)) {
      this.broadcast = true;
    } else {
      this.multicast = true;
    }

  }

  public void setBroadcast(final boolean broadcast) {
    this.broadcast = broadcast;
  }

  public void setMulticast(final boolean multicast) {
    this.multicast = multicast;
  }

  public void setSameSubnet(final boolean checkSubnet) {

  }

  public void setRuntimeIpConfiguration(final RuntimeIpConfiguration runtimeIpConfiguration) {
    this.runtimeIpConfiguration = runtimeIpConfiguration;
  }

  public void setSerialNumber(final String serialNumber) {
    this.serialNumber = serialNumber;
  }

  public void setServices(final List<ServiceEntry> serviceEntries) {
    this.services = serviceEntries;
  }

  public void setDeviceType(final String deviceType) {
    this.deviceType = deviceType;
  }

  public void setEncrypted(final boolean b) {
  }

  public void setTestStatus(final byte b) {
  }

  @Override
  public String toString() {
    final StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("===========================\n");
    stringBuilder.append("UdpDevice\n");
    stringBuilder.append("---------------------------\n");
    stringBuilder.append("Serial Number:       ");
    stringBuilder.append(this.serialNumber);
    stringBuilder.append("\n");
    stringBuilder.append("Device Type:         ");
    stringBuilder.append(this.deviceType);
    stringBuilder.append("\n");
    stringBuilder.append("Networkinterface:    ");
    stringBuilder.append(this.networkInterface);
    stringBuilder.append("\n");
    stringBuilder.append("Version:             ");
    stringBuilder.append(this.version);
    stringBuilder.append("\n");
    stringBuilder.append("Teststatus:          ");
    stringBuilder.append(this.testStatus);
    stringBuilder.append("\n");
    stringBuilder.append("Identify from:       ");
    stringBuilder.append(this.identifiedFrom);
    stringBuilder.append("\n");
    stringBuilder.append("Reachable by:        ");
    // Both reachability flags can be listed together.
    if (this.broadcast) {
      stringBuilder.append("Broadcast ");
    }
    if (this.multicast) {
      stringBuilder.append("Multicast ");
    }
    stringBuilder.append("\n");

    if (this.services != null) {
      for (final ServiceEntry service : this.services) {
        stringBuilder.append("Service Protocol:    ");
        stringBuilder.append(service.getProtocol());
        stringBuilder.append("\n");
        stringBuilder.append("Port:                ");
        stringBuilder.append(service.getPort());
        stringBuilder.append("\n");
      }
    }

    // The runtime configuration is printed before the stored one.
    if (this.runtimeIpConfiguration != null) {
      stringBuilder.append(this.runtimeIpConfiguration);
    }
    if (this.ipConfiguration != null) {
      stringBuilder.append(this.ipConfiguration);
    }

    stringBuilder.append("===========================\n");

    return stringBuilder.toString();
  }

}
