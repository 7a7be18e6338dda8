/*
 * Wraps a camera vendor choice as a serializable settings value. Equality and hash depend only on
 * the vendor, so any instance equals the shared constant for its vendor.
 */
package de.eq3.pscc.android.data.model.camera;

import java.io.Serializable;

public class CameraSettingsModel implements Serializable {

    public static final CameraSettingsModel EZVIZ_CAMERA_SETTINGS_MODEL =
            new CameraSettingsModel(CameraVendor.EZVIZ);

    public static final CameraSettingsModel SMARTFROG_CAMERA_SETTINGS_MODEL =
            new CameraSettingsModel(CameraVendor.SMARTFROG);

    private CameraVendor vendor;

    /**
     * Leaves vendor null until setVendor is called; a null vendor hashes to 0.
     */
    public CameraSettingsModel() {}

    public CameraSettingsModel(CameraVendor vendor) {
        this.vendor = vendor;
    }

    /**
     * Two separately created models with the same vendor are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CameraSettingsModel that = (CameraSettingsModel) o;
        return vendor == that.vendor;
    }

    public CameraVendor getVendor() {
        return vendor;
    }

    @Override
    public int hashCode() {
        int result = vendor != null ? vendor.hashCode() : 0;
        return result;
    }

    public void setVendor(CameraVendor vendor) {
        this.vendor = vendor;
    }
}
