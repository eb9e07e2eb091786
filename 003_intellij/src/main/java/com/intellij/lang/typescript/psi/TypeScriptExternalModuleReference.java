package com.intellij.lang.typescript.psi;

import com.intellij.psi.ResolveResult;
import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.intellij.lang.javascript.psi.JSElement;

/**
 * {@code require("module")} of a TypeScript import.
 */
public interface TypeScriptExternalModuleReference extends JSElement {
  /** The node of the module's name string. */
  @Nullable
  ASTNode findReferenceNode();

  /** The modules the reference resolves to. */
  ResolveResult[] multiResolve();
}
