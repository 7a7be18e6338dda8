/*
 * Parses a comma-separated "name,unit,type[,n]" descriptor whose type picks a value's byte layout
 * in TlvCodec.
 */
package de.eq3.pscc.android.codec;

public class ValueDescriptor {
    public enum DataType {UINT8, UINT16, UINT32, BOOL, STRING, STRINGENC}
    private DataType type;
    private String name;
    private String unit;

    public ValueDescriptor(String format) {
        String[] vdParts = format.split(",");
        name = vdParts[0];
        unit = vdParts[1];
        // The type is matched case-insensitively, so "uint16" gives UINT16; a fourth part must
        // parse as an int or NumberFormatException is thrown.
        type = DataType.valueOf(vdParts[2].toUpperCase());
        if (vdParts.length >= 4) {
            Integer.parseInt(vdParts[3]);
        }
    }

    public DataType getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public String getName() {
        return name;
    }

}
