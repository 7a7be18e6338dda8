/*
 * Declares what a wizard host offers access authorization screens: group selectability, taking and
 * releasing a profile group's clients, assigning a device through a caller-supplied GroupService,
 * dismissable message dialogs, refresh and a selection limit.
 */
package de.eq3.pscc.android.ui.wizard.setup.access_authorization;

import android.content.DialogInterface;

import de.eq3.pscc.android.boilerplate.SelectionListener;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.groups.AccessAuthorizationProfileGroup;
import de.eq3.pscc.android.service.GroupService;

interface AccessAuthorizationWizardHost {

    boolean isGroupSelectable(String groupId);

    void releaseClients(AccessAuthorizationProfileGroup group);

    void showMessageDialog(String message, DialogInterface.OnDismissListener list);

    void takeClients(AccessAuthorizationProfileGroup group);

    String getDescription();

    /**
     * The outcome of the assignment is reported to the given SelectionListener.
     */
    void assignDevice(String groupId, Device device,
                      GroupService groupService, SelectionListener selectionListener);

    void refresh();

    int getSelectionLimit();

}
