/*
 * Offers two home screen settings, the background image and the room order, and each opens its own
 * activity when its row is tapped. The Up button in the action bar closes this screen.
 */
package de.eq3.pscc.android.ui.settings.homescreen;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.settings.RoomOrderActivity;

/**
 * This activity provides settings relevant for the main screen.
 *
 * It is possible to configure an image as background, and
 * also to alter the order of the rooms.
 */

public class HomeScreenSettingsActivity extends BaseHomeActivity {

    private void onBackgroundClicked(View v) {
        openBackgroundSettings();
    }

    private void onRoomOrderClicked(View v) {
        openRoomOrder();
    }

    public void openBackgroundSettings() {
        Intent intent = HomeScreenBackgroundActivity.createIntent(this);
        startActivity( intent );
    }

    public void openRoomOrder() {
        Intent intent = RoomOrderActivity.createIntent(this, true);
        startActivity( intent );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen_settings);

        View optionBackground = findViewById(R.id.home_screen_settings_background_image_layout);
        View optionOrder = findViewById(R.id.home_screen_settings_room_ordering_layout);

        // Both rows only start the next activity; this screen keeps no state of its own and reads
        // no result back from them.
        optionOrder.setOnClickListener((view) -> onRoomOrderClicked(view));
        optionBackground.setOnClickListener((view) -> onBackgroundClicked(view));

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so the title and the
        // Up arrow are set only when one exists.
        if (actionBar != null) {
            actionBar.setTitle(R.string.title_activity_homescreen_settings);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemid = item.getItemId();
        // android.R.id.home is the Up arrow; finish() closes this screen and returns to the
        // previous one.
        if (itemid == android.R.id.home) {
            finish();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    /**
     * Adds nothing beyond the base class behaviour.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
