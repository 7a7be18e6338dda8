/*
 * Abstract base that holds one view and fills it from an item and its list position through bind.
 */
package de.eq3.pscc.android.boilerplate;

import android.view.View;

public abstract class ItemBinder<DataType> {

    private View view;

    public View getView() {

        return view;
    }

    void setView(View view) {

        this.view = view;
    }

    public abstract void bind(int position, DataType value);
}
