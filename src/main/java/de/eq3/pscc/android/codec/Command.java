/*
 * Maps each device command to the one-byte opcode that Request2 writes after the two
 * NUL-terminated strings of a request; for an encrypted request this opcode goes inside the
 * ciphertext and Crypt's code is written outside.
 */
package de.eq3.pscc.android.codec;

public enum Command {
  Identify((byte) 0x49), GetConfig((byte) 0x63), SetConfig((byte) 0x43), GetNetworkAddress((byte) 0x6E), 
  Reboot((byte) 0x52), EnterBootloader((byte) 0x42), EnterApplication((byte) 0x41), InitUpdate((byte) 0x55), 
  WriteUpdate((byte) 0x57), GetTestStatus((byte) 0x74), SetTestStatus((byte) 0x54),
  Crypt((byte) 0x2A), FactoryReset((byte) 0x46), InitKeyExchange((byte) 0x4B), 
  KeyExchange((byte) 0x45), ProductionTest((byte) 0x50), GetDeviceSpecificConfigStructure(
      (byte) 0x73), GetDeviceSpecificConfig((byte) 0x64), SetDeviceSpecificConfig((byte) 0x44);

  private byte code;

  private Command(final byte code) {
    this.code = code;
  }

  /**
   * @return the code
   */
  public byte getCode() {
    return this.code;
  }

}
