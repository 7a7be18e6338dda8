/*
 * Stand-in for the ZBar library's net.sourceforge.zbar.Symbol (ZBar is not served by any registry
 * here): one decoded code. Only the members the app calls.
 */
package net.sourceforge.zbar;

public class Symbol {
    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
