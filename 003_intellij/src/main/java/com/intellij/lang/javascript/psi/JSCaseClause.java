package com.intellij.lang.javascript.psi;


/**
 * A {@code case} or {@code default} clause of a switch.
 */
public interface JSCaseClause extends JSElement {
}
