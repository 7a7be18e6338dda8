/*
 * Builds a snapshot of the running app and device. create fills every field from fixed values,
 * Android build constants, the default locale and the package manager. The setters are private, so
 * create is the only way to populate an instance, and the getters expose the values through the
 * platform interface.
 */
package de.eq3.pscc.android.data.model.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import de.eq3.cbcs.platform.api.dto.model.client.IClientCharacteristics;

import java.util.Locale;

/**
 * The characteristics of a client.
 *
 */
public class ClientCharacteristics implements IClientCharacteristics {

    public static ClientCharacteristics create(final Context context) {

        final ClientCharacteristics characteristics = new ClientCharacteristics();
        // These values are hard-coded here rather than read from the device, and the OS type is
        // always ANDROID.
        characteristics.setApiVersion("12");
        characteristics.setOsType("ANDROID");
        characteristics.setOsVersion(Build.VERSION.RELEASE);
        characteristics.setDeviceType(Build.MODEL);
        characteristics.setDeviceManufacturer(Build.MANUFACTURER);
        // Locale.toString uses underscores, so the German-Germany locale "de_DE" becomes "de-DE".
        // A language-only locale such as "en" is unchanged.
        characteristics.setLanguage(Locale.getDefault().toString().replace('_', '-'));

        // Flags 0 requests the basic package record, which is enough to read versionName and
        // packageName.
        try {
            final PackageInfo appInforamtion = context.getPackageManager().getPackageInfo(
                context.getPackageName(), 0);
            characteristics.setApplicationVersion(appInforamtion.versionName);
            characteristics.setApplicationIdentifier(appInforamtion.packageName);
        } catch (final PackageManager.NameNotFoundException excpetion) {
            characteristics.setApplicationVersion("na");
            characteristics.setApplicationIdentifier("na");
        }

        return characteristics;
    }

    private String apiVersion;

    private String applicationIdentifier;

    private String applicationVersion;

    private String deviceManufacturer;

    private String deviceType;

    private String language;

    private String osType;

    private String osVersion;

    @Override
    public String getApiVersion() {
        return apiVersion;
    }

    @Override
    public String getApplicationIdentifier() {
        return applicationIdentifier;
    }

    @Override
    public String getApplicationVersion() {
        return applicationVersion;
    }

    @Override
    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    @Override
    public String getDeviceType() {
        return deviceType;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public String getOsType() {
        return osType;
    }

    @Override
    public String getOsVersion() {
        return osVersion;
    }

    private void setApiVersion(final String apiVersion) {
        this.apiVersion = apiVersion;
    }

    private void setApplicationIdentifier(final String applicationIdentifier) {
        this.applicationIdentifier = applicationIdentifier;
    }

    private void setApplicationVersion(final String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    private void setDeviceManufacturer(final String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    private void setDeviceType(final String deviceType) {
        this.deviceType = deviceType;
    }

    private void setLanguage(final String language) {
        this.language = language;
    }

    private void setOsType(final String osType) {
        this.osType = osType;
    }

    private void setOsVersion(final String osVersion) {
        this.osVersion = osVersion;
    }

}
