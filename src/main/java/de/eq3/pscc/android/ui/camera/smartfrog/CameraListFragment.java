/*
 * Lists the user's cameras in one of three states: a login prompt, an empty list, or the camera
 * list. On each resume it shows the progress bar and asks the presenter for cached cameras. An
 * empty cache falls through to a server fetch, and either result ends in showCameras. The refresh
 * action skips the cache, and logout goes through the presenter, resets the list and rebuilds the
 * menu. The host activity must implement CameraSelectionListener, which is handed to the adapter.
 */
package de.eq3.pscc.android.ui.camera.smartfrog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.camera.CameraDeviceModel;
import de.eq3.pscc.android.service.RequestApi;
import de.eq3.pscc.android.service.camera.api.CameraApiClient;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CameraListFragment extends HMIPBaseFragment {

    private RequestApi repository;
    private CameraListPresenter presenter;
    private CameraListAdapter adapter;

    RecyclerView recyclerView;
    TextView emptyTextView;
    ProgressBar progressBar;
    Button emptyListLinkButton;
    FloatingActionButton addButton;

    /**
     * Set in onAttach, which runs before onCreateView, so it is already assigned when setupList
     * builds the adapter.
     */
    private CameraSelectionListener listener;

    public static CameraListFragment newInstance() {
        CameraListFragment fragment = new CameraListFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    private void loadCameras() {
        presenter.loadCachedCameras(cameras -> onCamerasLoaded(cameras));
    }

    private void fetchCameras() {
        presenter.fetchCameras(cameras -> showCameras(cameras));
    }

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Each call builds a new, empty adapter, dropping any cameras shown before; showCameras
        // later fills it through updateCameras.
        adapter = new CameraListAdapter(getActivity(), new ArrayList<CameraDeviceModel>(), presenter, listener);
        recyclerView.setAdapter(adapter);

        emptyTextView.setText(getString(R.string.no_cameras_found, getString(R.string.app_name)));

        // Starts in the login-prompt state with the integration manual link shown, until a
        // finished load calls showCameras.
        emptyTextView.setVisibility(View.VISIBLE);
        emptyListLinkButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void onCamerasLoaded(List<CameraDeviceModel> cameras) {
        // Only an empty cached list triggers a server fetch. A non-empty cache is shown as it is,
        // without a refresh from the server.
        if (cameras.size() > 0) {
            showCameras(cameras);
        } else {
            fetchCameras();
        }
    }

    private void onEmptyLinkClick(View view) {
        openIntegrationManual();
    }

    private void onAddCameraClick(View view) {
        login();
    }

    private void showCameras(List<CameraDeviceModel> cameras) {
        // The login state is judged by the refresh token here, while onPrepareOptionsMenu judges
        // it by the access token. Without a refresh token the prompt and manual link are shown
        // even when cameras were passed in.
        if (getHostActivity().getSession().getCameraRefreshToken() == null) {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
            emptyTextView.setText(getString(R.string.no_cameras_found, getString(R.string.app_name)));
            emptyListLinkButton.setVisibility(View.VISIBLE);
        } else {
            if (cameras.size() == 0) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                emptyTextView.setVisibility(View.VISIBLE);
                // Logged in with zero cameras shows a plain no-entries text without the manual
                // link.
                emptyTextView.setText(R.string.no_entries);
                emptyListLinkButton.setVisibility(View.GONE);
            } else {
                emptyTextView.setVisibility(View.GONE);
                emptyListLinkButton.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.updateCameras(cameras);
            }
        }
        // The progress bar is hidden on every path, including the list branch, which does not hide
        // it itself.
        progressBar.setVisibility(View.GONE);
    }

    private void startOAuthLogin() {
        startActivity(OAuthLoginActivity.createIntent(getActivity()));
    }

    private void refreshCameras(boolean cache) {
        recyclerView.setVisibility(View.GONE);
        emptyTextView.setVisibility(View.GONE);
        emptyListLinkButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // true reads the presenter's cache first through loadCameras; false always goes to the
        // server.
        if (cache) {
            loadCameras();
        } else {
            fetchCameras();
        }
    }

    public void login() {
        startOAuthLogin();
    }

    public void openIntegrationManual() {
        // open the camera integration manual
        Uri webAddress = Uri.parse(getString(R.string.camera_integration_manual));
        startActivity(new Intent(Intent.ACTION_VIEW, webAddress));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (CameraSelectionListener) activity;
        } catch (ClassCastException e) {
            // The rethrown exception carries only the activity's toString as its message. A host
            // without CameraSelectionListener therefore fails here, at attach time.
            throw new ClassCastException(activity.toString());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateLayout(R.layout.fragment_camera_list, inflater, container);

        recyclerView = rootView.findViewById(R.id.camera_list_recycler_view);
        emptyTextView = rootView.findViewById(R.id.camera_list_empty_textview);
        progressBar = rootView.findViewById(R.id.camera_list_progress_bar);
        emptyListLinkButton = rootView.findViewById(R.id.camera_list_empty_list_link_button);
        emptyListLinkButton.setOnClickListener(view -> onEmptyLinkClick(view));
        addButton = rootView.findViewById(R.id.camera_list_action_button_add);
        addButton.setOnClickListener(view -> onAddCameraClick(view));

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        repository = new CameraApiClient(getActivity(), requestQueue);
        presenter = new CameraListPresenter(getHostActivity(), repository);

        setupList();

        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.camera_overview_menu_action_refresh:
                refreshCameras(false);
                return true;
            case R.id.camera_overview_menu_action_logout:
                // After logout a server fetch starts, and setupList then resets the list to the
                // prompt state while the fetch is pending. invalidateOptionsMenu makes
                // onPrepareOptionsMenu run again, so the menu reflects the session after logout.
                presenter.logout();
                refreshCameras(false);
                setupList();
                getHostActivity().invalidateOptionsMenu();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem refreshItem = menu.findItem(R.id.camera_overview_menu_action_refresh);
        MenuItem logoutItem = menu.findItem(R.id.camera_overview_menu_action_logout);

        // A null access token counts as logged out: refresh and logout are hidden and the add
        // button, which starts OAuth login, is shown.
        if (getHostActivity().getSession().getCameraAccessToken() == null) {
            logoutItem.setVisible(false);
            refreshItem.setVisible(false);
            addButton.show();
        } else {
            logoutItem.setVisible(true);
            refreshItem.setVisible(true);
            addButton.hide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume uses the cache first, so coming back to this screen goes to the server only when
        // the cache is empty.
        refreshCameras(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending requests of the client are cancelled on stop, and the next onResume starts a new
        // load.
        repository.cancelRequests();
    }

    @Override
    public void setHasOptionsMenu(boolean hasMenu) {
        super.setHasOptionsMenu(hasMenu);
    }

    public interface CameraSelectionListener {
        void onCameraSelected(String deviceName, String uuid);
    }
}
