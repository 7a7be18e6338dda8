/*
 * Robolectric tests of the rule component editor's value step. editor builds a possible-item
 * response and an empty rule from JSON, opens ChooseRuleComponentActivity, hands it the
 * description, category and item, clicks the value row and waits for the fragment placed in the
 * value container. Each test then drives that fragment's widgets and reads the resulting condition
 * or action item, operator or label back from the activity. Every editor call opens a new
 * activity, and screen.recreate swaps the activity behind screen while host keeps the one from the
 * last editor call, so code after a recreate reads screen.get().
 */
package de.eq3.pscc.android.rules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.EnumSet;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.Operator;
import de.eq3.cbcs.platform.api.dto.model.rule.operand.TimeUnit2;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.rule.GetPossibleRuleItemResponse;
import de.eq3.pscc.android.data.model.rule.SimpleRule;
import de.eq3.pscc.android.data.model.rule.value.action.DoubleRuleActionItem;
import de.eq3.pscc.android.data.model.rule.value.action.DurationRuleActionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.AstroPeriodRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.DoubleRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.EnumerationRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.IntegerRuleConditionItem;
import de.eq3.pscc.android.deserializer.JsonMapperConfig;
import de.eq3.pscc.android.feature.support.RuleTextFormatter;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.settings.OnboardedApp;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.ChooseRuleComponentActivity;
import de.eq3.pscc.android.ui.simpleruleeditor.RuleItemKind;
import de.eq3.pscc.android.ui.simpleruleeditor.valuefragments.AstroPeriodValueFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.valuefragments.DoubleArcViewValueFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.valuefragments.DoubleNumberPickerValueFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.valuefragments.EmptyFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.valuefragments.IntegerArcViewValueFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.valuefragments.NumberInputValueFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.valuefragments.NumberPickerValueFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.valuefragments.RuleDimmerTimesDialog;
import de.eq3.pscc.android.view.CustomTimePicker;
import de.eq3.pscc.android.view.OpenArcView;

/** Which value editor a described range gets, how its values snap and scale, and which operators a trigger offers. */
@RunWith(RobolectricTestRunner.class)
public class RuleValuesTest extends OnboardedApp {

    /**
     * Reassigned by each editor call; recreate replaces the activity it controls.
     */
    private ActivityController<ChooseRuleComponentActivity> screen;
    /**
     * Not updated by screen.recreate, so it can point at a destroyed activity afterwards.
     */
    private ChooseRuleComponentActivity host;

    @Test
    public void rangesAndStepsPickTheEditor() throws Exception {
        // All three integer ranges use step 1 and differ only in span: 0..100 gets the arc, 0..150
        // a number picker and 0..1000 a text field; spans between these are not pinned.
        assertEquals(IntegerArcViewValueFragment.class, editor(RuleItemKind.TRIGGER, "humidity", range("INTEGER", 0, 100, 1)).getClass());
        assertEquals(NumberPickerValueFragment.class, editor(RuleItemKind.TRIGGER, "humidity", range("INTEGER", 0, 150, 1)).getClass());
        assertEquals(NumberInputValueFragment.class, editor(RuleItemKind.TRIGGER, "humidity", range("INTEGER", 0, 1000, 1)).getClass());
        // A double range of 5..30 in steps of 0.5 gets the double arc.
        assertEquals(DoubleArcViewValueFragment.class, editor(RuleItemKind.TRIGGER, "actualTemperature", range("DOUBLE", 5, 30, 0.5)).getClass());
        // a whole step leaves the picker's decimal wheel at "0" (it used to loop forever)
        Fragment picker = editor(RuleItemKind.TRIGGER, "actualTemperature", range("DOUBLE", 100, 400, 2));
        // 100..400 in steps of 2 is too wide for the arc and gets the two-wheel picker.
        assertEquals(DoubleNumberPickerValueFragment.class, picker.getClass());
        assertArrayEquals(new String[] {"0"}, ((NumberPicker) picker.getView().findViewById(R.id.numberpicker_decimals)).getDisplayedValues());

        Fragment input = editor(RuleItemKind.TRIGGER, "actualTemperature", range("DOUBLE", 0, 1000, 0.5));
        EditText text = input.getView().findViewById(R.id.text);
        // 1200 lies above the maximum 1000, so the field shows an error and the item keeps the
        // default 20.0 that range() puts in.
        text.setText("1200");
        assertNotNull(text.getError());
        assertEquals(20.0, ((DoubleRuleConditionItem) host.getConditionItem()).getValue(), 0);
        // A comma as decimal separator is accepted: "12,5" is stored as 12.5.
        text.setText("12,5");
        assertEquals(12.5, ((DoubleRuleConditionItem) host.getConditionItem()).getValue(), 0);
    }

    @Test
    public void arcValuesSnapToTheStepAndPercentsAreStoredAsFractions() throws Exception {
        // 150 is above the maximum 100 and is clamped to it.
        arc(editor(RuleItemKind.TRIGGER, "humidity", range("INTEGER", 0, 100, 5))).setValue(150);
        assertEquals(100, ((IntegerRuleConditionItem) host.getConditionItem()).getValue());
        // The same fragment is found again through its container; 37 lands on 35, a multiple of
        // the step 5.
        arc(host.getSupportFragmentManager().findFragmentById(R.id.scv_value_fragment_container)).setValue(37);
        assertEquals(35, ((IntegerRuleConditionItem) host.getConditionItem()).getValue());

        Fragment temperature = editor(RuleItemKind.TRIGGER, "actualTemperature", range("DOUBLE", 5, 30, 0.5));
        // 21.3 becomes 21.5, the nearest multiple of 0.5, which shows the value is not cut down to
        // 21.0.
        arc(temperature).setValue(21.3f);
        assertEquals(21.5, ((DoubleRuleConditionItem) host.getConditionItem()).getValue(), 0);
        // Only the first four characters are compared, so any unit text after the number does not
        // matter.
        assertEquals("21.5", ((TextView) temperature.getView().findViewById(R.id.simple_arcview_limit_TextView)).getText().toString().substring(0, 4));

        // For DOUBLE_PERCENT the arc works in percent: 42 snaps to 40 on the 5-percent step and is
        // stored as the fraction 0.4.
        arc(editor(RuleItemKind.TRIGGER, "dimLevel", range("DOUBLE_PERCENT", 0, 1, 0.05))).setValue(42);
        assertEquals(0.4, ((DoubleRuleConditionItem) host.getConditionItem()).getValue(), 1e-6);
        // For this action the arc value 7.5 is expected back as 0.75.
        arc(editor(RuleItemKind.ACTION, "analogOutputLevel", range("DOUBLE_PERCENT", 0, 1, 0.01))).setValue(7.5f);
        assertEquals(0.75, ((DoubleRuleActionItem) host.getActionItem()).getValue(), 1e-6);
    }

    @Test
    public void operatorsComeInFixedOrderWithEqualsPreferred() throws Exception {
        // Holds the description up to the opening of the compare-type list; each use closes it
        // with its own operators.
        String compare = "{\"valueType\":\"INTEGER\",\"defaultValue\":50,\"minimumValue\":0,\"maximumValue\":100,\"stepSize\":1,"
                + "\"possibleCompareTypes\":[";
        // The operators are given as GREATER, NO_CHECK, EQUALS, LESSER.
        editor(RuleItemKind.TRIGGER, "humidity", compare + "\"GREATER\",\"NO_CHECK\",\"EQUALS\",\"LESSER\"]}");
        Spinner operators = host.findViewById(R.id.scv_operator);
        assertEquals(Operator.EQUALS, host.getCompareType());
        // EQUALS is preselected and sits at position 2, so the spinner's own order puts two
        // operators before it.
        assertEquals(2, operators.getSelectedItemPosition());
        // Position 0 turns out to be NO_CHECK, which swaps the value editor for an EmptyFragment;
        // the swap happens later, hence the wait.
        operators.setSelection(0);
        Cloud.waitFor("no check", () -> host.getSupportFragmentManager().findFragmentById(R.id.scv_value_fragment_container) instanceof EmptyFragment);
        assertEquals(Operator.NO_CHECK, host.getCompareType());
        // INVISIBLE rather than GONE: the value label's space stays in the layout.
        assertEquals(View.INVISIBLE, host.findViewById(R.id.labelValeu).getVisibility());

        // With no EQUALS offered, LESSER is chosen over GREATER even though it is listed second.
        editor(RuleItemKind.TRIGGER, "humidity", compare + "\"GREATER\",\"LESSER\"]}");
        assertEquals(Operator.LESSER, host.getCompareType());
        editor(RuleItemKind.ACTION, "analogOutputLevel", range("DOUBLE_PERCENT", 0, 1, 0.05));
        // An action offers no operator, so its operator row is removed from the layout.
        assertEquals(View.GONE, host.findViewById(R.id.compareTypeLayout).getVisibility());
    }

    @Test
    public void anEnumerationOffersItsValuesByLabelWithTheDefaultChecked() throws Exception {
        // The enumeration lists OPEN, TILTED, CLOSED in that order and defaults to TILTED.
        Fragment radios = editor(RuleItemKind.TRIGGER, "windowState", "{\"valueType\":\"ENUMERATION\",\"defaultValue\":\"TILTED\","
                + "\"enumerationValues\":[\"OPEN\",\"TILTED\",\"CLOSED\"],\"possibleCompareTypes\":[\"EQUALS\"]}");
        RadioGroup group = radios.getView().findViewById(R.id.frag_srb_radioGroup);
        List<String> labels = new ArrayList<>();
        // Collects the button labels in the order they are shown.
        for (int i = 0; i < group.getChildCount(); i++) {
            labels.add(((RadioButton) group.getChildAt(i)).getText().toString());
        }
        List<String> sorted = new ArrayList<>(labels);
        Collections.sort(sorted);
        // The shown order must equal the alphabetical order of the displayed labels, not the order
        // the description gave.
        assertEquals(sorted, labels);
        assertEquals(RuleTextFormatter.getEnumText(host, "TILTED", "windowState"),
                ((RadioButton) group.findViewById(group.getCheckedRadioButtonId())).getText().toString());
        // The button is found by its displayed label, yet the item stores the raw name "OPEN".
        group.getChildAt(labels.indexOf(RuleTextFormatter.getEnumText(host, "OPEN", "windowState"))).performClick();
        assertEquals("OPEN", ((EnumerationRuleConditionItem) host.getConditionItem()).getValue());
    }

    @Test
    public void durationsOfferMultiplesOfTheStepInEachUnitSmallestFirst() throws Exception {
        // Duration in seconds: default 1800, range 0..7200 in steps of 900, units HOUR and MINUTE
        // with MINUTE as default.
        Fragment duration = editor(RuleItemKind.ACTION, "onTime", "{\"valueType\":\"DURATION\",\"defaultValue\":1800,\"minimumValue\":0,"
                + "\"maximumValue\":7200,\"stepSize\":900,\"defaultUnit\":\"MINUTE\",\"possibleUnits\":[\"HOUR\",\"MINUTE\"]}");
        NumberPicker units = duration.getView().findViewById(R.id.onTimeUnit);
        NumberPicker values = duration.getView().findViewById(R.id.onTimeValue);
        // Position 0 is minutes although HOUR comes first in the list, so units run smallest
        // first.
        assertEquals(0, units.getValue());
        assertEquals(1, units.getMaxValue());
        assertEquals(7, values.getMaxValue()); // 15, 30 ... 120 minutes
        // The default 1800 s is 30 minutes, the second entry.
        assertEquals(1, values.getValue());
        values.setValue(3);
        // NumberPicker.setValue fires no listener, so the shadow's listener is called by hand;
        // position 3 is 60 minutes, 3600 seconds.
        shadowOf(values).getOnValueChangeListener().onValueChange(values, 1, 3);
        assertEquals(3600, ((DurationRuleActionItem) host.getActionItem()).getValue(), 0);
        // Switching to hours keeps position 3, which the hour list cannot hold.
        units.setValue(1);
        shadowOf(units).getOnValueChangeListener().onValueChange(units, 0, 1);
        assertEquals(7200, ((DurationRuleActionItem) host.getActionItem()).getValue(), 0); // 1 or 2 hours: the position is clamped
        assertEquals(TimeUnit2.HOUR, ((DurationRuleActionItem) host.getActionItem()).getUnit());
    }

    @Test
    public void dimmerTimesWithoutSecondsLabelTheUnitsTheyUse() throws Exception {
        // Opened only to get an activity whose fragment manager can host the dialog.
        editor(RuleItemKind.TRIGGER, "humidity", range("INTEGER", 0, 100, 1));
        double[] chosen = new double[1];
        RuleDimmerTimesDialog times = RuleDimmerTimesDialog.newInstance(R.string.ontime, 120, 0, 7200, 60, TimeUnit2.MINUTE,
                EnumSet.of(TimeUnit2.MINUTE, TimeUnit2.HOUR, TimeUnit2.DAY), false); // no whole day: the day list is empty
        // A one-element array lets the lambda hand the chosen value back.
        times.setListener((infinite, value, unit) -> chosen[0] = value);
        times.show(host.getSupportFragmentManager(), null);
        Cloud.waitFor("times dialog", () -> times.getDialog() != null && times.getDialog().isShowing());
        NumberPicker units = times.getDialog().findViewById(R.id.dlg_ramp_time_number_picker_unit);
        // With no day entries only minutes and hours remain, positions 0 and 1.
        assertEquals(1, units.getMaxValue()); // minutes, hours
        // The label checked is the plural form for a quantity of 2, read at the picker's current
        // position.
        assertEquals(host.getResources().getQuantityString(R.plurals.minutes, 2), units.getDisplayedValues()[units.getValue()]);
        ((AlertDialog) times.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button click queued on the main looper before the chosen value is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // 120 in minutes comes back unchanged.
        assertEquals(120, chosen[0], 0);
    }

    /** Turning the screen keeps the component editor as it was, without asking to discard it. */
    @Test
    public void turningTheScreenAsksNothing() throws Exception {
        editor(RuleItemKind.TRIGGER, "humidity", range("INTEGER", 0, 100, 1));
        // Destroys and rebuilds the activity, saving and restoring its fragments on the way.
        screen.recreate();
        Cloud.waitFor("screen idle", () -> true);
        // No restored fragment may be the two-option question that asks about discarding the edit.
        assertFalse(screen.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SimpleTwoOptionDecisionDialogFragment));
    }

    /** A period's start switched from sunrise to a clock time in its dialog is taken as that time. */
    @Test
    public void aPeriodStartSetToATimeIsTaken() throws Exception {
        pickPeriodStart(false);
        // Beyond showing 7:05, the stored period must no longer start at sunrise.
        assertFalse(((AstroPeriodRuleConditionItem) host.getConditionItem()).isStartSunrise());
    }

    /** A period's start picked in its dialog after the screen was turned is taken, not dropped. */
    @Test
    public void aPeriodStartPickedAfterTheScreenTurnedIsTaken() throws Exception {
        // All checks live in pickPeriodStart; here the dialog has to come back after the recreate
        // and still deliver its time.
        pickPeriodStart(true);
    }

    /** Opens a period's start dialog, turns the screen if asked, picks the time 7:05 there and checks that the period shows it. */
    private void pickPeriodStart(boolean turn) throws Exception {
        ((AstroPeriodValueFragment) editor(RuleItemKind.TRIGGER, "astroPeriod", "{\"valueType\":\"ASTRO_PERIOD\",\"possibleCompareTypes\":[\"EQUALS\"]}")).showFromDialog();
        Cloud.waitFor("period dialog", () -> true);
        if (turn) {
            // After this the dialog and the period text belong to the rebuilt activity, which is
            // why the checks below use screen.get() instead of host.
            screen.recreate();
        }
        AlertDialog period = dialog();
        period.findViewById(R.id.radioTime).performClick();
        ((CustomTimePicker) period.findViewById(R.id.customTimePicker)).setHourAndMinute(7, 5);
        period.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Cloud.waitFor("confirmed", () -> true);
        // Today at 7:05, seconds left as they are.
        Calendar time = new GregorianCalendar();
        time.set(Calendar.HOUR_OF_DAY, 7);
        time.set(Calendar.MINUTE, 5);
        // Formatting through DateFormats with the current activity gives the expected text in the
        // same form the screen shows.
        assertEquals(DateFormats.formatTime(screen.get(), time.getTimeInMillis()), ((TextView) screen.get().findViewById(R.id.from_text)).getText().toString());
    }

    private static String range(String type, double min, double max, double step) {
        // Integers default to 50, all other types to 20.0; doubles are concatenated as written, so
        // 0 becomes 0.0, and only EQUALS is offered.
        return "{\"valueType\":\"" + type + "\",\"defaultValue\":" + (type.equals("INTEGER") ? "50" : "20.0") + ",\"minimumValue\":" + min
                + ",\"maximumValue\":" + max + ",\"stepSize\":" + step + ",\"possibleCompareTypes\":[\"EQUALS\"]}";
    }

    /** Opens the component editor on one described item of the dimmer and shows its value editor. */
    private Fragment editor(RuleItemKind kind, String category, String value) throws Exception {
        // One item, channel 1 of a single device, listed under the category that is also used as
        // its map key.
        GetPossibleRuleItemResponse possible = JsonMapperConfig.mapper.readValue("{\"itemDescriptions\":{\"" + category
                + "\":[{\"item\":{\"type\":\"FUNCTIONAL_DEVICE_CHANNEL\",\"category\":\"" + category
                + "\",\"deviceId\":\"3014F711A000000000000021\",\"channelIndex\":1},\"valueDescription\":" + value
                + ",\"optionalAdditionalSubItems\":[]}]}}", GetPossibleRuleItemResponse.class);
        // A rule with no triggers, conditions or actions.
        SimpleRule rule = JsonMapperConfig.mapper.readValue(
                "{\"id\":\"r\",\"type\":\"SIMPLE\",\"ruleTriggerItems\":[],\"ruleConditionItems\":[],\"ruleActionItems\":[]}", SimpleRule.class);
        screen = Robolectric.buildActivity(ChooseRuleComponentActivity.class, ChooseRuleComponentActivity.createIntent(app, rule, kind, "Rule")).setup();
        host = screen.get();
        Cloud.waitFor("screen idle", () -> true);
        // The descriptions are handed over directly rather than loaded, and category and item are
        // set before the value row is clicked, which it needs.
        host.setRuleItemDescriptions(possible.getItemDescriptions());
        host.setCategory(category);
        host.setRuleItem(possible.getItemDescriptions().get(category).iterator().next().getItem());
        host.findViewById(R.id.crc_layout_value).performClick();
        Fragment[] shown = new Fragment[1];
        // The array keeps the fragment the wait condition found, so it need not be looked up
        // again.
        Cloud.waitFor("value editor", () -> (shown[0] = host.getSupportFragmentManager().findFragmentById(R.id.scv_value_fragment_container)) != null);
        return shown[0];
    }

    private static OpenArcView arc(Fragment fragment) {
        // Integer, double and percent arc editors all expose the arc under this one view id.
        return fragment.getView().findViewById(R.id.roomConfigurationArcView);
    }
}
