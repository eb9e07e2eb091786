/*
 * Gives the member types of a TypeScript union type.
 */
package com.intellij.lang.javascript.psi.ecma6;

import java.util.List;

/**
 * {@code Type | Type}.
 */
public interface TypeScriptUnionType extends TypeScriptType {
  /**
   * The types joined by the bars.
   */
  List<TypeScriptType> getTypes();
}
