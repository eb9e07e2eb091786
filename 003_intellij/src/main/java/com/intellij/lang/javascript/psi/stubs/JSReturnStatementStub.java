package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSReturnStatement;

/**
 * The stub of a return statement.
 */
public interface JSReturnStatementStub extends JSStubElement<JSReturnStatement> {
}
