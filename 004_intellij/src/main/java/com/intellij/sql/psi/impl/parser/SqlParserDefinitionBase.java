package com.intellij.sql.psi.impl.parser;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IFileElementType;

import org.jetbrains.annotations.NotNull;

/**
 * The parser definition of a dialect with a lexer and parser of its own.
 */
public abstract class SqlParserDefinitionBase extends SqlParserDefinition {
  protected SqlParserDefinitionBase(@NotNull IFileElementType fileElementType, @NotNull SqlElementFactory elementFactory) {
    super(fileElementType, elementFactory);
  }

  @NotNull
  @Override
  public abstract Lexer createLexer(Project project);

  @Override
  public abstract PsiParser createParser(Project project);
}
