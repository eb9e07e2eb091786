/*
 * Handles Join Lines in Oracle SQL*Plus files and returns -1 to let other handlers act on any
 * other file, or on positions outside an external tool instruction. When the text up to the join
 * point ends in an unescaped dash, it deletes that dash so the instruction continues on the joined
 * line.
 */
package com.intellij.sql.dialects.oracle.formatter;

import com.intellij.codeInsight.editorActions.JoinLinesHandlerDelegate;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.oracle.plus.OrapDialect;
import com.intellij.sql.psi.SqlExternalToolInstruction;
import com.intellij.sql.psi.SqlFile;

public class OrapJoinLinesHandler implements JoinLinesHandlerDelegate {
  /**
   * Trailing dashes are counted, and an odd count means the last one is unescaped: "a -" gives
   * true, while "a --" gives false.
   */
  public static boolean isUnescapedSeparatorAtTheEnd(String text) {
    boolean result = false;
    for (int i = text.length() - 1; i >= 0 && text.charAt(i) == '-'; i--) {
      result = !result;
    }
    return result;
  }

  @Override
  public int tryJoinLines(Document doc, PsiFile psiFile, int start, int end) {
    if (!(psiFile instanceof SqlFile)) return -1;

    SqlLanguageDialect language = ((SqlFile)psiFile).getSqlLanguage();
    if (!language.equals(OrapDialect.INSTANCE)) return -1;

    PsiElement at = psiFile.findElementAt(start);

    if (PsiTreeUtil.getParentOfType(at, SqlExternalToolInstruction.class) == null) return -1;

    // The substring includes the character at start. Once that dash is deleted, start moves back
    // so that start + 1 still points at the join position.
    if (isUnescapedSeparatorAtTheEnd(doc.getText().substring(0, start + 1))) { // it is > 1 instructions line, merge them
      doc.deleteString(start, start + 1);
      start--;
    }
    return start + 1;
  }
}
