/*
 * Shows a support auth token that the user hands to an external partner integration, and lets them
 * copy it. onCreate binds the views, picks the message and title from the PARTNER extra and builds
 * the HomeApiClient used for requests. Tapping generate runs generateToken, which asks for the PIN
 * through PinDialogFragment when the cached home has one and then calls requestToken. Success goes
 * to showToken, which stores and displays the token and its expiry. Errors re-enable the button,
 * an invalid PIN records any lockout and starts the prompt again, and onStop cancels outstanding
 * token requests.
 */
package de.eq3.pscc.android.ui.settings.voicecontrol;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import de.eq3.cbcs.platform.api.dto.rest.common.ErrorCode;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.home.GetSupportAuthToken;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.BlockingPeriodErrorResponse;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.SupportAuthToken;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.auth.LockoutState;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.HomeService;
import de.eq3.pscc.android.cloud.request.HomeApiClient;
import de.eq3.pscc.android.ui.PinDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.util.Calendar;

public class OAuthTokenActivity extends BaseHomeActivity {
    /**
     * Views bound in onCreate. copyButton and validLayout are made visible only by showToken, so
     * until a token arrives they keep the visibility set in the layout.
     */
    TextView tokenView;
    TextView validUntilView;
    ImageView copyButton;
    Button generateButton;
    ViewGroup validLayout;

    private HomeService apiService;
    /**
     * Last token received; it is null until the first success, and copyToken does nothing while it
     * is null or empty.
     */
    private String authToken;

    private void onGenerateClicked(View v) {
        generateToken();
    }

    private void onCopyClicked(View v) {
        copyToken();
    }

    /**
     * Success callback of requestToken: keeps the token for copying, shows it, and re-enables
     * generate, which generateToken disabled when the request started.
     */
    private void showToken(SupportAuthToken token) {
        authToken = token.getAuthToken();
        tokenView.setText(authToken);

        Calendar validUntil = Calendar.getInstance();
        // The expiration timestamp is used as epoch milliseconds, as Calendar.setTimeInMillis
        // expects, and is shown relative to now.
        validUntil.setTimeInMillis(token.getExpirationTimestamp());
        validUntilView.setText(DateFormats.formatRelativeDate(this, validUntil));

        copyButton.setVisibility(View.VISIBLE);
        validLayout.setVisibility(View.VISIBLE);
        generateButton.setEnabled(true);
    }

    /**
     * onCreate reads the partner code back under the same PARTNER key;
     * VoiceControlServiceSettingsActivity.startOAuth passes 1 to 5, one code per service.
     */
    public static Intent createIntent(Context c, int partner) {
        Intent intent = new Intent(c, OAuthTokenActivity.class);

        intent.putExtra("PARTNER", partner);

        return intent;
    }

    /**
     * pin is null when the home has no PIN assigned. Both error paths re-enable generate so the
     * user can try again.
     */
    private void requestToken(String pin) {
        apiService.getOAuthOtkToken(pin, this::showToken, new ErrorCallback() {
            @Override
            public void onErrorResponse(int statusCode) {
                RestErrorHandler.handleHttpError(OAuthTokenActivity.this, statusCode);
                generateButton.setEnabled(true);
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse error) {
                // For an invalid PIN, a BlockingPeriodErrorResponse carries the blocking time,
                // which goes to LockoutState before generateToken restarts the flow. If the cached
                // home still has a PIN, the PIN dialog opens again; otherwise the token is
                // requested again without one.
                if (ErrorCode.INVALID_PIN == error.getErrorCode()) {
                    if (error instanceof BlockingPeriodErrorResponse) {
                        LockoutState.setPinLockoutEnd(((BlockingPeriodErrorResponse) error).getBlockingTime());
                    }
                    generateToken();
                } else {
                    // Any other error code goes to the shared REST error handler.
                    RestErrorHandler.handleError(OAuthTokenActivity.this, statusCode, error);
                }
                generateButton.setEnabled(true);
            }
        });
    }

    public void copyToken() {
        if (authToken != null && !authToken.isEmpty()) {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

            if (clipboardManager != null) {
                // The token is used as both the clip label and the clip text.
                ClipData clip = ClipData.newPlainText(authToken, authToken);

                clipboardManager.setPrimaryClip(clip);

                Toast.makeText(this, R.string.token_copied, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Disables generate while a PIN prompt or request is in progress. Success, errors, and a
     * cancelled or skipped PIN each enable it again.
     */
    public void generateToken() {
        generateButton.setEnabled(false);

        Home home = getCache().getHome();
        // Without a cached home, or when no PIN is assigned, the token is requested with a null
        // PIN.
        if (home != null && home.isPinAssigned()) {
            PinDialogFragment fragment = PinDialogFragment.newInstance();
            fragment.setPinCallback(new PinDialogFragment.PinEntryCallback() {
                @Override
                public void onPinEntered(String pin) {
                    requestToken(pin);
                }

                @Override
                public void onPinCancelled() {
                    generateButton.setEnabled(true);
                }

                // Skipping the PIN sends no request; it only re-enables generate.
                @Override
                public void onPinSkipped() {
                    generateButton.setEnabled(true);
                }
            });
            fragment.show(getSupportFragmentManager(), null);
        } else {
            requestToken(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oauth_token);
        tokenView = (TextView) findViewById(R.id.alexa_token);
        validUntilView = (TextView) findViewById(R.id.alexa_token_valid_until);
        copyButton = (ImageView) findViewById(R.id.alexa_token_copy);
        generateButton = (Button) findViewById(R.id.generate_token_button);
        validLayout = (ViewGroup) findViewById(R.id.valid_layout);
        findViewById(R.id.generate_token_button).setOnClickListener(v -> onGenerateClicked(v));
        findViewById(R.id.alexa_token_copy).setOnClickListener(v -> onCopyClicked(v));

        TextView textView = findViewById(R.id.alexa_token_text);

        // A missing extra falls back to partner 1. Codes outside 1 to 5 match no case, so the
        // layout's own text and the default title stay.
        int partner = getIntent().getIntExtra("PARTNER", 1);

        switch (partner) {
            case 1:
                if (textView != null) {
                    textView.setText(R.string.amazon_alexa_message);
                }
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(R.string.title_activity_amazon_alexa);
                }
                break;
            case 2:
                if (textView != null) {
                    textView.setText(R.string.google_assistant_message);
                }
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(R.string.title_activity_google_assistant);
                }
                break;
            case 3:
                if (textView != null) {
                    textView.setText(R.string.conrad_connect_message);
                }
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(R.string.title_activity_conrad_connect);
                }
                break;
            case 4:
                if (textView != null) {
                    textView.setText(R.string.home_connect_plus_message);
                }
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(R.string.title_activity_home_connect_plus);
                }
                break;
            case 5:
                if (textView != null) {
                    textView.setText(R.string.mediola_message);
                }
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(R.string.title_activity_mediola);
                }
                break;
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Client for the token request. It is built last in onCreate, which is why onStop checks
        // it for null.
        apiService = new HomeApiClient(getApp().getSettings(), getCache(), getApp().getRequestQueue());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        // Cancels GetSupportAuthToken requests still pending when the screen stops; a new request
        // starts only from another generate tap.
        if (apiService != null) {
            apiService.cancelRequests(GetSupportAuthToken.class);
        }

        super.onStop();
    }
}
