package de.eq3.pscc.android.ui.camera.smartfrog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.camera.CameraDeviceModel;

import java.util.List;

/**
 * One row per camera: its preview picture, name and status. Tapping a row selects the camera.
 */
class CameraListAdapter extends RecyclerView.Adapter<CameraListAdapter.CameraViewHolder> {

    private final Context context;
    private final List<CameraDeviceModel> cameras;
    private final CameraListPresenter presenter;
    private final CameraListFragment.CameraSelectionListener listener;

    CameraListAdapter(Context context, List<CameraDeviceModel> cameras, CameraListPresenter presenter,
                      CameraListFragment.CameraSelectionListener listener) {
        this.context = context;
        this.cameras = cameras;
        this.presenter = presenter;
        this.listener = listener;
    }

    void updateCameras(List<CameraDeviceModel> newCameras) {
        cameras.clear();
        cameras.addAll(newCameras);
        notifyDataSetChanged();
    }

    @Override
    public CameraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CameraViewHolder(LayoutInflater.from(context).inflate(R.layout.rowlayout_camera, parent, false));
    }

    @Override
    public void onBindViewHolder(CameraViewHolder holder, int position) {
        CameraDeviceModel camera = cameras.get(position);
        holder.nameText.setText(camera.getDisplayName());
        holder.statusText.setText(camera.getStatus());
        holder.previewImage.setImageDrawable(null);
        presenter.loadPreview(camera.getUuid(), holder.previewImage);
        holder.itemView.setOnClickListener(v -> listener.onCameraSelected(camera.getDisplayName(), camera.getUuid()));
    }

    @Override
    public int getItemCount() {
        return cameras.size();
    }

    static class CameraViewHolder extends RecyclerView.ViewHolder {
        final ImageView previewImage;
        final TextView nameText;
        final TextView statusText;

        CameraViewHolder(View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(R.id.camera_row_preview);
            nameText = itemView.findViewById(R.id.camera_row_name);
            statusText = itemView.findViewById(R.id.camera_row_status);
        }
    }
}
