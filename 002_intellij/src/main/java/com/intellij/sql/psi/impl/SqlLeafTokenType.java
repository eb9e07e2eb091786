package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILeafElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A token type of an SQL dialect; its nodes are leaves of the tree, made by the type.
 */
public class SqlLeafTokenType extends IElementType implements ILeafElementType {
  public SqlLeafTokenType(@NonNls @NotNull String debugName, Language language) {
    super(debugName, language);
  }

  @NotNull
  @Override
  public ASTNode createLeafNode(@NotNull CharSequence buffer) {
    return new LeafPsiElement(this, buffer);
  }
}
