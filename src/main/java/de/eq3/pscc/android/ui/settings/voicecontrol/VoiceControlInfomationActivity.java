/*
 * Shows a static information screen from its layout, with an up arrow that closes it.
 */
package de.eq3.pscc.android.ui.settings.voicecontrol;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

public class VoiceControlInfomationActivity extends BaseHomeActivity {

    /**
     * Carries no extras; VoiceControlServiceSettingsActivity opens this screen when its hint row
     * is tapped.
     */
    public static Intent createIntent(Context c) {
        return new Intent(c, VoiceControlInfomationActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.title_voice_information);
        }

        setContentView(R.layout.activity_voice_control_infomation);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this activity rather than navigating to a parent, returning to
        // whichever screen started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
