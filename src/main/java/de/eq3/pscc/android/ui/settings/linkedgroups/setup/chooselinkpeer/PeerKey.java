/*
 * Value key made of a name and an index: two keys are equal when both fields match, and hashCode
 * combines the same two fields, so instances work as keys in hash maps and sets.
 */
package de.eq3.pscc.android.ui.settings.linkedgroups.setup.chooselinkpeer;

public class PeerKey {

    private final String name;
    private final int index;

    public PeerKey(String name, int index) {
        this.name = name;
        this.index = index;
    }

    private int getIndex() {
        return index;
    }

    private String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PeerKey)) return false;
        PeerKey peerKey = (PeerKey) o;
        return getIndex() == peerKey.getIndex() && getName().equals(peerKey.getName());
    }

    @Override
    public int hashCode() {
        // name must not be null. For name "a" (hash 97) and index 2: 97 * 31 + 2 = 3009.
        int result = getName().hashCode();
        result = 31 * result + getIndex();
        return result;
    }
}
