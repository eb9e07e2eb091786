package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.psi.stubs.StubElement;

/**
 * The stub of a {@link TypeScriptImportStatement}.
 */
public interface TypeScriptImportStatementStub extends StubElement<TypeScriptImportStatement> {
}
