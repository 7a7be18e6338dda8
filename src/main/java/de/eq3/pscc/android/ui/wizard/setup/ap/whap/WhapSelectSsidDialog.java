/*
 * Lets the user pick a network name from a list. The caller sets ssids and selectedSsid before
 * showing the dialog. onCreate restores both from saved state after recreation and builds the
 * adapter from them. Tapping a row only updates currentSsid; OK passes that value to the listener
 * and Cancel discards it. Saved state stores currentSsid under the selectedSsid key, so a tap made
 * before recreation becomes the initial highlight afterwards.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.whap;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class WhapSelectSsidDialog extends AlertDialogFragment implements SsidAdapter.SsidItemClickListener {

	public interface SsidSelectListener {
		void onSsidSelected(String ssid);
	}

	public List<String> ssids;
	public String selectedSsid;
	protected RecyclerView ssidList;
	private SsidAdapter adapter;
	/**
	 * Starts equal to selectedSsid, so OK without any tap reports the initial selection.
	 */
	private String currentSsid;
	private SsidSelectListener listener;

	private void confirmSelection(DialogInterface dialog, int which) {
		if (this.listener != null) {
			this.listener.onSsidSelected(this.currentSsid);
		}
	}

	@Override
	protected void setupDialog(AlertDialog.Builder builder) {
		View content = this.inflateLayout(R.layout.dialog_whap_select_ssid);
		this.ssidList = (RecyclerView) content.findViewById(R.id.ssidList);

		builder.setView(content);
		builder.setTitle(R.string.title_dialog_select_ssid);
		builder.setPositiveButton(R.string.ok, (dialog, which) -> confirmSelection(dialog, which));
		builder.setNegativeButton(R.string.cancel, (dialog, which) -> {

		});
		LinearLayoutManager manager = new LinearLayoutManager(this.getContext());
		this.ssidList.setLayoutManager(manager);

		// The adapter comes from onCreate. Registering this dialog as its listener is what lets
		// row taps reach onItemClick.
		this.adapter.setItemClickListener(this);
		this.ssidList.setAdapter(this.adapter);
	}

	public void setListener(SsidSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			this.ssids = savedInstanceState.getStringArrayList("ssids");
			this.selectedSsid = savedInstanceState.getString("selectedSsid");
		}

		this.currentSsid = this.selectedSsid;

		this.adapter = new SsidAdapter(this.getContext(), this.ssids, this.selectedSsid);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (this.ssids != null) {
			// The names are copied into an ArrayList because a Bundle stores string lists only as
			// ArrayList.
			outState.putStringArrayList("ssids", new ArrayList<>(this.ssids));
		}
		outState.putString("selectedSsid", this.currentSsid);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(String ssid, View button) {
		// The tap is only recorded here; the outside listener is told nothing until OK is pressed.
		this.currentSsid = ssid;
	}
}
