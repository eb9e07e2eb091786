package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSElement;
import org.jetbrains.annotations.Nullable;
import com.intellij.lang.javascript.psi.JSNamedElement;

/**
 * The default or namespace name an import binds.
 */
public interface ES6ImportedBinding extends JSNamedElement {
  /** What the binding imports: the module's default export or the module itself. */
  @Nullable
  JSElement findReferencedElement();
}
