/*
 * Holds a title and a description; the detail dialog shows the title as a button's value and the
 * description as its detail line.
 */
package de.eq3.pscc.android.ui.boilerplate.radiobuttons;

public class RadioDetailItem {
	private String title, description;

	public RadioDetailItem(String title, String description) {
		this.title = title;
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public String toString() {
		return "RadioButtonDetailText{" +
				"title='" + title + '\'' +
				", description='" + description + '\'' +
				'}';
	}
}
