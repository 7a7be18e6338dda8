package de.eq3.pscc.android.ui.simpleruleeditor.valuefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.ChooseRuleComponentActivity;

import java.util.List;

/**
 * One radio button per item, labelled with toString(). A selection reports its index and the item.
 * Items must not be null, since toString() is called on each.
 */
public class RadioButtonValueFragment<T> extends HMIPBaseFragment<ChooseRuleComponentActivity> {

	private int selectedIndex;
	
	private RadioGroup radioGroup;
	
	private List<T> items;
	
	public interface SelectionListener<T> {
		/**
		 * Called each time an selection event is recognized.
		 * @param newSelection
		 * @param item
		 */
		public void onSelected(int newSelection, T item);
	}
	
	private SelectionListener listener = null;
	
	/**
	 * Creates a new instance of the Fragment by initializing members via arguments.
	 * @param selectedIndex the radio button with this index is checked by default, if it lies inside the list.
	 * @param items the options that should be offered by radio buttons.
	 * @return a new instance of this fragment.
	 */
	public static <T> RadioButtonValueFragment<T> newInstance(int selectedIndex, List<T> items){
		RadioButtonValueFragment<T> frag = new RadioButtonValueFragment<>();
		frag.setSelectedIndex(selectedIndex);
		frag.setItems(items);
		return frag;
	}
	
	private void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	private void setItems(List<T> items) {
		this.items = items;
	}
	
	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//inflate view
		View view = inflateLayout(R.layout.fragment_simplerule_radiobutton_value, inflater, container);
		
		radioGroup = (RadioGroup)view.findViewById(R.id.frag_srb_radioGroup);
		//fill radio buttons
		if(items != null){
			for(T item : items){
				RadioButton button = (RadioButton)View.inflate(getActivity(), R.layout.dialog_fragment_simple_radio_buttons_item, null);
				button.setText(item.toString());
				radioGroup.addView(button);
			}

			// The listener is attached before the default is checked, so the default selection is
			// reported too.
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(listener != null){
						int radioButtonID = radioGroup.getCheckedRadioButtonId();
						// getCheckedRadioButtonId returns -1 when nothing is checked.
						if(radioButtonID > 0){
							RadioButton radioButton = (RadioButton) radioGroup.findViewById(radioButtonID);
							// Buttons are added in list order, so the child index is the index in
							// items as long as the group holds only these buttons.
							int index = radioGroup.indexOfChild(radioButton);
						
							listener.onSelected(index, items.get(index));
						}
					}
				}
			});
			
			//set selected radio button
			if(this.selectedIndex >= 0 && this.selectedIndex < radioGroup.getChildCount()) ((RadioButton)radioGroup.getChildAt(this.selectedIndex)).setChecked(true);
		}
		
		return view;
	}
}
