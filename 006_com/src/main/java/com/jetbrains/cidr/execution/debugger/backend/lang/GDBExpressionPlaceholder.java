package com.jetbrains.cidr.execution.debugger.backend.lang;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;

/**
 * The place of an expression in a command of GDB's console language (where the program's language is injected). The
 * console language itself is not part of this build: no parser makes these yet.
 */
public class GDBExpressionPlaceholder extends ASTWrapperPsiElement {
  public GDBExpressionPlaceholder(@NotNull ASTNode node) {
    super(node);
  }
}
