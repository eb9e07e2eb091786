package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecmal4.JSAttribute;

/**
 * The stub of a decorator.
 */
public interface TypeScriptAttributeStub extends JSStubElement<JSAttribute> {
}
