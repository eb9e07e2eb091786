package com.intellij.lang.javascript.psi.ecma6;

import org.jetbrains.annotations.Nullable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;

/**
 * An interface of TypeScript.
 */
public interface TypeScriptInterface extends TypeScriptClass {
  /** The object type of the interface's members. */
  @Nullable
  TypeScriptObjectType getBody();
}
