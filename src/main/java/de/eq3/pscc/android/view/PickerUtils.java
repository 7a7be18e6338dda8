/*
 * Restyles framework pickers and AppCompat alert dialogs by reaching into their private fields
 * through reflection. styleDatePicker walks the date picker's nested layouts and passes each child
 * to styleNumberPicker. styleNumberPicker swaps the selection divider for the app's layout_line
 * drawable. styleAlertDialog reaches the dialog's title and message views through its field "a",
 * then recolors both and resizes the message text. A caught failure leaves the widget partly or
 * wholly unstyled instead of raising.
 */
package de.eq3.pscc.android.view;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import de.eq3.pscc.android.R;

import java.lang.reflect.Field;

public class PickerUtils {

	/**
	 * Expects child 0 to be a LinearLayout whose child 0 is a LinearLayout that holds only
	 * NumberPickers. Any other shape throws ClassCastException, which is ignored.
	 */
	public static void styleDatePicker( final DatePicker picker ) {
		try {
			final LinearLayout internal =
					(LinearLayout) ( (LinearLayout) picker.getChildAt( 0 ) ).getChildAt( 0 );
			for ( int i = 0; i < internal.getChildCount(); i++ ) {
				// If a child is not a NumberPicker, the loop stops there, and the children styled
				// before it keep the new divider.
				PickerUtils.styleNumberPicker( (NumberPicker) internal.getChildAt( i ) );
			}
		}
		catch ( final ClassCastException npe ) {
			/* DO NOTHING */
		}
	}

	public static void styleNumberPicker( final NumberPicker picker ) {
		try {
			final Drawable drawable = ResourcesCompat.getDrawable( picker.getResources(),
					R.drawable.layout_line, picker.getContext().getTheme() );
			// Private field of the framework NumberPicker; if it is absent, NoSuchFieldException
			// is caught and the default divider stays.
			final Field selectionDivider = NumberPicker.class.getDeclaredField( "mSelectionDivider" );
			selectionDivider.setAccessible( true );
			selectionDivider.set( picker, drawable );
		}
		catch ( IllegalAccessException | NoSuchFieldException | NullPointerException e ) {
			/* DO NOTHING */
		}
	}

	public static void styleAlertDialog( final AlertDialog alertDialog ) {
		try {
			// The value of field "a" is treated as the object that holds the dialog's title and
			// message views.
			final Field alertControllerField = AlertDialog.class.getDeclaredField( "a" );
			alertControllerField.setAccessible( true );
			final Object alertController = alertControllerField.get( alertDialog );

			// getDeclaredField looks only at the runtime class itself, not its superclasses, so
			// the field must be declared on that exact class.
			Field titleField = alertController.getClass().getDeclaredField( "mTitleView" );
			titleField.setAccessible( true );
			TextView titleView = (TextView) titleField.get( alertController );
			titleView.setTextColor( ResourcesCompat.getColor(
					alertDialog.getContext().getResources(), R.color.primary, alertDialog
					.getContext().getTheme() ) );

			// titleField is reused here to reach the message view.
			titleField = alertController.getClass().getDeclaredField( "mMessageView" );
			titleField.setAccessible( true );
			TextView messageView = (TextView) titleField.get( alertController );
			messageView.setTextColor( ResourcesCompat.getColor(
					alertDialog.getContext().getResources(), R.color.secondary, alertDialog
					.getContext().getTheme() ) );
			// getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
			// scaling for density a second time.
			messageView.setTextSize( TypedValue.COMPLEX_UNIT_PX, alertDialog.getContext()
					.getResources().getDimension( R.dimen.text_m ) );
		}
		catch ( final Exception e ) {
			/* DO NOTHING */
		}
	}
}
