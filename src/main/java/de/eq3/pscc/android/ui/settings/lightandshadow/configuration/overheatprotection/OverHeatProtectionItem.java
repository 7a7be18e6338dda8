/*
 * Holds one room's meta group together with what the creation dialog learned about it: the room's
 * existing over-heat protection rule group, and whether the room has a heating group and a shading
 * group.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.overheatprotection;

import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.data.model.groups.OverHeatProtectionRuleGroup;

class OverHeatProtectionItem
{
    private final MetaGroup metaGroup;

    /**
     * Stays null until showCreateDialog finds a rule group in the room, and a room only counts as
     * a creation candidate while this is still null.
     */
    private OverHeatProtectionRuleGroup ruleGroup;

    /**
     * Both flags start false and are changed only through the setters while the room's groups are
     * scanned.
     */
    private boolean shading = false;

    private boolean heating = false;

    OverHeatProtectionItem(MetaGroup mg)
    {
        this.metaGroup = mg;
    }

    public MetaGroup getMetaGroup()
    {
        return metaGroup;
    }

    public OverHeatProtectionRuleGroup getRuleGroup()
    {
        return ruleGroup;
    }

    public boolean isShading()
    {
        return shading;
    }

    public boolean isHeating()
    {
        return heating;
    }

    public void setRuleGroup(OverHeatProtectionRuleGroup ruleGroup)
    {
        this.ruleGroup = ruleGroup;
    }

    public void setShading(boolean shading)
    {
        this.shading = shading;
    }

    public void setHeating(boolean heating)
    {
        this.heating = heating;
    }

}
