/*
 * Rule item that points to one channel of one device and carries a sub category. Equality adds
 * channel index and device id to the base type and category check, and hashCode mixes the same
 * fields in the same order; subCategory plays no part in either.
 */
package de.eq3.pscc.android.data.model.rule.item;

import de.eq3.cbcs.platform.api.dto.model.rule.item.IDeviceChannelRuleItem;

public class DeviceChannelRuleItem extends AbstractRuleItem implements IDeviceChannelRuleItem {

    private int channelIndex;
    private String deviceId;
    private String subCategory;

    @Override
    public boolean equals(final Object o) {

        if (this == o) {

            return true;
        }

        if ( !(o instanceof DeviceChannelRuleItem) ) {

            return false;
        }
        // Runs after this class's own instanceof test, so the type and category comparison only
        // happens once both objects are known to be DeviceChannelRuleItem.
        if ( !super.equals(o) ) {

            return false;
        }

        final DeviceChannelRuleItem that = (DeviceChannelRuleItem) o;

        if ( this.getChannelIndex() != that.getChannelIndex() ) {

            return false;
        }

        if ( getDeviceId() != null ? !getDeviceId().equals(that.getDeviceId()) : that.getDeviceId() != null ) {

            return false;
        }

        return true;
    }

    @Override
    public int getChannelIndex() {
        return channelIndex;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getSubCategory() {
        return subCategory;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + ( getDeviceId() != null ? getDeviceId().hashCode() : 0 );
        // Example: a base hash of 0, a null device id and channel 2 give 31*0+0=0, then 31*0+2=2.
        result = 31 * result + getChannelIndex();

        return result;
    }
}
