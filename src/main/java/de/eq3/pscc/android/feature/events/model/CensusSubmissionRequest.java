/*
 * Empty event; CensusReporter builds and submits a census whenever one is posted.
 */
package de.eq3.pscc.android.feature.events.model;

public class CensusSubmissionRequest {
}
