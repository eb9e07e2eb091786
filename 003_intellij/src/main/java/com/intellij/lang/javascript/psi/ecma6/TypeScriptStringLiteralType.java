package com.intellij.lang.javascript.psi.ecma6;

/**
 * A string literal as a type.
 */
public interface TypeScriptStringLiteralType extends TypeScriptType {
  String getInnerText();
}
