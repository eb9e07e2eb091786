package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.psi.stubs.StubElement;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;

/**
 * A TypeScript module or namespace.
 */
public interface TypeScriptModule<T extends StubElement> extends JSQualifiedNamedElement, JSExecutionScope, JSSourceElement, JSAttributeListOwner {
  /** Whether the module is internal (a namespace) rather than a quoted, external one. */
  boolean isInternal();
}
