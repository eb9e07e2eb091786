package com.intellij.lang.javascript.psi.ecma6;


import org.jetbrains.annotations.Nullable;
import com.intellij.lang.javascript.psi.JSElement;

/**
 * A type named by a name.
 */
public interface TypeScriptSingleType extends TypeScriptType {
  /** The name of the type as written. */
  @Nullable
  String getQualifiedTypeName();

  @Nullable
  TypeScriptTypeArgumentList getTypeArguments();
}
