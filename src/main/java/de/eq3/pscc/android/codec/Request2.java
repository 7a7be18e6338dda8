/*
 * Builds the byte form of one request. encode writes a plain frame, while the second constructor
 * first wraps a command and payload in an AES-encrypted body with a random prefix and block
 * alignment, sent as a Crypt command. DeviceFinderTask creates a new instance for every request,
 * each with the next sequence number.
 */
package de.eq3.pscc.android.codec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.SecureRandom;

import javax.crypto.Cipher;

class Request2 {

  private int sessionId;
  private byte sequence;
  private String serialNumber;
  private String deviceType;
  private Command command;
  private byte[] payload;

  public Request2(final int sessionId, final byte sequence, final String deviceType, final String serialNumber,
      final Command command, final byte[] payload) {
    this.sessionId = sessionId;
    this.sequence = sequence;
    this.serialNumber = serialNumber;
    this.deviceType = deviceType;
    this.command = command;
    this.payload = payload;
  }

  /**
   * Encodes this message into a byte array
   * 
   * @return The bytes in network order that contain the given value(s)
   */
  public byte[] encode() {
    final int protocolVersion = 0x02;

    // Frames over 2048 bytes overflow this buffer; only the part written is copied out.
    final ByteBuffer buffer = ByteBuffer.allocate(2048);
    buffer.put((byte) protocolVersion);
    // Writes the low three session bytes big-endian, e.g. 0x123456 as 12 34 56.
    for (int i = 2; i >= 0; i--) {
      buffer.put((byte) ((this.sessionId >> (i * 8)) & 0xFF));
    }
    buffer.put(this.sequence);
    // Strings use the platform default charset, and each ends with a NUL byte.
    buffer.put(this.deviceType.getBytes());
    buffer.put((byte) 0x00);
    buffer.put(this.serialNumber.getBytes());
    buffer.put((byte) 0x00);
    buffer.put(this.command.getCode());
    buffer.put(this.payload);

    final int length = buffer.position();
    ((Buffer) buffer).position(0);
    final byte[] data = new byte[length];
    buffer.get(data);
    return data;
  }

  /**
   * @return the deviceType
   */
  public String getDeviceType() {
    return this.deviceType;
  }

  /**
   * @return the command
   */
  public Command getCommand() {
    return this.command;
  }

  /**
   * @return the payload
   */
  public byte[] getPayload() {
    return this.payload;
  }

  /**
   * @return the serialNumber
   */
  public String getSerialNumber() {
    return this.serialNumber;
  }

  /**
   * The given command goes inside the ciphertext, and this request itself reports Crypt as its
   * command. The cipher must already be initialized with key and IV.
   */
  public Request2(final int sessionId, final byte sequence, final String deviceType, final String serialNumber,
      final Command command, final byte[] payload, final Cipher cipherEncrypt) {
    this.sessionId = sessionId;
    this.sequence = sequence;
    this.serialNumber = serialNumber;
    this.deviceType = deviceType;
    this.command = Command.Crypt;

    final SecureRandom rnd = new SecureRandom();
    final ByteBuffer buffer = ByteBuffer.allocate(2048);

    for (int i = 0; i < 16; i++) {
      buffer.put((byte) rnd.nextInt());
    }
    buffer.put("eQ-3__UDP-Crypt".getBytes());
    buffer.put((byte) 0x00);
    buffer.put(command.getCode());
    buffer.put(payload);
    // Pads with random bytes to a multiple of 16; with an empty inner payload, 16 + 15 + 1 + 1 =
    // 33 bytes grow to 48.
    while ((buffer.position() % 16) != 0) {
      buffer.put((byte) rnd.nextInt());
    }

    final int length = buffer.position();
    ((Buffer) buffer).position(0);
    final byte[] data = new byte[length];
    buffer.get(data);

    try {
      // If encryption fails, the payload stays null.
      this.payload = cipherEncrypt.doFinal(data);
    } catch (final Exception e) {
      e.printStackTrace();
    }
  }

}
