/*
 * Quick fix that rewrites an SQL identifier in quoted form. When applied, it takes the problem's
 * element and has the database dialect behind the SQL dialect quote the element's text. It then
 * builds an identifier of the same dialect from the quoted text and swaps it into the tree in
 * place of the old one.
 */
package com.intellij.sql.highlighting;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;

import org.jetbrains.annotations.NotNull;

/**
 * Puts an identifier the dialect cannot read as written in the quotes of the dialect's database.
 */
public class QuoteIdentifierQuickFix implements LocalQuickFix {
  private final SqlLanguageDialect myDialect;

  public QuoteIdentifierQuickFix(@NotNull SqlLanguageDialect dialect) {
    myDialect = dialect;
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return SqlMessages.message("quote.identifier");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getPsiElement();
    // Elements that are not identifiers are left untouched, so the fix does nothing for them.
    if (!(element instanceof SqlIdentifier)) return;
    String quoted = myDialect.getDatabaseDialect().quoteIdentifier(element.getText(), true, true);
    SqlIdentifier replacement = SqlPsiElementFactory.createIdentifierFromText(quoted, myDialect, project);
    // When the factory yields no identifier, the element stays as it was.
    if (replacement != null) element.replace(replacement);
  }
}
