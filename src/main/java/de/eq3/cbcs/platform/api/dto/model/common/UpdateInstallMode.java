/*
 * Lists two install modes: manual, or automatic where that is possible.
 */
package de.eq3.cbcs.platform.api.dto.model.common;

public enum UpdateInstallMode {

    MANUALLY,
    AUTOMATICALLY_IF_POSSIBLE
}
