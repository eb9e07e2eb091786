/*
 * Wires Sybase ASE parsing together: the constructor supplies the file type and element factory,
 * and each create call returns a fresh lexer or parser.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.sql.psi.impl.parser.SqlParserDefinitionBase;

import org.jetbrains.annotations.NotNull;

/**
 * Joins the Sybase ASE file root type, element factory, lexer and parser.
 */
public class AseParserDefinition extends SqlParserDefinitionBase {
  public AseParserDefinition() {
    super(AseElementTypes.ASE_SQL_FILE, new AseElementFactory());
  }

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    // A new lexer on every call, so no lexer state is shared between uses.
    return new AseLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    return new AseParser();
  }
}
