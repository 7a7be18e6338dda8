/*
 * Parses a device's stored IP settings from a fixed binary layout: five 4-byte IPv4 addresses at
 * offsets 0 to 16, two flag bytes, a length byte, and a NUL-terminated DNS name from offset 23.
 * DeviceFinderTask builds it from a GetConfig reply, and toString prints every field.
 */
package de.eq3.pscc.android.codec;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class IpConfiguration {

  private InetAddress ipAddress;
  private InetAddress gateway;
  private InetAddress netmask;
  private InetAddress primaryDns;
  private InetAddress secondaryDns;
  private boolean usesDhcp;
  private boolean usesAutoIp;
  private boolean usesEncryption;
  private boolean defaultEncryption;
  private int dnsNameMaxLength;
  private String dnsName;

  /**
   * Arrays shorter than 23 bytes throw IndexOutOfBoundsException, at the latest when bytes 20 to
   * 22 are read.
   */
  public IpConfiguration(final byte[] data) throws UnknownHostException, IndexOutOfBoundsException {
    this.ipAddress = InetAddress.getByAddress(ByteUtils.copyRange(data, 0x00, 4));
    this.gateway = InetAddress.getByAddress(ByteUtils.copyRange(data, 0x04, 4));
    this.netmask = InetAddress.getByAddress(ByteUtils.copyRange(data, 0x08, 4));
    this.primaryDns = InetAddress.getByAddress(ByteUtils.copyRange(data, 0x0C, 4));
    this.secondaryDns = InetAddress.getByAddress(ByteUtils.copyRange(data, 0x10, 4));

    final byte flags = data[0x14];
    // Bit 0 of byte 20 means DHCP and bit 1 means AutoIP; for example, 0x03 sets both.
    this.usesDhcp = (flags & 0x01) != 0;
    this.usesAutoIp = (flags & 0x02) != 0;

    final byte flags2 = data[0x15];
    this.usesEncryption = (flags2 & 0x01) != 0;
    // This bit is inverted: default encryption is true when bit 1 is clear. So 0x01 gives
    // encryption on with default true, and 0x03 gives encryption on with default false.
    this.defaultEncryption = (flags2 & 0x02) == 0;

    // Read as a signed byte, so values above 127 come out negative.
    this.dnsNameMaxLength = data[0x16];
    this.dnsName = ByteUtils.readCString(data, 0x17);
  }

  @Override
  public String toString() {
    return "IP Configuration\n---------------------------\nIP Address:          " + this.ipAddress
        + "\nNetmask:             " + this.netmask + "\nDefault Gateway:     " + this.gateway
        + "\nPrimary DNS:         " + this.primaryDns + "\nSecondary DNS:       " + this.secondaryDns
        + "\nUses DHCP:           " + this.usesDhcp + "\nUses AutoIP:         " + this.usesAutoIp
        + "\nUses Encryption:     " + this.usesEncryption + "\nDefault Encryption:  " + this.defaultEncryption
        + "\nDNS-Name max length: " + this.dnsNameMaxLength + "\nDNS-Name:            " + this.dnsName
        + "\n---------------------------\n";
  }


}
