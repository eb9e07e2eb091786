/*
 * Represents a TypeScript function or arrow function in the syntax tree. All behaviour comes from
 * the JavaScript function expression base; this class only adds the TypeScript interfaces the
 * element answers to, including ownership of a type parameter list.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.impl.JSFunctionExpressionImpl;
import com.intellij.lang.javascript.psi.stubs.JSFunctionStubBase;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A TypeScript function expression or arrow function.
 */
public class TypeScriptFunctionExpressionImpl extends JSFunctionExpressionImpl<TypeScriptFunctionExpression>
  implements TypeScriptFunctionExpression, TypeScriptTypeParameterListOwner {
  /**
   * Builds the element from a parsed tree node.
   */
  public TypeScriptFunctionExpressionImpl(ASTNode node) {
    super(node);
  }

  /**
   * Builds the element from a stub, so index-backed code can use it without parsing the file.
   */
  public TypeScriptFunctionExpressionImpl(@NotNull JSFunctionStubBase<TypeScriptFunctionExpression> stub, @NotNull IStubElementType type) {
    super(stub, type);
  }
}
