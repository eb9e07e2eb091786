package com.intellij.lang.javascript.psi;


/**
 * Script embedded in another language's file.
 */
public interface JSEmbeddedContent extends JSExecutionScope {
}
