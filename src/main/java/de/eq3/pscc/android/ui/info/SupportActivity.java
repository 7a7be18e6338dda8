/*
 * Shows the current support auth token and lets the user create, revoke or copy it through the
 * home API service. onCreate binds the views, wires the clicks and builds the service; onResume
 * then loads any existing token, and the generate and revoke buttons both go through requestToken
 * with a different validity. Every response callback fills in or resets the same token views, so
 * the view fields must be bound before any request is started. onStop asks the service to cancel
 * both token request types when the activity stops.
 */
package de.eq3.pscc.android.ui.info;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.home.CreateSupportAuthToken;
import de.eq3.pscc.android.api.dto.home.GetSupportAuthToken;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.SupportAuthToken;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.HomeService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.HomeApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.util.Calendar;

/**
 * An activity that allows the user to generate, revoke and copy a support auth token
 */
public class SupportActivity extends BaseHomeActivity {

	/**
	 * View fields are bound in onCreate and read later by the response callbacks, which run after
	 * onCreate has returned.
	 */
	TextView tokenText;
	TextView validUntilText;
	Button generateButton;
	Button revokeButton;
	ViewGroup validUntilLayout;
	ImageView copyImage;

	/**
	 * Assigned only at the end of onCreate, which is why onStop checks it for null.
	 */
	private HomeService apiService;

	/**
	 * Sends a create request with the given validity and updates the views from the answer;
	 * generate passes the configured duration and revoke passes 0.
	 */
	private void requestToken(final long validDuration) {
		// Disabled while the request runs so repeated taps do not send overlapping requests; each
		// outcome below enables it again, directly or through resetTokenViews.
		generateButton.setEnabled(false);
		final CreateSupportAuthToken request = new CreateSupportAuthToken(validDuration);
		apiService.createSupportAuthToken(request, new ResponseCallback<SupportAuthToken>() {

			@Override
			public void onResponse(final SupportAuthToken response) {
				// A null response or a null or empty token means no token is active, as after a
				// revoke, so revoke is turned off and the token views are cleared.
				if ((response == null) || (response.getAuthToken() == null) || response.getAuthToken().isEmpty()) {
					revokeButton.setEnabled(false);
					resetTokenViews();
				} else {
					validUntilLayout.setVisibility(View.VISIBLE);
					tokenText.setText(response.getAuthToken());

					Calendar validUntil = Calendar.getInstance();
					// The expiration timestamp is read as epoch milliseconds and shown as a date
					// relative to now.
					validUntil.setTimeInMillis(response.getExpirationTimestamp());
					validUntilText.setText(DateFormats.formatRelativeDate(SupportActivity.this, validUntil));
					generateButton.setEnabled(true);
					revokeButton.setEnabled(true);
					copyImage.setVisibility(View.VISIBLE);
				}
			}
		}, new ErrorCallback() {

			@Override
			public void onErrorResponse(int status) {

				// Both error variants clear the token views first, then let RestErrorHandler
				// report the failure, the second one with the parsed error body.
				resetTokenViews();

				RestErrorHandler.handleHttpError(SupportActivity.this, status);
				generateButton.setEnabled(true);
			}

			@Override
			public void onErrorResponse(int status, ErrorResponse data) {

				resetTokenViews();

				RestErrorHandler.handleError(SupportActivity.this, status, data);
				generateButton.setEnabled(true);
			}
		});
	}

	/**
	 * Loads the token that is active on the server, if any; it runs from onResume so the screen
	 * follows the server state each time it comes back. Unlike requestToken it does not change the
	 * buttons before the call.
	 */
	private void fetchExistingToken() {
		apiService.getSupportAuthToken(new ResponseCallback<SupportAuthToken>() {

			@Override
			public void onResponse(SupportAuthToken response) {
				if (response == null || response.getAuthToken() == null || response.getAuthToken().isEmpty()) {
					resetTokenViews();
				} else {
					tokenText.setText(response.getAuthToken());
					Calendar validUntil = Calendar.getInstance();
					validUntil.setTimeInMillis(response.getExpirationTimestamp());
					validUntilLayout.setVisibility(View.VISIBLE);
					validUntilText.setText(
							DateFormats.formatRelativeDate(SupportActivity.this, validUntil)
					);
					generateButton.setEnabled(true);
					revokeButton.setEnabled(true);

					copyImage.setVisibility(View.VISIBLE);
				}
			}
		}, new ErrorCallback() {
			@Override
			public void onErrorResponse(int status) {
				// On failure the views are cleared so no earlier token stays visible next to the
				// error.
				resetTokenViews();
				RestErrorHandler.handleHttpError(SupportActivity.this, status);
			}

			@Override
			public void onErrorResponse(int status, ErrorResponse data) {
				resetTokenViews();
				RestErrorHandler.handleError(SupportActivity.this, status, data);
			}
		});
	}

	/* Bound button listeners */

	private void onRevokeClick(View view) {
		revokeToken();
	}

	private void onGenerateClick(View view) {
		generateToken();
	}

	private void onCopyClick(View view) {
		copyToken();
	}

	/* Helper methods */

	private void resetTokenViews() {
		// Puts the screen into its no-token state: generate enabled, token shown as "-", expiry
		// row and copy icon hidden. The revoke button is not changed here.
		generateButton.setEnabled(true);
		tokenText.setText("-");
		validUntilLayout.setVisibility(View.INVISIBLE);
		tokenText.setClickable(false);
		tokenText.setOnClickListener(null);
		copyImage.setVisibility(View.INVISIBLE);
	}

	public void generateToken() {
		// The validity comes from a string resource parsed as a long; a non-numeric value makes
		// parseLong throw NumberFormatException.
		long validDuration = Long.parseLong(getString(R.string.support_auth_token_validity));
		requestToken(validDuration);
	}

	// a token with a validity of zero revokes the current one
	public void revokeToken() {
		requestToken(0L);
	}

	public void copyToken() {
		// Copies the visible token text; an empty text copies nothing, and a missing clipboard
		// service skips both the copy and the toast.
		String text = "";
		if(tokenText.getText() != null) {
			text = tokenText.getText().toString();
		}

		if(!text.isEmpty()) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			if (clipboard != null) {
				// The token is used as both the clip label and the clip content.
				clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
				Toast.makeText(this, R.string.token_copied, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/*Boilerplate*/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_support);

		// init views
		tokenText = (TextView) findViewById(R.id.support_token);
		validUntilText = (TextView) findViewById(R.id.support_token_valid_until);
		generateButton = (Button) findViewById(R.id.generate_token_button);
		revokeButton = (Button) findViewById(R.id.revoke_token_button);
		validUntilLayout = (ViewGroup) findViewById(R.id.layout_valid_until);
		copyImage = (ImageView) findViewById(R.id.token_copy);

		// setup button click listeners
		findViewById(R.id.revoke_token_button).setOnClickListener(view -> onRevokeClick(view));
		findViewById(R.id.generate_token_button).setOnClickListener(view -> onGenerateClick(view));
		findViewById(R.id.token_copy).setOnClickListener(view -> onCopyClick(view));

		// textView-support
		TextView textView = (TextView) findViewById(R.id.support_token_text);
		if (textView != null) {
			String supportMail = getString(R.string.support_mail_address);
			// The support address is wrapped in a mailto anchor and passed with the brand name as
			// the two format arguments of the support text; fromHtml turns the anchor into a link
			// and LinkMovementMethod makes it tappable.
			String mailTag = String.format("<a href=\"mailto:%s\">%s</a>", supportMail, supportMail);
			textView.setText(Html.fromHtml(getString(R.string.support_token_text, getString(R.string.brand_name), mailTag)));
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}

		// show the up button
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		// setup the api service
		apiService = new HomeApiClient(getApp().getSettings(), getCache(), getApp().getRequestQueue());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's up arrow closes the activity; other items go to the base class.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the token each time the activity returns to the foreground, not only on first
		// creation.
		fetchExistingToken();
	}

	@Override
	protected void onStop() {
		// Asks the service to cancel pending requests of both types this screen sends before the
		// activity stops.
		if (apiService != null) {
			apiService.cancelRequests(GetSupportAuthToken.class);
			apiService.cancelRequests(CreateSupportAuthToken.class);
		}
		super.onStop();
	}
}
