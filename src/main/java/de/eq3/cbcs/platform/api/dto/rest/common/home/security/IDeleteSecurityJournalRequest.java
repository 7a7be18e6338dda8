/*
 * Deprecated marker interface with no members, so compilers warn wherever it is still referenced.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.home.security;

@Deprecated
public interface IDeleteSecurityJournalRequest
{

}
