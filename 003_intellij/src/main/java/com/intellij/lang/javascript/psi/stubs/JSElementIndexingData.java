package com.intellij.lang.javascript.psi.stubs;

/**
 * What an element adds to the index of JavaScript symbols besides its own declaration.
 */
public interface JSElementIndexingData {
}
