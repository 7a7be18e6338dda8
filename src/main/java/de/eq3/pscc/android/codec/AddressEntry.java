/*
 * Holds one local address as text; DeviceFinderTask resolves the first entry's address to compare
 * subnets with a found device.
 */
package de.eq3.pscc.android.codec;

class AddressEntry {

  private String address;

  public String getAddress() {
    return this.address;
  }

  public void setAddress(final String address) {
    this.address = address;
  }

  public void setLabel(final String label) {
  }

}
