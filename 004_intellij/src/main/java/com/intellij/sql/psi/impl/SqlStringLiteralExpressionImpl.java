/*
 * PSI node for a SQL string literal, typed STRING, that can host injected languages and, inside an
 * ORDER BY or GROUP BY clause, can also act as a name reference. getReference builds a one-off
 * SqlReferenceImpl whose name and text range come from the string token and the literal's
 * manipulator. It keeps that reference only if it resolves and otherwise falls back to the
 * inherited one. updateText and createLiteralTextEscaper provide the text-editing operations that
 * injection relies on.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulator;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.tree.injected.InjectionBackgroundSuppressor;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlGroupByClause;
import com.intellij.sql.psi.SqlOrderByClause;
import com.intellij.sql.psi.SqlPrimitiveType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStringLiteralConcatenation;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public class SqlStringLiteralExpressionImpl extends SqlLiteralExpressionImpl implements SqlStringLiteralExpression,
                                                                                        InjectionBackgroundSuppressor {

  public SqlStringLiteralExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlStringLiteralExpression(this);
  }

  @NotNull
  @Override
  public SqlType getSqlType() {
    return SqlPrimitiveType.STRING;
  }

  @Override
  public PsiReference getReference() {
    PsiElement parent = getParent();
    // Outside ORDER BY and GROUP BY the literal is plain data and keeps the inherited reference.
    if (!(parent instanceof SqlOrderByClause) && !(parent instanceof SqlGroupByClause)) {
      return super.getReference();
    }
    else {
      if (parent instanceof SqlStringLiteralConcatenation) return super.getReference();

      // The token may be null, in which case the reference name becomes the empty string.
      SqlStringTokenElement stringToken = SqlStringLiteralManipulator.getStringToken(this);
      ElementManipulator<SqlStringLiteralExpressionImpl> manipulator = ElementManipulators.getManipulator(this);
      // Function variants are switched off, so the literal resolves only to non-function names; a
      // qualifier is borrowed only when the parent is itself a reference expression.
      SqlReferenceImpl reference = new SqlReferenceImpl(this) {
        @Override
        protected boolean shouldProcessFunctionVariants() {
          return false;
        }

        @Override
        public SqlExpression getQualifierExpression() {
          return parent instanceof SqlReferenceExpression ? ((SqlReferenceExpression)parent).getQualifierExpression() : null;
        }

        @Override
        public String getReferenceName() {
          return stringToken == null ? "" : stringToken.getTokenText();
        }

        @Override
        public TextRange getRangeInElement() {
          // Range and rename both go through the manipulator, so the quotes stay outside the
          // reference text and a rename rewrites only the content between them.
          return manipulator.getRangeInElement(SqlStringLiteralExpressionImpl.this);
        }

        @Override
        public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
          return manipulator.handleContentChange(SqlStringLiteralExpressionImpl.this, newElementName);
        }
      };
      // A literal such as 'col' in ORDER BY is treated as a name only when that name actually
      // resolves; otherwise it stays an ordinary literal.
      if (reference.resolve() != null) return reference;
      return super.getReference();
    }
  }

  public boolean isValidHost() {
    return true;
  }

  @Override
  public SqlStringLiteralExpressionImpl updateText(@NotNull String text) {
    // Parses the new text as an expression in this element's dialect and swaps it in. The
    // assertion requires the result to be a string literal, so the text must include its quotes.
    // The replacing element is returned.
    SqlExpression expression = SqlPsiElementFactory.createExpressionFromText(text, SqlImplUtil.getSqlDialectSafe(this), this);
    assert expression instanceof SqlStringLiteralExpression : text + "-->" + expression;
    return (SqlStringLiteralExpressionImpl)replace(expression);
  }

  @NotNull
  public LiteralTextEscaper<? extends PsiLanguageInjectionHost> createLiteralTextEscaper() {
    return new SqlStringLiteralEscaper(this);
  }
}
