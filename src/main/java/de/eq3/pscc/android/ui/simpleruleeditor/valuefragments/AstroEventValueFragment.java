/*
 * Lets the user pick an offset around an astro event, the weekdays it applies to and, optionally,
 * a random extra duration, and reports every change to the registered listeners. Start values
 * travel through the fragment arguments; onSaveInstanceState writes the same keys, so onCreateView
 * can rebuild from either bundle. The sign and value pickers together give the signed offset, the
 * weekday grid toggles members of a shared set, and the duration dialog feeds setDuration.
 * Listeners must be set before onCreateView to receive the notification sent during creation.
 */
package de.eq3.pscc.android.ui.simpleruleeditor.valuefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.cbcs.platform.api.dto.model.rule.operand.TimeUnit2;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.feature.support.RuleTextFormatter;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.profile.climate.ProfileSelectionListener;
import de.eq3.pscc.android.ui.profile.climate.WeekdayAdapter;
import de.eq3.pscc.android.ui.simpleruleeditor.ChooseRuleComponentActivity;
import de.eq3.pscc.android.view.PickerUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AstroEventValueFragment extends HMIPBaseFragment<ChooseRuleComponentActivity> {

	public interface WeekdaysListener {
		void onWeekdaysChanged(Set<Weekday> weekdays, int offset);
	}

	public interface ValueListener {
		void onValueChanged(Set<Weekday> weekdays, int offset, double length, TimeUnit2 unit);
	}

	private static final String INTERNAL_WEEKDAY_SET = "INTERNAL_WEEKDAY_SET";

	private static final String INTERNAL_OFFSET = "INTERNAL_OFFSET";

	private static final String INTERNAL_OFFSET_MIN = "INTERNAL_OFFSET_MIN";

	private static final String INTERNAL_OFFSET_MAX = "INTERNAL_OFFSET_MAX";

	//some parameters are only relevant if the fragment should support and show random
	private static final String INTERNAL_SHOW_RANDOM = "INTERNAL_SHOW_RANDOM";

	/**
	 * Offset bounds and current signed offset, counted in minutes as the unit label shows;
	 * offsetMin is the negative-side bound and offsetMax the positive-side bound.
	 */
	private int offsetMin, offsetMax, offset;

	/**
	 * Weekdays currently selected; the grid adapter and all listener calls share this one set.
	 */
	private Set<Weekday> weekdays;

	private boolean showRandom;

	//just for random
	private static final String EXTRA_RDM_INITIAL_VAL = "EXTRA_RDM_INITIAL_VAL";

	private static final String EXTRA_RDM_VAL_MIN = "EXTRA_RDM_VAL_MIN";

	private static final String EXTRA_RDM_VAL_MAX = "EXTRA_RDM_VAL_MAX";

	private static final String EXTRA_RDM_VAL_STEPSIZE = "EXTRA_RDM_VAL_STEPSIZE";

	private static final String EXTRA_RDM_INITIAL_VAL_UNIT = "EXTRA_RDM_INITIAL_VAL_UNIT";

	private static final String EXTRA_RDM_POSSIBLE_DURATION_UNITS = "EXTRA_RDM_POSSIBLE_DURATION_UNITS";

	//just for random
	private double value, randomMin, randomMax, randomStep;

	//just for random
	private TimeUnit2 unit;

	//just for random
	private Set<TimeUnit2> possibleUnits;

	/**
	 * Row showing the random duration; it is hidden unless the random arguments were supplied.
	 */
	RandomTimeBinder randomTimeBinder;

	//offset part
	NumberPicker signPicker;
	NumberPicker valuePicker;
	NumberPicker unitPicker;

	//weekday part
	GridView weekdayGrid;

	private WeekdaysListener weekdaysListener;

	private ValueListener valueListener;

	/**
	 * Creates a new fragment without random
	 */
	public static AstroEventValueFragment newInstance(final Set<Weekday> weekdays, final int offsetMin, final int offsetMax, final int offset) {
		// No INTERNAL_SHOW_RANDOM key is stored, so onCreateView reads false and hides the random
		// row.
		final AstroEventValueFragment fragment = new AstroEventValueFragment();

		final Bundle args = new Bundle();
		putCommonArgs(args, weekdays, offsetMin, offsetMax, offset);

		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Creates a new fragment with configurable random duration lengths
	 */
	public static AstroEventValueFragment newRandomInstance(final Set<Weekday> weekdays, final int offsetMin, final int offsetMax, final int offset,
															final double randomMin, final double randomMax, final double randomStep,
															final double initialValue, final TimeUnit2 initialValueUnit,
															final Set<TimeUnit2> possibleDurationUnits) {

		final AstroEventValueFragment fragment = new AstroEventValueFragment();

		//fill arguments
		final Bundle args = new Bundle();

		putCommonArgs(args, weekdays, offsetMin, offsetMax, offset);

		// Sets INTERNAL_SHOW_RANDOM to true, which makes onCreateView show the random row and read
		// these values.
		putRandomArgs(args, initialValue, randomMin, randomMax, randomStep, initialValueUnit, possibleDurationUnits);

		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Computes the signed offset from the interactable view elements ({@link #valuePicker}, {@link #signPicker}).
	 */
	private int computeOffset() {
		// Sign picker index 0 shows "-" and index 1 shows "+", so sign 0 with value 15 gives -15.
		return (this.signPicker.getValue() == 0 ? -1 : 1) * this.valuePicker.getValue();
	}

	/**
	 * Callback target of the duration dialog; stores the chosen length and unit, refreshes the row
	 * text and sends the unchanged offset and weekdays with it.
	 */
	private void setDuration(final double newValue, final TimeUnit2 newUnit) {
		this.value = newValue;
		this.unit = newUnit;

		this.randomTimeBinder.setValueText(RuleTextFormatter.formatDuration(getActivity(), false, true, this.value, this.unit));
		if (valueListener != null) {
			valueListener.onValueChanged(weekdays, offset, value, unit);
		}
		if (weekdaysListener != null) {
			weekdaysListener.onWeekdaysChanged(weekdays, offset);
		}
	}

	private void onSignChanged(final NumberPicker picker, final int oldVal, final int newVal) {
		// The value range is narrowed to the bound for the new sign before the offset is
		// recomputed, so computeOffset reads the picker under its new range; for example, "+" uses
		// |offsetMax| and "-" uses |offsetMin|.
		valuePicker.setMaxValue(Math.abs(newVal == 1 ? offsetMax : offsetMin));
		offset = computeOffset();

		if (weekdaysListener != null) {
			weekdaysListener.onWeekdaysChanged(weekdays, offset);
		}
		if (valueListener  != null) {
			valueListener.onValueChanged(weekdays, offset, value, unit);
		}
	}

	private void onValuePickerChanged(final NumberPicker picker, final int oldVal, final int newVal) {

		offset = computeOffset();

		// offset modified - now notify listeners
		if (weekdaysListener != null) {
			weekdaysListener.onWeekdaysChanged(weekdays, offset);
		}
		if (valueListener != null) {
			valueListener.onValueChanged(weekdays, offset, value, unit);
		}

		// The label must follow the new magnitude, e.g. an offset of -1 needs the singular form
		// and -2 the plural.
		updateUnitLabels(offset);
	}

	private void showDurationDialog(final View v) {

		// The dialog gets the current duration and the allowed range, step and units, so it opens
		// on what the row shows.
		final DurationValueDialog dlg = DurationValueDialog.newInstance(value, randomMin, randomMax, randomStep, unit, possibleUnits);
		dlg.setCallback((newValue, newUnit) -> {
			setDuration(newValue, newUnit);
		});
		dlg.show(getFragmentManager(), null);
	}

	private void updateUnitLabels(final int offset) {
		// Only one label is needed because the unit picker's range is fixed to 0..0 in
		// onCreateView; the plural form is chosen by the absolute offset.
		final String[] units = new String[] {getResources().getQuantityString(R.plurals.minutes, Math.abs(offset))};

		this.unitPicker.setDisplayedValues(units);
	}

	/**
	 * Weekdays are stored as enum ordinals and read back through Weekday.values(), so both sides
	 * depend on the enum's declaration order; an empty set stores an empty array.
	 */
	private static void putCommonArgs(final Bundle args, final Set<Weekday> weekdays, final int offsetMin, final int offsetMax, final int offset) {
		// weekdays as int array
		final int[] rdmWeekdays = new int[weekdays.size()];
		int i = 0;
		final Iterator<Weekday> wdIterator = weekdays.iterator();
		while (wdIterator.hasNext()) {
			rdmWeekdays[i] = wdIterator.next().ordinal();
			i++;
		}

		args.putIntArray(INTERNAL_WEEKDAY_SET, rdmWeekdays);
		args.putInt(INTERNAL_OFFSET, offset);
		args.putInt(INTERNAL_OFFSET_MIN, offsetMin);
		args.putInt(INTERNAL_OFFSET_MAX, offsetMax);
	}

	private static void putRandomArgs(final Bundle args, final double initialValue, final double randomMin, final double randomMax, final double randomStep,
									  final TimeUnit2 initialUnit, final Set<TimeUnit2> possibleDurationUnits) {

		args.putBoolean(INTERNAL_SHOW_RANDOM, true);
		args.putDouble(EXTRA_RDM_INITIAL_VAL, initialValue);
		args.putDouble(EXTRA_RDM_VAL_MIN, randomMin);
		args.putDouble(EXTRA_RDM_VAL_MAX, randomMax);
		args.putDouble(EXTRA_RDM_VAL_STEPSIZE, randomStep);
		args.putSerializable(EXTRA_RDM_INITIAL_VAL_UNIT, initialUnit);

		// possible duration units as int array
		final int[] rdmDurationUnits = new int[possibleDurationUnits.size()];
		int i = 0;
		final Iterator<TimeUnit2> durationIterator = possibleDurationUnits.iterator();
		while (durationIterator.hasNext()) {
			rdmDurationUnits[i] = durationIterator.next().ordinal();
			i++;
		}

		args.putIntArray(EXTRA_RDM_POSSIBLE_DURATION_UNITS, rdmDurationUnits);
	}

	public void setWeekdaysListener(final WeekdaysListener listener) {
		this.weekdaysListener = listener;
	}

	public void setValueListener(final ValueListener valueListener) {
		this.valueListener = valueListener;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflateLayout(R.layout.fragment_astro_event_value, inflater, container);

		this.randomTimeBinder = (RandomTimeBinder) view.findViewById(R.id.random_time);
		this.valuePicker = (NumberPicker) view.findViewById(R.id.valuePicker);
		this.signPicker = (NumberPicker) view.findViewById(R.id.plus_minus_picker);
		this.unitPicker = (NumberPicker) view.findViewById(R.id.unitPicker);

		this.weekdayGrid = (GridView) view.findViewById(R.id.weekdayList);
		final List<Weekday> weekdaysOrdered = DateFormats.weekDaysOrdered();

		PickerUtils.styleNumberPicker(this.valuePicker);
		PickerUtils.styleNumberPicker(this.signPicker);
		PickerUtils.styleNumberPicker(this.unitPicker);

		// A saved state is preferred over the original arguments, so a recreated fragment keeps
		// the user's edits rather than the start values.
		Bundle arguments = savedInstanceState;
		if (arguments == null) {
			arguments = getArguments();
		}

		if (arguments != null) {
			// A stored but empty array yields an empty, non-null set, so the default below does
			// not replace it.
			if (arguments.containsKey(INTERNAL_WEEKDAY_SET)) {
				this.weekdays = new HashSet<>();
				final int[] _weekdays = (int[]) arguments.getIntArray(INTERNAL_WEEKDAY_SET);
				for (final int _weekday : _weekdays) {
					final Weekday weekday = Weekday.values()[_weekday];
					this.weekdays.add(weekday);
				}
			}

			if (arguments.containsKey(INTERNAL_OFFSET)) {
				this.offset = arguments.getInt(INTERNAL_OFFSET);
			}

			if (arguments.containsKey(INTERNAL_OFFSET_MIN)) {
				this.offsetMin = arguments.getInt(INTERNAL_OFFSET_MIN);
			}

			if (arguments.containsKey(INTERNAL_OFFSET_MAX)) {
				this.offsetMax = arguments.getInt(INTERNAL_OFFSET_MAX);
			}
		}

		// With no weekday data, all weekdays start selected.
		if (this.weekdays == null) {
			this.weekdays = new HashSet<>(weekdaysOrdered);
		}

		final WeekdayAdapter adapter = new WeekdayAdapter(getActivity(), weekdaysOrdered, R.layout.rowlayout_weekday);
		adapter.setListener(new ProfileSelectionListener() {

			@Override
			public boolean isEnabled(final Weekday day) {
				return true;
			}

			@Override
			public void onSelected(final Weekday day) {
				// Toggles the day: remove returns false when the day was absent, and the day is
				// then added.
				final boolean removed = weekdays.remove(day);

				if (!removed) {
					weekdays.add(day);
				}

				if (weekdaysListener != null) {
					// The offset is computed from the pickers here rather than taken from the
					// offset field.
					weekdaysListener.onWeekdaysChanged(weekdays, computeOffset());
				}
			}

			@Override
			public boolean isSelected(final Weekday day) {
				return weekdays.contains(day);
			}
		});
		this.weekdayGrid.setAdapter(adapter);

		// An offset of zero counts as positive, so the pickers start at "+" and 0.
		final boolean positive = offset >= 0;

		valuePicker.setMinValue(0);
		valuePicker.setMaxValue(Math.abs(positive ? offsetMax : offsetMin));
		valuePicker.setValue(Math.abs(offset));
		signPicker.setMinValue(0);
		signPicker.setMaxValue(1);
		signPicker.setDisplayedValues(new String[]{"-", "+"});
		signPicker.setValue(positive ? 1 : 0);
		unitPicker.setMinValue(0);
		unitPicker.setMaxValue(0);

		updateUnitLabels(offset);

		// Listeners are attached only after the start values are set, so this setup runs none of
		// the change handlers.
		signPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onSignChanged(picker, oldVal, newVal));
		valuePicker.setOnValueChangedListener((picker, oldVal, newVal) -> onValuePickerChanged(picker, oldVal, newVal));

		this.showRandom = arguments.getBoolean(INTERNAL_SHOW_RANDOM, false);

		if (showRandom) {

			randomMin = arguments.getDouble(EXTRA_RDM_VAL_MIN);
			randomMax = arguments.getDouble(EXTRA_RDM_VAL_MAX);
			randomStep = arguments.getDouble(EXTRA_RDM_VAL_STEPSIZE);
			unit = (TimeUnit2) arguments.getSerializable(EXTRA_RDM_INITIAL_VAL_UNIT);

			// When the units key exists, possibleUnits is filled from the ordinals; when it is
			// absent, it becomes an empty set.
			if (arguments.containsKey(EXTRA_RDM_POSSIBLE_DURATION_UNITS)) {
				final int[] possibleDurationUnits = arguments.getIntArray(EXTRA_RDM_POSSIBLE_DURATION_UNITS);
				if (this.possibleUnits == null) {
					this.possibleUnits = new HashSet<>();
				}
				if (possibleDurationUnits != null) {
					for (int i = 0; i < possibleDurationUnits.length; i++) {
						this.possibleUnits.add(TimeUnit2.values()[possibleDurationUnits[i]]);
					}
				}
			} else {
				this.possibleUnits = new HashSet<>();
			}

			this.value = arguments.getDouble(EXTRA_RDM_INITIAL_VAL);

			randomTimeBinder.setVisibility(View.VISIBLE);
			randomTimeBinder.setLabelText(getString(R.string.random_add));

			this.unit = (TimeUnit2) arguments.getSerializable(EXTRA_RDM_INITIAL_VAL_UNIT);
			final String v = RuleTextFormatter.formatDuration(getActivity(), false, true, this.value, this.unit);
			this.randomTimeBinder.setValueText(v);
			this.randomTimeBinder.setOnClickListener(v1 -> {
				showDurationDialog(v1);
			});

			//notify listener that random should be displayed - otherwise nobody would know.
			if (showRandom && valueListener != null) {
				valueListener.onValueChanged(weekdays, offset, value, unit);
			}
		} else {
			this.randomTimeBinder.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onSaveInstanceState(final Bundle out) {
		putCommonArgs(out, weekdays, offsetMin, offsetMax, offset);

		// Random data is saved only when shown, so the restored bundle has no INTERNAL_SHOW_RANDOM
		// key and the row stays hidden.
		if (showRandom) {
			putRandomArgs(out, value, randomMin, randomMax, randomStep, unit, possibleUnits);
		}
		super.onSaveInstanceState(out);
	}
}
