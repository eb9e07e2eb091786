/*
 * Derives an identifier's name from its text by stripping the quotes and turning each doubled
 * closing quote back into one. Renaming parses the new name as an identifier of the same dialect
 * and swaps it into the tree. Quoting is detected from the first token, or else from the first
 * character.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * An identifier: a plain name, or one in quotes ("a b", `a b`, [a b]) whose name is what stands between the quotes,
 * a doubled closing quote read as one.
 */
public class SqlIdentifierImpl extends SqlCompositeElementImpl implements SqlIdentifier {
  public SqlIdentifierImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlIdentifier(this);
  }

  @Override
  public String getName() {
    String text = getText();
    // Unquoted text, or quoted text too short to hold both quotes (such as a lone "), is returned
    // unchanged.
    if (!isQuotedIdentifier() || text.length() < 2) return text;
    char close = closingQuote(text.charAt(0));
    // A missing closing quote is tolerated: for "ab the name is ab. For [a b] the closing quote is
    // ']' and the name is a b.
    String inner = text.substring(1, text.endsWith(String.valueOf(close)) ? text.length() - 1 : text.length());
    // For "a""b" the inner text a""b becomes a"b; for [x]]y] it becomes x]y.
    return inner.replace(String.valueOf(close) + close, String.valueOf(close));
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    SqlIdentifier identifier = SqlPsiElementFactory.createIdentifierFromText(name, SqlImplUtil.getSqlDialectSafe(this), getProject());
    if (identifier == null) throw new IncorrectOperationException("not an identifier: " + name);
    // The result is the new element placed in the tree; this identifier is detached, so callers
    // must use the returned one.
    return replace(identifier);
  }

  @Override
  public boolean isQuotedIdentifier() {
    ASTNode first = getNode().getFirstChildNode();
    if (first != null && first.getElementType() == SqlTokens.SQL_IDENT_DELIMITED) return true;
    String text = getText();
    // Falls back to the opening character when the first child is not a delimited token, so `a b`
    // and [a b] count as quoted too.
    return !text.isEmpty() && closingQuote(text.charAt(0)) != 0;
  }

  @Override
  public boolean isSimpleIdentifier() {
    return !isQuotedIdentifier();
  }

  private static char closingQuote(char open) {
    return open == '"' ? '"' : open == '`' ? '`' : open == '[' ? ']' : 0;
  }
}
