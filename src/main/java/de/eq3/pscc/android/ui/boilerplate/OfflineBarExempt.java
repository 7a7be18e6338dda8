/*
 * Runtime marker on an activity class that keeps BaseHomeActivity from showing its warning bar.
 */
package de.eq3.pscc.android.ui.boilerplate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface OfflineBarExempt {
}
