package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSElement;

/**
 * A member of an object type or an interface.
 */
public interface TypeScriptTypeMember extends JSElement {
  TypeScriptTypeMember[] EMPTY_ARRAY = new TypeScriptTypeMember[0];
}
