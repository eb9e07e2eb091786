/*
 * Declares an abstract entry point for reading SQL text under a given dialect. It can build a
 * read-only SqlFile, parse into a lighter-AST traverser, or hand statements one by one to a
 * processor, taking them from either a PsiFile or a character Reader.
 */
package com.intellij.sql.script;

import com.intellij.lang.LighterASTNode;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlFile;
import com.intellij.util.Processor;

import java.io.IOException;
import java.io.Reader;

import org.jetbrains.annotations.NotNull;

public abstract class SqlReader {
  public abstract @NotNull SqlFile getReadOnlyPsi(@NotNull SqlLanguageDialect dialect, @NotNull CharSequence text);

  public abstract @NotNull SyntaxTraverser<LighterASTNode> parseSql(@NotNull SqlLanguageDialect dialect, @NotNull CharSequence text);

  public abstract boolean processStatements(@NotNull SqlLanguageDialect dialect,
                                            @NotNull PsiFile file,
                                            @NotNull Processor<SyntaxTraverser<?>> processor);

  /**
   * Same as the PsiFile variant, but it pulls text from a Reader, so reading can fail with
   * IOException.
   */
  public abstract boolean processStatements(@NotNull SqlLanguageDialect dialect,
                                            @NotNull Reader reader,
                                            @NotNull Processor<SyntaxTraverser<?>> processor) throws IOException;

}
