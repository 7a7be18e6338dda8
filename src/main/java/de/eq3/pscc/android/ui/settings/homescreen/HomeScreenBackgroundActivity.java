package de.eq3.pscc.android.ui.settings.homescreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This activity enables the user to change the current
 * main screen background image.
 */

public class HomeScreenBackgroundActivity extends BaseHomeActivity {
    RecyclerView backgroundList;
    View backgroundView;

    private BackgroundImageAdapter adapter;
    private List<Integer> backgroundResIds;
    /**
     * Position in backgroundResIds, not a drawable resource id.
     */
    private int selectedIndex;

    /**
     * Create intent to be used for starting <code>HomeScreenBackgroundActivity</code>.
     *
     * @param context the UI context used in constructing the Intent
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, HomeScreenBackgroundActivity.class);
    }

    /**
     * Get the saved home screen background index.
     */
    private int getSavedIndex() {
        // Used as the initial selection, scroll position and preview index, so it must be a valid
        // index into the list from BackgroundResources.
        return getSession().getHomeScreenBackground();
    }

    /**
     * Calculate the scroll offset: half the width of one of three items on the screen.
     */
    private int computeItemWidth(Context ctx) {
        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        // Width in dp. Example: 1080 px at density 2.75 gives 392 dp. 392 / 3 / 2 = 65 dp with
        // integer division, and applyDimension turns that back into 178 px.
        int screenWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);

        int numberOfItems = 3;

        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, screenWidth / numberOfItems / 2, displayMetrics);
    }

    /**
     * Store the background image change and reopen the home screen.
     */
    private void saveBackground(int backgroundResIndex) {
        AppSettings appSettings = getSession();
        appSettings.setHomeScreenBackground(backgroundResIndex);
        appSettings.setRetryDelay(0);
        HMIPApplication.openHomeScreen(getApp());
    }

    /**
     * Handle closing this activity. Saves the background if it changed,
     * otherwise just goes back.
     */
    public void saveOrFinish() {
        // Only the adapter's selection is saved. BackgroundSelectedEvent changes the preview and
        // nothing else.
        selectedIndex = adapter.getSelected();

        /*
         * Save only if the selection changed.
         */
        int oldIndex = getSavedIndex();
        // If the selection is unchanged, this acts like Back and leaves the settings untouched.
        if (selectedIndex != oldIndex)
            saveBackground(selectedIndex);
        else
            super.onBackPressed();
    }

    private void onOkClicked(View v) {
        saveOrFinish();
    }

    /**
     * Display a background image based on index not resource id.
     * For example, 1 refers to de.eq3.pscc.android.R.drawable.hintergrund_2.
     */
    private void showBackground(int backgroundResIndex) {
        // backgroundResIds.get throws IndexOutOfBoundsException for an index outside the list.
        Drawable drawable = getResources().getDrawable(backgroundResIds.get(backgroundResIndex));
        backgroundView.setBackground(drawable);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homescreen_background);

        backgroundView = findViewById(R.id.homescreen_background_background);
        backgroundList = findViewById(R.id.homescreen_style_content);
        Button okButton = findViewById(R.id.homescreen_background_ok);

        findViewById(R.id.homescreen_background_ok).setOnClickListener((view) -> onOkClicked(view));

        selectedIndex = getSavedIndex();
        backgroundResIds = BackgroundResources.getBackgroundResIds();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);

        int savedPositionX = computeItemWidth(this);
        // The offset places the saved item half of one third of the screen width from the start
        // edge.
        layoutManager.scrollToPositionWithOffset(selectedIndex, savedPositionX);
        backgroundList.setLayoutManager(layoutManager);

        adapter = new BackgroundImageAdapter(this, backgroundResIds, selectedIndex);
        backgroundList.setAdapter(adapter);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        // The saved image is previewed before the user taps anything.
        showBackground(selectedIndex);
    }

    /**
     * This previews the tapped image only. Nothing is stored until OK calls saveOrFinish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeScreenBackgroundResponse(BackgroundSelectedEvent event) {
        showBackground(event.index);
    }

    /**
     * Closes this activity when the Up button in the ActionBar is pressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemid = item.getItemId();
        if (itemid == android.R.id.home) {
            // Up closes the screen without saving, unlike the OK button.
            finish();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The activity is registered only between onStart and onStop. Events posted while it is
        // stopped are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
