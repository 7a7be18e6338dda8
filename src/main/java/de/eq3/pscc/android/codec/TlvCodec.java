/*
 * Serializes a map of numeric tokens to typed values into a byte message and reads one back,
 * taking each token's type from its ValueDescriptor. A record is the token as 2 big-endian bytes,
 * then the value bytes, then the separator -3 (0xFD); 0xFD and the escape byte 0xFC inside the
 * data are escaped. encode sorts the tokens and skips any without a descriptor; decode splits
 * records with splitRecords, then consumes each record from the front with takeBytes.
 */
package de.eq3.pscc.android.codec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TlvCodec {
    public static final byte MB_RS_SEPARATOR = -3;
    public static final byte MB_RS_ESCAPE = -4;

    /**
     * A byte equal to 0xFD or 0xFC is written as 0xFC followed by that byte with its top bit
     * cleared, so 0xFD becomes 0xFC 0x7D.
     */
    private static void escapeInto(List<Byte> bytes, byte[] data) {
        for (int idx = 0; idx < data.length; idx++) {
            if (data[idx] == MB_RS_SEPARATOR ||
                    data[idx] == MB_RS_ESCAPE) {
                bytes.add(MB_RS_ESCAPE);
                bytes.add((byte) (0x7f & data[idx]));
            } else {
                bytes.add(data[idx]);
            }
        }
    }

    /**
     * Reverses escapeInto: after 0xFC the next byte gets its top bit set again, turning 0x7D back
     * into 0xFD. Bytes after the last separator are not returned as a record.
     */
    private static List<List<Byte>> splitRecords(List<Byte> bytes){
        List<Byte> current = new ArrayList<>();

        boolean escaped = false;
        List<List<Byte>> records = new ArrayList<>();

        for(Byte b : bytes){
            if(b == MB_RS_SEPARATOR){
                records.add(current);
                current = new ArrayList<>();
            } else if(b == MB_RS_ESCAPE) {
                escaped = true;
            } else {
                current.add((byte) (b | ((escaped ? 0x80 : 0x00))));
                escaped = false;
            }
        }
        return records;
    }

    public static byte[] encode(Map<String, ValueDescriptor> valueDescriptors, Map<String, Object> values) {
        List<Byte> byteMsg = new ArrayList<>();

        List<String> relTokens = new ArrayList<>(values.keySet());
        // Tokens sort as strings, so "10" is written before "9".
        Collections.sort(relTokens);

        for (String token : relTokens) {
            ValueDescriptor vd = valueDescriptors.get(token);

            if (vd != null) {
                // A token must be a decimal number; parseInt throws otherwise, and bits above the
                // low 2 bytes are dropped.
                escapeInto(byteMsg, ByteUtils.intToBytes(Integer.parseInt(token), 2));
                switch (vd.getType()) {
                    case UINT8:
                        escapeInto(byteMsg, ByteUtils.intToBytes((int) values.get(token), 1));
                        break;
                    case UINT16:
                        escapeInto(byteMsg, ByteUtils.intToBytes((int) values.get(token), 2));
                        break;
                    case UINT32:
                        // The value must be a Long here, while UINT8 and UINT16 values must be
                        // Integers for their casts.
                        escapeInto(byteMsg, ByteUtils.longToBytes((long) values.get(token), 4));
                        break;
                    case BOOL:
                        // BOOL writes 0 or 1 without escaping, since neither needs it; anything
                        // but Boolean.TRUE counts as false.
                        if (Boolean.TRUE.equals(values.get(token))) {
                            byteMsg.add((byte) 1);
                        } else {
                            byteMsg.add((byte) 0);
                        }
                        break;
                    case STRINGENC:
                    case STRING:
                        escapeInto(byteMsg, values.get(token).toString().getBytes());
                        byteMsg.add((byte) 0); // strings are 0 terminated
                        break;
                    default:
                        break;
                }
                byteMsg.add(MB_RS_SEPARATOR);
            }
        }
        byte[] res = new byte[byteMsg.size()];
        for (int i = 0; i < byteMsg.size(); i++) {
            res[i] = byteMsg.get(i);
        }
        return res;
    }

    public static Map<String, Object> decode(Map<String, ValueDescriptor> valueDescriptors, byte[] messageData) {
        Map<String, Object> result = new HashMap<>();

        List<Byte> messageDataList = new ArrayList<>();
        for (byte b : messageData) {
            messageDataList.add(b);
        }

        List<List<Byte>> records = splitRecords(messageDataList);

        for (List<Byte> recordData : records)
        {
            byte[] binToken = new byte[2];
            // Each takeBytes call removes bytes from the front of the record, so the token must be
            // read before the value.
            takeBytes(recordData, binToken);

            String token = Integer.toString(ByteUtils.readUnsigned(binToken, 0, 2));
            ValueDescriptor vd = valueDescriptors.get(token);
            if (vd != null) {
                switch (vd.getType()) {
                    case UINT8:
                        byte[] vidx = new byte[1];
                        takeBytes(recordData, vidx);
                        // Unsigned reads give Integer for UINT8 and UINT16 and Long for UINT32,
                        // the types encode casts to.
                        result.put(token, ByteUtils.readUnsigned(vidx, 0, 1));
                        break;
                    case UINT16:
                        byte[] vbigidx = new byte[2];
                        takeBytes(recordData, vbigidx);
                        result.put(token, ByteUtils.readUnsigned(vbigidx, 0, 2));
                        break;
                    case UINT32:
                        byte[] vuintidx = new byte[4];
                        takeBytes(recordData, vuintidx);
                        result.put(token, ByteUtils.readUnsignedLong(vuintidx, 0, 4));
                        break;
                    case BOOL:
                        int valbyte = takeByte(recordData);
                        result.put(token, valbyte != 0);
                        break;
                    case STRING:
                    case STRINGENC:
                        // The string length is the position of the first 0 byte left in the record
                        // after the token; the terminator itself stays unread.
                        byte[] bytestring = new byte[recordData.indexOf((byte) 0)];
                        takeBytes(recordData, bytestring);
                        result.put(token, new String(bytestring));
                        break;
                    default:
                        break;
                }
            }
        }
        return result;
    }

    private static byte takeByte(List<Byte> bytes) {
        byte res = bytes.get(0);
        bytes.remove(0);
        return res;
    }

    private static void takeBytes(List<Byte> messageData, byte[] bytes) {
        for (int idx = 0; idx < bytes.length; idx++) {
            bytes[idx] = takeByte(messageData);
        }
    }
}
