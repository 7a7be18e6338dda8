/*
 * Environment solution of a home; it adds nothing to the shared functional-home members.
 */
package de.eq3.cbcs.platform.api.dto.model.homes;

public interface IEnvironmentHome extends IAbstractFunctionalHome {

}
