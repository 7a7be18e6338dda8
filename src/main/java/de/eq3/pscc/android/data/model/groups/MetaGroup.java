package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.groups.IMetaGroup;
import de.eq3.pscc.android.data.model.Group;

import java.util.Set;

/**
 * A MetaGroup is a {@link Group}. It corresponds to the
 * {@link IMetaGroup}
 * data transfer object.
 */
public class MetaGroup extends Group implements IMetaGroup<ChannelIdentifier> {
    /**
     * configPending, incorrectPositioned and sabotage are wrappers, so their getters may return
     * null. Unboxing such a null throws.
     */
    private Boolean configPending;
    private String groupIcon;
    /**
     * This class has no setter for groups. getGroups returns null or the stored set itself, not a
     * copy.
     */
    private Set<String> groups;
    private Boolean incorrectPositioned;
    private Boolean sabotage;

    /**
     * {@inheritDoc}
     */
    @Override
    public String getGroupIcon() {
        return groupIcon;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Set<String> getGroups() {
        return groups;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Boolean isConfigPending() {
        return configPending;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Boolean isIncorrectPositioned() {
        return incorrectPositioned;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Boolean isSabotage() {
        return sabotage;
    }

    /**
     * Sets the icon of this group.
     * @param groupIcon the icon of this group.
     */
    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }
}
