package com.intellij.lang.javascript.psi.ecmal4;

import org.jetbrains.annotations.Nullable;
import com.intellij.lang.javascript.psi.JSNamedElement;

/**
 * A name and value of an attribute.
 */
public interface JSAttributeNameValuePair extends JSNamedElement {
  /** The value without quotes, else null. */
  @Nullable
  String getSimpleValue();
}
