/*
 * Collects the IPv4 addresses of every interface that is up and not loopback, in the order the
 * platform lists interfaces and their addresses, pairing each address with its interface name.
 */
package de.eq3.pscc.android.codec;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the IPv4 addresses of the phone's active network interfaces (loopback left out), each
 * labelled with its interface name.
 */
final class AddressSource {

  private AddressSource() {
  }

  static List<AddressEntry> getAddresses() throws SocketException {
    final List<AddressEntry> entries = new ArrayList<>();
    for (final NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
      // A down or loopback interface contributes nothing, so with no active network the returned
      // list is empty rather than null.
      if (!networkInterface.isUp() || networkInterface.isLoopback()) {
        continue;
      }
      for (final InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
        // IPv6 addresses are dropped; an interface with two IPv4 addresses yields two entries with
        // the same label.
        if (address instanceof Inet4Address) {
          final AddressEntry entry = new AddressEntry();
          entry.setAddress(address.getHostAddress());
          entry.setLabel(networkInterface.getName());
          entries.add(entry);
        }
      }
    }
    return entries;
  }
}
