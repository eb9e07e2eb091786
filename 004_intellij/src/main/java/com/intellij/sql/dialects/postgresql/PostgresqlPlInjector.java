package com.intellij.sql.dialects.postgresql;

import com.intellij.lang.ASTNode;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlStringLiteralExpressionImpl;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads the body of a PostgreSQL routine written in PL/pgSQL as PL/pgSQL: the text of the
 * dollar-quoted string after AS of CREATE FUNCTION with LANGUAGE plpgsql, and the code of DO, whose
 * language is PL/pgSQL unless it names another.
 */
public class PostgresqlPlInjector implements MultiHostInjector {
  @Override
  public void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement context) {
    if (context.getContainingFile().getLanguage() != PostgresqlDialect.INSTANCE) return;
    ASTNode body = context.getNode().findChildByType(SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN);
    PsiElement statement = context.getParent();
    if (body == null || statement == null) return;
    IElementType type = statement.getNode().getElementType();
    String language = getLanguageName(statement.getNode());
    if (type == SqlCompositeElementTypes.SQL_CREATE_FUNCTION_STATEMENT ? !"plpgsql".equals(language) : type != PgTypes.PG_DO_STATEMENT || language != null && !"plpgsql".equals(language)) return;
    registrar.startInjecting(PostgresqlDialect.PlDialect.INSTANCE)
      .addPlace(null, null, (SqlStringLiteralExpressionImpl)context, TextRange.from(body.getStartOffset() - context.getNode().getStartOffset(), body.getTextLength()))
      .doneInjecting();
  }

  @NotNull
  @Override
  public List<? extends Class<? extends PsiElement>> elementsToInjectIn() {
    return List.of(SqlStringLiteralExpressionImpl.class);
  }

  /** The language the statement's LANGUAGE clause names, in lower case and without quotes, or null. */
  @Nullable
  private static String getLanguageName(@NotNull ASTNode statement) {
    for (ASTNode child = statement.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() != PgTypes.PG_LANGUAGE) continue;
      ASTNode name = child.getTreeNext();
      while (name != null && (name.getElementType() == TokenType.WHITE_SPACE || name.getElementType() == SqlTokens.SQL_LINE_COMMENT ||
                              name.getElementType() == SqlTokens.SQL_BLOCK_COMMENT)) {
        name = name.getTreeNext();
      }
      return name == null ? null : name.getText().replaceAll("^['\"]|['\"]$", "").toLowerCase(java.util.Locale.ENGLISH);
    }
    return null;
  }
}
