/*
 * Parses a 24-character uppercase hex address into a validity flag and a high/low split of a
 * 44-bit address part, where the split width depends on a 3-bit subtype. Parsing happens once in
 * the constructor, and the getters only return the stored results. Equality and hashing use the
 * raw string, so invalid addresses still compare by their text.
 */
package de.eq3.pscc.android.helper;

public class ParsedAddress {

        private final String address;
        private long highBits;
        private long lowBits;
        private boolean valid;

        public ParsedAddress(String address) {
            this.address = address;
            // Lowercase hex fails the pattern and yields an invalid address with both parts 0; a
            // null address throws NullPointerException here.
            if (address.length() != 24 || !address.matches("^[0-9A-F]{24}$")) {
                this.valid = false;
                return;
            }
            // Characters 2–3 are parsed as an unsigned value from 00 to FF.
            try {
                // subtype
                byte subtype = (byte) ((Integer.parseInt(address.substring(2, 4), 16) >> 2) & 0x7);
                // addrpart
                long addrpart = (Long.parseLong(address.substring(2, 16), 16) >> 6) & 0xFFFFFFFFFFFL;
                // low/high Bits
                switch (subtype) {
                    // The subtype is bits 2 to 4 of the byte in characters 2 and 3, e.g. "0C" =
                    // 12, and 12 >> 2 = 3 gives subtype 3. addrpart holds bits 6 to 49 of the
                    // 56-bit value from characters 2 to 15, so it excludes the subtype bits. Here
                    // the low 4 bits go to lowBits and the remaining 40 bits to highBits, e.g.
                    // addrpart 0x123 gives high 0x12 and low 0x3.
                    case 0: {
                        this.highBits = addrpart >> 4;
                        this.lowBits = addrpart & 0xFL;
                        this.valid = true;
                        break;
                    }
                    // Cases 1 to 6 widen lowBits to 7, 10, 14, 17, 20 and 24 bits, leaving 37, 34,
                    // 30, 27, 24 and 20 bits for highBits.
                    case 1: {
                        this.highBits = addrpart >> 7;
                        this.lowBits = addrpart & 0x7FL;
                        this.valid = true;
                        break;
                    }
                    case 2: {
                        this.highBits = addrpart >> 10;
                        this.lowBits = addrpart & 0x3FFL;
                        this.valid = true;
                        break;
                    }
                    case 3: {
                        this.highBits = addrpart >> 14;
                        this.lowBits = addrpart & 0x3FFFL;
                        this.valid = true;
                        break;
                    }
                    case 4: {
                        this.highBits = addrpart >> 17;
                        this.lowBits = addrpart & 0x1FFFFL;
                        this.valid = true;
                        break;
                    }
                    case 5: {
                        this.highBits = addrpart >> 20;
                        this.lowBits = addrpart & 0xFFFFFL;
                        this.valid = true;
                        break;
                    }
                    case 6: {
                        this.highBits = addrpart >> 24;
                        this.lowBits = addrpart & 0xFFFFFFL;
                        this.valid = true;
                        break;
                    }
                    // Only subtype 7 reaches here, since the mask limits the subtype to 0 to 7;
                    // both parts hold the whole addrpart, but the address is invalid.
                    default: {
                        this.highBits = addrpart;
                        this.lowBits = addrpart;
                        this.valid = false;
                        break;
                    }
                }
                // Remaining characters must parse as hex
                Long.parseLong(address.substring(14), 16);
            } catch (NumberFormatException e) {
                this.valid = false;
            }
        }

        public long getHighBits() {
            return this.highBits;
        }

        public long getLowBits() {
            return this.lowBits;
        }

        public boolean isValid() {
            return this.valid;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || ParsedAddress.class != object.getClass()){
                return false;
            }
            ParsedAddress address1 = (ParsedAddress) object;
            return this.address.equals(address1.address);
        }

        @Override
        public int hashCode() {
            return this.address.hashCode();
        }
}
