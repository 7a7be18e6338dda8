/*
 * Request for a configuration report, carrying the report language, the output DocumentFormat and
 * the installation name, each set once and read back through the interface getters.
 */
package de.eq3.pscc.android.api.dto.home;

import de.eq3.cbcs.platform.api.dto.model.DocumentFormat;
import de.eq3.cbcs.platform.api.dto.rest.common.home.IGenerateConfigReportRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Generates the config report
 */
public class GenerateReport implements IGenerateConfigReportRequest, CallbackMarker {

    private final String language;
    private final DocumentFormat configReportFileFormat;
    /**
     * Returned by getInstallationName; the field and parameter names differ from the getter only
     * in spelling.
     */
    private final String installationsName;

    /**
     * Arguments come in the order language, format, name; the two strings can be swapped without a
     * compile error.
     */
    public GenerateReport(final String language,
                          final DocumentFormat configReportFileFormat,
                          final String installationsName) {
        this.language = language;
        this.configReportFileFormat = configReportFileFormat;
        this.installationsName = installationsName;
    }

    @Override
    public DocumentFormat getConfigReportFileFormat() {
        return configReportFileFormat;
    }

    @Override
    public String getInstallationName() {
        return installationsName;
    }

    @Override
    public String getLanguage() {
        return language;
    }

}
