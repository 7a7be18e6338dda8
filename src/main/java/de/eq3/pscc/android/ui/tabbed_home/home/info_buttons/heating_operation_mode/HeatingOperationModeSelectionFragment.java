/*
 * Shows the three heating operation modes (automatic, eco, vacation) as buttons inside a
 * HeatingOperationModeDialog and writes the user's choice back to that dialog. A click goes
 * through a select method, which ignores the mode already chosen and, for eco, checks the cached
 * heating groups. It then calls applyMode to set the dialog's mode and rebuild its pager, and
 * updateButtons re-reads the mode from the dialog to refresh the buttons, label colours and
 * message texts. onCreateView must run before any click, because it captures the host activity
 * that the eco check and the hint dialog use.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.info_buttons.heating_operation_mode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.common.AbsenceMode;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport;

import java.util.Calendar;
import java.util.Iterator;

public class HeatingOperationModeSelectionFragment extends HMIPBaseFragment {
   ImageButton ecoButton;
   TextView ecoText;
   ImageButton automaticButton;
   TextView automaticText;
   ImageButton vacationButton;
   TextView vacationText;
   TextView messageText;
   TextView hintText;
   /**
    * Set to true by each applied mode change and reset to false whenever the view is created, so
    * it reports the changes made since the last onCreateView.
    */
   private Boolean modeChanged = Boolean.FALSE;
   private BaseHomeActivity homeActivity;
   private HeatingOperationModeDialog dialog;
   /**
    * Local copy of the dialog's mode. The select methods compare against it to skip the mode
    * already chosen, and updateButtons refreshes it from the dialog.
    */
   private HomeFragmentSupport.ClimateMode operationMode;
   private AbsenceMode absenceType;
   private Calendar ecoEndTime;
   private Calendar vacationEndTime;

   public HeatingOperationModeSelectionFragment() {
   }

   /**
    * Copies the dialog's state once. Only the operation mode is later re-read from the dialog; the
    * absence type and end times keep these values for the messages.
    */
   public HeatingOperationModeSelectionFragment(HeatingOperationModeDialog dialog) {
      this.dialog = dialog;
      this.operationMode = dialog.getOperationMode();
      this.absenceType = dialog.getAbsenceType();
      dialog.getSelectedDuration();
      this.ecoEndTime = dialog.getEcoEndTime();
      this.vacationEndTime = dialog.getVacationEndTime();
   }

   // Eco mode is only available if at least one heating group allows it.
   private boolean hasEcoAllowedGroup() {
      Iterator iterator = this.homeActivity.getCache().getHeatingGroups().iterator();

      // Returns true at the first group that allows eco and false once the groups run out, so an
      // empty group list means no eco.
      do {
         if(!iterator.hasNext()) {
            return false;
         }
      } while(!((HeatingGroup)iterator.next()).isEcoAllowed());

      return true;
   }

   private void onVacationClicked(View view) {
      this.selectVacation();
   }

   private void onEcoClicked(View view) {
      this.selectEco();
   }

   private void onAutomaticClicked(View view) {
      this.selectAutomatic();
   }

   /**
    * Picks a message from the operation mode together with the current absence type, and a hint
    * per mode. For any other mode both texts stay empty.
    */
   private void updateMessages() {
      String hint = "";
      String message = "";
      switch(this.operationMode) {
      case AUTOMATIC:
         AbsenceMode currentAbsence = this.absenceType;
         // Being not absent or in party mode counts as already running automatic. Any other
         // absence gets the text that offers to activate automatic mode.
         if(currentAbsence == AbsenceMode.NOT_ABSENT || currentAbsence == AbsenceMode.PARTY) {
            message = this.getResources().getString(R.string.heating_operation_mode_message_automatic);
         } else {
            message = this.getResources().getString(R.string.heating_operation_mode_message_automatic_activate);
         }

         hint = this.getResources().getString(R.string.heating_operation_mode_automatic_hint);
         break;
      case VACATION:
         // Only an active vacation shows its end time, formatted relative to now; otherwise the
         // text offers activation.
         if(this.absenceType == AbsenceMode.VACATION) {
            message = this.getResources().getString(R.string.heating_operation_mode_message_vacation_date, DateFormats.formatRelativeDateTime(this.getHostActivity(), this.vacationEndTime));
         } else {
            message = this.getResources().getString(R.string.heating_operation_mode_message_vacation_activate);
         }

         hint = this.getResources().getString(R.string.heating_operation_mode_vacation_hint);
         break;
      case ECO:
         BaseHomeActivity hostActivity;
         // A permanent eco absence has no end time to show, a period absence shows ecoEndTime
         // relative to now, and any other absence gets the activation text.
         switch(this.absenceType) {
         case PERMANENT:
            message = this.getResources().getString(R.string.heating_operation_mode_message_eco_permanent);
            break;
         case PERIOD:
            hostActivity = this.getHostActivity();
            Calendar endTime = this.ecoEndTime;
            message = this.getResources().getString(R.string.heating_operation_mode_message_eco_date, DateFormats.formatRelativeDateTime(hostActivity, endTime));
            break;
         default:
            message = getResources().getString(R.string.heating_operation_mode_message_eco_activate);
         }

         hint = this.getResources().getString(R.string.heating_operation_mode_eco_hint);
         break;
      default:
         hint = "";
         break;
      }

      this.messageText.setText(message);
      this.hintText.setText(hint);
   }

   /**
    * Without a dialog nothing is stored and no change is flagged. The pager is rebuilt after the
    * mode is set, so its pages follow the new mode.
    */
   private void applyMode(HomeFragmentSupport.ClimateMode mode) {
      HeatingOperationModeDialog currentDialog = this.dialog;
      if(currentDialog != null) {
         currentDialog.setOperationMode(mode);
         this.dialog.setupPager();
         this.modeChanged = Boolean.TRUE;
      }
   }

   /**
    * Shown instead of switching when no heating group allows eco mode.
    */
   private void showEcoUnavailableHint() {
      SimpleHintDialogFragment fragment = SimpleHintDialogFragment.create(this.homeActivity.getString(R.string.hint), this.homeActivity.getString(R.string.no_eco_mode_for_floor_heating_message_tabbed_home));
      fragment.show(this.homeActivity.getSupportFragmentManager(), fragment.getTag());
   }

   private void updateButtons() {
      // The mode is re-read from the dialog, so the buttons show the dialog's state rather than
      // this fragment's copy. Without a dialog there is no state to show.
      if(this.dialog == null) {
         return;
      }
      this.operationMode = this.dialog.getOperationMode();
      this.automaticButton.setSelected(this.operationMode == HomeFragmentSupport.ClimateMode.AUTOMATIC);
      this.ecoButton.setSelected(this.operationMode == HomeFragmentSupport.ClimateMode.ECO);
      this.vacationButton.setSelected(this.operationMode == HomeFragmentSupport.ClimateMode.VACATION);
      // The selected mode's label uses secondary_2 and the other two use secondary, matching the
      // selected state of the buttons.
      this.automaticText.setTextColor(this.operationMode == HomeFragmentSupport.ClimateMode.AUTOMATIC
            ? this.getResources().getColor(R.color.secondary_2)
            : this.getResources().getColor(R.color.secondary));
      this.ecoText.setTextColor(this.operationMode == HomeFragmentSupport.ClimateMode.ECO
            ? this.getResources().getColor(R.color.secondary_2)
            : this.getResources().getColor(R.color.secondary));
      this.vacationText.setTextColor(this.operationMode == HomeFragmentSupport.ClimateMode.VACATION
            ? this.getResources().getColor(R.color.secondary_2)
            : this.getResources().getColor(R.color.secondary));
      this.updateMessages();
   }

   public Boolean isModeChanged() {
      return this.modeChanged;
   }

   /**
    * Choosing the current mode again does nothing, so applyMode and the pager rebuild run only on
    * a real change. The eco and vacation paths use the same guard.
    */
   void selectAutomatic() {
      if(this.operationMode != HomeFragmentSupport.ClimateMode.AUTOMATIC) {
         this.applyMode(HomeFragmentSupport.ClimateMode.AUTOMATIC);
         this.updateButtons();
      }
   }

   void selectEco() {
      if(this.operationMode != HomeFragmentSupport.ClimateMode.ECO) {
         // When no group allows eco, the mode stays unchanged and only the hint dialog appears.
         if(this.hasEcoAllowedGroup()) {
            this.applyMode(HomeFragmentSupport.ClimateMode.ECO);
            this.updateButtons();
         } else {
            this.showEcoUnavailableHint();
         }
      }
   }

   void selectVacation() {
      if(this.operationMode != HomeFragmentSupport.ClimateMode.VACATION) {
         this.applyMode(HomeFragmentSupport.ClimateMode.VACATION);
         this.updateButtons();
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = this.inflateLayout(R.layout.dialog_heating_operation_mode_selection, inflater, container);
      this.ecoButton = (ImageButton) view.findViewById(R.id.dialog_heating_operation_mode_eco_button);
      this.ecoText = (TextView) view.findViewById(R.id.dialog_heating_operation_mode_eco_text);
      this.automaticButton = (ImageButton) view.findViewById(R.id.dialog_heating_operation_mode_automatic_button);
      this.automaticText = (TextView) view.findViewById(R.id.dialog_heating_operation_mode_automatic_text);
      this.vacationButton = (ImageButton) view.findViewById(R.id.dialog_heating_operation_mode_vacation_button);
      this.vacationText = (TextView) view.findViewById(R.id.dialog_heating_operation_mode_vacation_text);
      this.messageText = (TextView) view.findViewById(R.id.dialog_heating_operation_mode_message);
      this.hintText = (TextView) view.findViewById(R.id.dialog_heating_operation_mode_hint);
      this.vacationButton.setOnClickListener(v -> this.onVacationClicked(v));
      this.ecoButton.setOnClickListener(v -> this.onEcoClicked(v));
      this.automaticButton.setOnClickListener(v -> this.onAutomaticClicked(v));
      // Reset on each view creation, so a recreated view starts with no recorded change.
      this.modeChanged = Boolean.FALSE;
      // Captured here rather than in the constructor. hasEcoAllowedGroup and
      // showEcoUnavailableHint dereference it, so they need the view to exist.
      this.homeActivity = this.getHostActivity();
      return view;
   }

   @Override
   public void onStart() {
      super.onStart();
      // Brings the buttons and texts in line with the dialog's current mode each time the fragment
      // starts.
      this.updateButtons();
   }
}
