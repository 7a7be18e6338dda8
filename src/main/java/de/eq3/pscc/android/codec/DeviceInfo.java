package de.eq3.pscc.android.codec;

/**
 * Parses a device info record: a version byte, session id and sequence when version >= 2, two terminated
 * strings, three single bytes, then the remaining bytes as payload.
 */
public class DeviceInfo {
    private byte version;
    private int sessionId;
    private byte sequence;
    private String deviceType;

    private String serialNumber;
    private byte[] payload;
    private byte status;

    /**
     * Input that ends before the status byte raises an IndexOutOfBoundsException from the array
     * reads.
     */
    public DeviceInfo(byte[] data) throws IndexOutOfBoundsException {
        int offset;

        // version byte
        version = data[0];
        // The version byte is signed, so values 0x80 and above are negative and take the version 1
        // branch, leaving sessionId and sequence at 0.
        if (version >= 2) {
            sessionId = ByteUtils.readUnsigned(data, 1 , 3);
            offset = 5;
            sequence = data[4];
        } else {
            offset = 1;
        }

        // device type
        deviceType = ByteUtils.readCString(data, offset);
        // The +1 skips the string's terminator. For example, type "ABC" read at offset 5 puts the
        // serial number at offset 9.
        offset += deviceType.length() + 1;

        // serial number
        serialNumber = ByteUtils.readCString(data, offset);
        offset += serialNumber.length() + 1;

        // two bytes that are read but not stored
        byte next = data[offset++];
        // The two bytes are consumed only so that the status byte lands at the right offset.
        byte next2 = data[offset++];
        status = data[offset++];

        // rest of data
        payload = ByteUtils.copyFrom(data, offset);
    }

    public String getDeviceType() {
        return deviceType;
    }

    public byte[] getPayload() {
        return payload;
    }

    public byte getVersion() {
        return version;
    }

    public byte getStatus() {
        return status;
    }

    public byte getSequence() {
        return sequence;
    }

    public int getSessionId() {
        return sessionId;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    @Override
    public String toString() {
        return "Serial Number:" + serialNumber + " Device Type:" + deviceType;
    }


}
