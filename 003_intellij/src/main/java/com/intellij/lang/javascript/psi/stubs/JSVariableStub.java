package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSVariable;

/**
 * The stub of a variable.
 */
public interface JSVariableStub<T extends JSVariable> extends JSVariableStubBase<T> {
}
