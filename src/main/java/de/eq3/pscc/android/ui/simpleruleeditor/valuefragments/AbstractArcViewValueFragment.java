package de.eq3.pscc.android.ui.simpleruleeditor.valuefragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.ChooseRuleComponentActivity;
import de.eq3.pscc.android.view.OpenArcView;
import de.eq3.pscc.android.view.listener.ArcValueListener;

import java.util.List;

/**
 * Base class for fragments that display values using an {@link OpenArcView}.<br>
 * Subclasses need to override {@link #getLayoutId()}, the returned layout must contain an {@link OpenArcView} the subclass is able to access through the {@link #arcView} field.
 *
 * The arc values are taken from {@link #setMinValue(float)}, {@link #setMaxValue(float)} and {@link #setCurrentValue(float)} and applied in onResume().
 * <br><br>
 * The views returned by {@link #getHiddenViews()} are made visible while the user interacts with the arc and hidden again 500 ms after the last change.
 */
public abstract class AbstractArcViewValueFragment extends HMIPBaseFragment<ChooseRuleComponentActivity> {

	public interface ValueListener {
		void onValueChanged(float value);
	}

	OpenArcView arcView;

	private double targetValue;

	private float minValue;

	private float maxValue;

	private float currentValue;

	private float lastValue;

	private ValueListener listener;

	private HideViewsTask hideTask;

	private Handler handler;

	// extra views that are shown and hidden together with the arc interaction
	private List<View> extraViews;

	/**
	 * Returns the layout that should be used.<br>
	 * The layout MUST contain an {@link OpenArcView} or an NPE will occur!
	 */
	protected abstract int getLayoutId();

	/**
	 * Returns all views that should make up the 'interactive mode'.<br>
	 * Returned views do not need to be hidden via XML, but they can!
	 */
	protected abstract List<View> getHiddenViews();

	protected abstract float convertValue(float arcValue);

	protected abstract void applyValue(float arcValue);

	/**
	 * Forwards arc changes to the listener in converted units, only when intermediate is false.
	 * It is registered only when a listener was set before onCreateView, so listener is non-null
	 * here.
	 */
	private void dispatchValue(final float value, final boolean intermediate) {
		if (!intermediate) {
			listener.onValueChanged(convertValue(value));
		}
	}

	void setMinValue(final float minValue) {
		this.minValue = minValue;
	}

	void setMaxValue(final float maxValue) {
		this.maxValue = maxValue;
	}

	public void setCurrentValue(final float currentValue) {
		this.currentValue = currentValue;
	}

	public void setListener(final ValueListener listener) {
		this.listener = listener;
	}

	// ---------------------------------- Fragment lifecycle -------------------------------------

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// inflate layout and init arcview
		final View createdView = inflateLayout(getLayoutId(), inflater, container);
		// The layout must contain this id. Otherwise arcView is null and onResume throws.
		this.arcView = (OpenArcView) createdView.findViewById(R.id.roomConfigurationArcView);

		// Both are created here because onStop and InteractionListener use them. The Handler posts
		// to the thread that created it.
		hideTask = new HideViewsTask();
		handler = new Handler();

		// A listener set after onCreateView is never wired to the arc.
		if (this.listener != null) {
			this.arcView.addValueListener(this::dispatchValue);
		}

		return createdView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Min, max and the current value all go through convertValue, so the arc always works in
		// converted units.
		arcView.setArcMinValue(convertValue(minValue));
		arcView.setArcMaxValue(convertValue(maxValue));
		final float arcValue = convertValue(currentValue);
		arcView.setValue(arcValue);
		applyValue(arcValue);

		// Starts lastValue at what the arc shows before any change arrives.
		lastValue = arcValue;

		arcView.addValueListener(new InteractionListener());
	}

	@Override
	public void onStop() {
		// Cancels a pending hide so it cannot touch the views after the fragment has stopped.
		handler.removeCallbacks(hideTask);
		super.onStop();
	}

	/**
	 * Listener that delegates to {@link #applyValue(float)}, shows the interaction views and schedules hiding them again.
	 */
	protected class InteractionListener implements ArcValueListener {

		@Override
		public void onValueChanged(final float arcValue, final boolean intermediate) {

			final float value = convertValue(arcValue);
			applyValue(value);

			lastValue = value;

			if (lastValue == targetValue) {
				if (extraViews != null) {
					for (final View extraView : extraViews) {
						extraView.setVisibility(View.VISIBLE);
					}
				}
			} else {
				for (final View hiddenView: getHiddenViews()) {
					hiddenView.setVisibility(View.VISIBLE);
				}
			}

			//now post new schedule hide task
			handler.removeCallbacks(hideTask);
			// Any pending hide was cancelled just above, so the views hide 500 ms after the last
			// change. For example, changes at 0 ms and 300 ms hide at 800 ms.
			handler.postDelayed(hideTask, 500);
		}
	}

	/**
	 * Hides the interaction views. It runs only through the handler, 500 ms after the last arc
	 * change.
	 */
	private class HideViewsTask implements Runnable {

		@Override
		public void run() {
			// getHiddenViews() is called again on each run, so it must not return null.
			for (final View hiddenView : getHiddenViews()) {
				hiddenView.setVisibility(View.INVISIBLE);
			}

			//only try to hide extra views here since they are not necessarily included in returned hiddenviews list
			if (extraViews != null) {
				for (final View extraView : extraViews) {
					extraView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
}
