package de.eq3.cbcs.platform.api.dto.rest.common.home;

import de.eq3.cbcs.platform.api.dto.model.DocumentFormat;

import javax.validation.constraints.NotNull;

/**
 * Parameters for a configuration report: the file format, the installation name and a two-letter
 * ISO 639-1 language code. All three are required.
 */
public interface IGenerateConfigReportRequest {

    /**
     * The Format of the configuration report file.
     *
     * @return the configuration report file format. Must not be {@code null}.
     */
    @NotNull
    DocumentFormat getConfigReportFileFormat();

    /**
     * The name of the Installation
     *
     * @return the name of the installation. Must not be {@code null}.
     */
    @NotNull
    String getInstallationName();

    /**
     * The 2 letter ISO 639-1 language code in which the configuration report shall be generated
     *
     * @return the language. Must not be {@code null}.
     */
    @NotNull
    String getLanguage();

}
