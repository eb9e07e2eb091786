package com.intellij.lang.ecmascript6.psi.stubs;

import com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration;
import com.intellij.psi.stubs.StubElement;

/**
 * The stub of an {@link ES6ExportDeclaration}.
 */
public interface ES6ExportDeclarationStub extends StubElement<ES6ExportDeclaration> {
}
