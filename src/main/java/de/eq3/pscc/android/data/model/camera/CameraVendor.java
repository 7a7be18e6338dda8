/*
 * Lists the camera vendors a settings model can select.
 */
package de.eq3.pscc.android.data.model.camera;

/*
* Vendors model
* */
public enum CameraVendor {
    EZVIZ,
    SMARTFROG
}
