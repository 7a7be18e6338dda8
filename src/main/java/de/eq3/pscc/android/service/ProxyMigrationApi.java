/*
 * Declares a host migration request whose callback reports one of three outcomes: migration
 * required, success with URLs and an access point id, or validation failure.
 */
package de.eq3.pscc.android.service;

import de.eq3.pscc.android.api.dto.proxy.GetHost;

public interface ProxyMigrationApi extends BaseApi {

    interface MigrationCallback extends ErrorCallback {
        void onMigrationRequired(String restUrl, String websocketUrl);
        void onSuccess(String restUrl, String websocketUrl, String primaryAccessPointId);
        void onValidationFailure();
    }

    void requestMigration(GetHost payload, MigrationCallback callback);
}
