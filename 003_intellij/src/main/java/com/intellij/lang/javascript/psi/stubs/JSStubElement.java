package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.stubs.StubElement;

/**
 * The stub of a JavaScript element.
 */
public interface JSStubElement<T extends JSElement> extends StubElement<T> {
}
