package de.eq3.pscc.android.widgets.setup;

/**
 * A single selectable entry of a widget setup list.
 *
 * @param <T> describes the type of the underlying object of an item.
 */
public class SetupItem<T> {

	/**
	 * A null label is allowed here; toString maps it to "".
	 */
	private String label;
	private String id;

	private T item;

	/**
	 * Constructor instantiating a SetupItem with label, id and content.
	 *
	 * @param label {@link String} to be displayed as item text.
	 * @param id    a unique id identifying the item.
	 * @param item  an {@link Object} to be associated to this SetupItem.
	 */
	SetupItem( String label, String id, T item ) {
		this.label = label;
		this.id = id;
		this.item = item;
	}

	/**
	 * @return the item
	 */
	T getItem() {
		return item;
	}

	/**
	 * @return the id
	 */
	String getId() {
		return id;
	}

	/**
	 * @return the label
	 */
	String getLabel() {
		return label;
	}

	@Override
	public String toString() {
		// Returns "" for a null label, so a list showing the item never prints "null".
		return label == null ? "" : label;
	}
}
