/*
 * Names the three places an item can sit in a rule.
 */
package de.eq3.pscc.android.ui.simpleruleeditor;

public enum RuleItemKind {
    TRIGGER, CONDITION, ACTION
}
