package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlBlockElement;

import org.jetbrains.annotations.NotNull;

/**
 * A run of statements that stand together: a block of statements, or a batch that a separator (GO) ends. Its statements
 * are statements of its file.
 */
public class SqlBlockElementImpl extends SqlCompositeElementImpl implements SqlBlockElement {
  public SqlBlockElementImpl(@NotNull ASTNode node) {
    super(node);
  }
}
