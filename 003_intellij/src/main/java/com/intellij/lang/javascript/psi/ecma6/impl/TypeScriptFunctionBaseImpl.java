/*
 * Shares code among TypeScript functions and signatures on top of JSFunctionImpl. Each one can be
 * built from its parsed node or from a function stub with its element type. Each gets its type
 * parameter list through TypeScriptTypeParameterListOwner and makes name identifiers with the
 * TypeScript setting. By default it reports no overload declarations.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSFunctionImpl;
import com.intellij.lang.javascript.psi.stubs.JSFunctionStubBase;
import com.intellij.psi.stubs.IStubElementType;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The base of TypeScript's functions and signatures: its type parameters, its names made in TypeScript.
 */
public abstract class TypeScriptFunctionBaseImpl<S extends JSFunctionStubBase<T>, T extends JSFunction> extends JSFunctionImpl<S>
  implements TypeScriptTypeParameterListOwner {
  /**
   * Used when the element comes from the parsed tree.
   */
  protected TypeScriptFunctionBaseImpl(ASTNode node) {
    super(node);
  }

  /**
   * Used when the element comes from a stub, whose element type is passed on to the base.
   */
  protected TypeScriptFunctionBaseImpl(@NotNull S stub, @NotNull IStubElementType type) {
    super(stub, type);
  }

  /** The overload declarations before the function (none but for functions). */
  @NotNull
  public List<T> getOverloadDeclarations() {
    // The default is an empty, immutable list, so callers must not add to it.
    return Collections.emptyList();
  }

  /**
   * Builds the identifier node for a new name with the TypeScript setting, so the token follows
   * TypeScript rules rather than plain JavaScript ones.
   */
  @Override
  protected ASTNode createNameIdentifier(String name) {
    return JSChangeUtil.createNameIdentifier(getProject(), name, JavaScriptSupportLoader.TYPESCRIPT);
  }
}
