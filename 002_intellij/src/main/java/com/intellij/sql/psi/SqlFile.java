package com.intellij.sql.psi;

import com.intellij.database.util.IdentifierCase;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.sql.dialects.SqlLanguageDialect;

import java.util.List;

/**
 * An SQL file of some dialect. Its identifier case is that of the data sources it is mapped to.
 */
public interface SqlFile extends PsiFile, SqlElement, IdentifierCase, NavigatablePsiElement {
  /** The statements of the file that define or change database objects, in file order. */
  List<SqlStatement> getDdl();

  SqlLanguageDialect getSqlLanguage();
}
