package de.eq3.pscc.android.widgets.setup;

import de.eq3.pscc.android.data.cache.settings.AccessPoint;
import de.eq3.pscc.android.data.model.groups.MetaGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;

/**
 * ViewModel for SetupData
 *
 * @param <ItemType>
 *     Generic Type of item list
 */
public class SetupModel<ItemType extends SetupItem> extends Observable {

    /**
     * Current List of Available home installations - to be displayed
     */
    private List<AccessPoint> availableInstallations = new LinkedList<>();
    /**
     * Currently available MetaGroups - to be displayed
     */
    private List<MetaGroup> metaGroups = new LinkedList<>();
    /**
     * Currently available items - to be displayed
     */
    private List<ItemType> items = new ArrayList<>();
    /**
     * Currently selected installationId
     */
    private String installationId;
    /**
     * Currently selected groupid
     */
    private String metaGroupId;
    /**
     * Currently selected item
     */
    private ItemType selectedItem;

    SetupModel() {
        super();
    }

    /**
     * Observable only delivers to observers after setChanged(), so both calls are needed. The
     * SetupEvent argument tells observers which part of the model changed.
     */
    private void notifyChange(SetupEvent setupEvent) {
        setChanged();
        notifyObservers(setupEvent);
    }

    /**
     * gets all available installations
     *
     * @return available installations
     */
    List<AccessPoint> getAvailableInstallations() {
        return availableInstallations;
    }

    /**
     * getter for available meta groups
     *
     * @return List of meta groups
     */
    public List<MetaGroup> getMetaGroups() {
        return metaGroups;
    }

    /**
     * currently selected installation id
     *
     * @return installationid
     */
    String getInstallationId() {
        return installationId;
    }

    /**
     * current list of items
     *
     * @return item list
     */
    List<ItemType> getItems() {
        return items;
    }

    /**
     * currently selected group id
     *
     * @return groupID
     */
    public String getMetaGroupId() {
        return metaGroupId;
    }

    /**
     * currently selected item
     *
     * @return item
     */
    ItemType getSelectedItem() {
        return selectedItem;
    }

    /**
     * sets the currently available installations and notifies the observers of the change
     *
     * @param availableInstallations installations to be set
     */
    void setAvailableInstallations(List<AccessPoint> availableInstallations) {
        this.availableInstallations = availableInstallations;
        notifyChange(SetupEvent.AVAILABLE_INSTALLATIONS);
    }

    /**
     * sets the currently available meta groups and notifies observers
     *
     * @param metaGroups meta groups to set
     */
    public void setMetaGroups(List<MetaGroup> metaGroups) {
        this.metaGroups = metaGroups;
        notifyChange(SetupEvent.AVAILABLE_METAGROUPS);
    }

    /**
     * selects an installation. Deletes current meta group list and item list (recursively down)
     *
     * @param installationId installation to select
     */
    public void selectInstallation(String installationId) {
        // Selecting an installation resets everything below it: meta groups, the selected group,
        // the selected item and the items. clear() empties the stored list instance in place, so a
        // list passed to setMetaGroups or setItems, or taken from a getter, is emptied too.
        this.installationId = installationId;
        metaGroups.clear();
        metaGroupId = null;
        selectedItem = null;
        items.clear();

        notifyChange(SetupEvent.SELECTED_INSTALLATION);
    }

    /**
     * sets the current item list and notifies observers of change
     *
     * @param items the list to be set
     */
    void setItems(List<ItemType> items) {
        this.items = items;
        notifyChange(SetupEvent.ITEMS);
    }

    /**
     * sets which item was selected
     *
     * @param selectedItem  the selected item
     */
    void setSelectedItem(ItemType selectedItem) {
        // Unlike the other setters, this one does not notify observers.
        this.selectedItem = selectedItem;
    }

    /**
     * sets meta group selected and notifies observers of the change
     *
     * @param metaGroupId the groupId to be set
     */
    public void selectMetaGroup(String metaGroupId) {
        // Resets only the levels below the meta group. The installation and the meta group list
        // stay as they are.
        this.metaGroupId = metaGroupId;
        selectedItem = null;
        items.clear();

        notifyChange(SetupEvent.SELECTED_META_GROUP);
    }

    public enum SetupEvent {
        AVAILABLE_INSTALLATIONS, SELECTED_INSTALLATION, AVAILABLE_METAGROUPS, SELECTED_META_GROUP, ITEMS;

    }

}
