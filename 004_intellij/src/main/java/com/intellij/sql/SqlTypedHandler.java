/*
 * Editor typing hooks for SQL files: after a space or an opening parenthesis they may open the
 * completion popup, and before a closing square bracket they may step over one that is already
 * there. checkAutoPopup takes the leaf just before the caret and asks goodFor whether that spot
 * calls for a member lookup. beforeCharTyped acts only for the TSQL and SYBASE dialects. Non-SQL
 * files and all other characters fall through to the default behavior.
 */
package com.intellij.sql;

import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlInsertStatement;
import com.intellij.sql.psi.SqlJoinConditionClause;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlWhereClause;
import com.intellij.sql.psi.impl.SqlImplUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlTypedHandler extends TypedHandlerDelegate {
  @Override
  public Result checkAutoPopup(char charTyped, Project project, @NotNull Editor editor, PsiFile file) {
    if (!(file instanceof SqlFile)) return super.checkAutoPopup(charTyped, project, editor, file);

    if (charTyped == ' ' || charTyped == '(') {
      final int offset = editor.getCaretModel().getOffset();

      // The leaf that ends at the caret covers offset - 1. At the start of the document there is
      // no such leaf, and goodFor then returns false.
      final PsiElement prevElement = offset > 0 ? file.findElementAt(offset - 1) : null;
      if (goodFor(prevElement, charTyped)) {
        AutoPopupController.getInstance(project).autoPopupMemberLookup(editor, null);
        // STOP is returned only after the member lookup has been requested, so no further popup
        // handling runs for this keystroke.
        return Result.STOP;
      }
    }

    return super.checkAutoPopup(charTyped, project, editor, file);
  }

  @Override
  public Result beforeCharTyped(char c, Project project, Editor editor, PsiFile file, FileType fileType) {
    if (!(file instanceof SqlFile)) return super.beforeCharTyped(c, project, editor, file, fileType);
    if (c == ']') {
      final SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(file);
      // Only these two dialects get the bracket overtype below; in any other dialect the ']' is
      // inserted normally.
      final boolean transact = dialect == SqlDialects.TSQL || dialect == SqlDialects.SYBASE;
      final int offset = editor.getCaretModel().getOffset();
      final String text = editor.getDocument().getText();
      // If the character right after the caret is already ']', the caret moves past it instead of
      // inserting a second one. The offset < length check keeps charAt inside the text at the end
      // of the document.
      if (transact && offset < text.length() && c == text.charAt(offset)) {
        EditorModificationUtil.moveCaretRelatively(editor, 1);
        return Result.STOP;
      }
    }
    return super.beforeCharTyped(c, project, editor, file, fileType);
  }

  /**
   * For a space, the leaf must be one of the WHERE, FROM, ON or JOIN keywords, and its parent must
   * be the matching clause node, so the same word anywhere else does not count.
   */
  private static boolean goodFor(@Nullable PsiElement element, char charTyped) {
    if (!(element instanceof LeafPsiElement)) return false;
    final IElementType type = ((LeafPsiElement)element).getElementType();
    final PsiElement parent = element.getParent();
    if (charTyped == ' ') {
      if (type == SqlCommonKeywords.SQL_WHERE && parent instanceof SqlWhereClause) return true;
      if (type == SqlCommonKeywords.SQL_FROM && parent instanceof SqlFromClause) return true;
      if (type == SqlCommonKeywords.SQL_ON && parent instanceof SqlJoinConditionClause) return true;
      if (type == SqlCommonKeywords.SQL_JOIN && parent instanceof SqlJoinExpression) return true;
    }

    if (charTyped == '(') {
      // For '(', the visible leaf before the element must lie in both a table column list and an
      // INSERT statement, and neither that leaf nor the element may be inside a reference list.
      final PsiElement prevLeaf = PsiTreeUtil.prevVisibleLeaf(element);
      return PsiTreeUtil.getParentOfType(prevLeaf, SqlTableColumnsList.class) != null &&
             PsiTreeUtil.getParentOfType(prevLeaf, SqlInsertStatement.class) != null &&
             PsiTreeUtil.getParentOfType(prevLeaf, SqlReferenceList.class) == null &&
             PsiTreeUtil.getParentOfType(element, SqlReferenceList.class) == null;
    }

    return false;
  }
}
