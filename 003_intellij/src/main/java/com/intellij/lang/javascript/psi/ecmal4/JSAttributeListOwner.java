package com.intellij.lang.javascript.psi.ecmal4;

import org.jetbrains.annotations.Nullable;
import com.intellij.lang.javascript.psi.JSElement;

/**
 * An element that may have attributes and modifiers.
 */
public interface JSAttributeListOwner extends JSElement {
  @Nullable
  JSAttributeList getAttributeList();
}
