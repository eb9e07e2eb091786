/*
 * Builds editor folds for SQL files. Statements, query expressions not directly under a SELECT
 * statement, and comments each get a fold when their text is longer than 12 characters, and the
 * fold stops before a trailing newline. The placeholder shows the start of the folded text with
 * whitespace runs collapsed. That start is stretched to the first relevant name, or followed by
 * that name: a definition name, an ALTER target, a DML target, or the first name in a query's
 * tables. Quick passes and files that are not SQL get no folds, and no fold starts collapsed.
 */
package com.intellij.sql;

import com.intellij.lang.ASTNode;
import com.intellij.lang.folding.FoldingBuilderEx;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlDmlStatement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlFoldingBuilder extends FoldingBuilderEx implements DumbAware {

  @NotNull
  public FoldingDescriptor[] buildFoldRegions(@NotNull final PsiElement root, @NotNull final Document document, final boolean quick) {
    // Quick passes produce no regions, so folds appear only from the full pass.
    if (!(root instanceof SqlFile) || quick) return FoldingDescriptor.EMPTY;
    final List<FoldingDescriptor> result = new ArrayList<FoldingDescriptor>();

    final CharSequence charSequence = document.getCharsSequence();
    root.accept(new PsiRecursiveElementWalkingVisitor() {

      @Override
      public void visitElement(PsiElement element) {
        // A query expression directly under a select statement is skipped because that statement
        // already gets a fold. The walk still goes into children, so nested statements, subqueries
        // and comments get their own folds.
        if (element instanceof SqlStatement ||
            element instanceof SqlQueryExpression && !(element.getParent() instanceof SqlSelectStatement) ||
            element instanceof PsiComment) {
          addFoldingDescriptor(element, charSequence, result);
        }
        super.visitElement(element);
      }
    });
    return result.toArray(new FoldingDescriptor[result.size()]);
  }

  private static void addFoldingDescriptor(PsiElement element, CharSequence charSequence, List<FoldingDescriptor> result) {
    final TextRange range = element.getTextRange();
    // Ranges of 12 characters or fewer get no fold.
    if (range.getLength() <= 12) return;

    // The last character of the element, clamped to the document length. For example, range
    // [10,30) in a 25-character document gives 24.
    int lastCharIndex = Math.min(range.getEndOffset(), charSequence.length()) - 1;
    // The index must lie inside the text and after the range start. Otherwise the element's range
    // does not fit the document, so lengths, commit state and file details are logged and the
    // element is skipped.
    boolean inRange = (lastCharIndex >= 0) && (lastCharIndex < charSequence.length()) && lastCharIndex > range.getStartOffset();
    if (!inRange) {
      final PsiFile containingFile = element.getContainingFile();
      final FileViewProvider viewProvider = containingFile.getViewProvider();


      String docInfo = "";
      if (containingFile.isValid()) {
        final PsiDocumentManager docManager = PsiDocumentManager.getInstance(containingFile.getProject());
        final Document document = docManager.getDocument(containingFile);
        boolean committed = document != null && docManager.isCommitted(document);
        docInfo = (document != null ? "Committed: " + committed + ", " + "doc.length: " + document.getTextLength() + ", " : "") +
                  "document: " + document +
                  ",\n";
      }

      SqlDialectImplUtil.LOG.error(
        "Length: " + charSequence.length() + ", " +
        "Range: " + range +
        ",\n" +
        docInfo +
        "element: " + element.getClass() +
        ",\n" +
        "containingFile: " + containingFile +
        ", " +
        "file.length: " + containingFile.getText().length() + ", " +
        "valid: " + containingFile.isValid() +
        ",\n" +
        "viewProvider: " + viewProvider
      );
      return;
    }

    // Here lastCharIndex lies within the document text. A trailing newline
    // is left outside the fold so the next line is not pulled into it.
    boolean leaveLastNewLine = '\n' == charSequence.charAt(lastCharIndex);
    // Example: range [0,20) whose character 19 is a newline becomes [0,19).
    TextRange realRange = leaveLastNewLine ? new TextRange(range.getStartOffset(), lastCharIndex) : range;
    FoldingDescriptor descriptor = new FoldingDescriptor(element, realRange);
    result.add(descriptor);
  }

  /**
   * The name to show comes from a definition's name element, an ALTER statement's target
   * reference, the first name under the target of the first DML instruction, or the first name in
   * the query's table expression.
   */
  public String getPlaceholderText(@NotNull ASTNode node) {
    StringBuilder sb = new StringBuilder();
    PsiElement psi = node.getPsi();
    SqlNameElement nameElement;

    if (psi instanceof SqlDefinition) {
      nameElement = ((SqlDefinition)psi).getNameElement();
    }
    else if (psi instanceof SqlAlterStatement) {
      nameElement = ((SqlAlterStatement)psi).getAlterTargetReference();
    }
    else if (psi instanceof SqlDmlStatement) {
      SqlDmlInstruction instruction = ContainerUtil.getFirstItem(((SqlDmlStatement)psi).getDmlInstructions());
      SqlExpression expression = instruction == null ? null : instruction.getTargetExpression();
      nameElement = findFirstChildOfType(expression, SqlNameElement.class);
    }
    else if (psi instanceof SqlSelectStatement || psi instanceof SqlQueryExpression) {
      SqlQueryExpression queryExpression = psi instanceof SqlSelectStatement ? ((SqlSelectStatement)psi).getQueryExpression() : (SqlQueryExpression)psi;
      SqlTableExpression tableExpression = queryExpression == null ? null : queryExpression.getTableExpression();
      nameElement = findFirstChildOfType(tableExpression, SqlNameElement.class);
    }
    else {
      nameElement = null;
    }

    CharSequence charSequence = node.getChars();
    // The prefix defaults to 12 output characters. If the name starts within the first 13
    // characters, the prefix is stretched to end just after it; otherwise ".." and the name are
    // appended. For example, DELETE FROM orders has its name at offset 12 with length 6, so maxLen
    // becomes 18. Offsets count raw characters while the loop counts collapsed output, so extra
    // whitespace lets the prefix run past the name.
    int maxLen = 12;
    boolean addName = false;
    if (nameElement != null) {
      int offsetInParent = nameElement.getTextRange().getStartOffset() - psi.getTextRange().getStartOffset();
      if (offsetInParent < maxLen + 1) {
        maxLen = offsetInParent + nameElement.getTextLength();
      }
      else {
        addName = true;
      }
    }

    boolean ws = false;
    // Copies characters until maxLen output characters are built, and turns each run of
    // whitespace, newlines included, into a single space.
    for (int i = 0; i < charSequence.length() && sb.length() < maxLen; i++) {
      char c = charSequence.charAt(i);
      if (Character.isWhitespace(c)) {
        if (!ws) {
          sb.append(' ');
          ws = true;
        }
      }
      else {
        sb.append(c);
        ws = false;
      }
    }
    if (addName) {
      sb.append("..").append(nameElement.getName());
    }
    // The ellipsis is always appended, even when the whole text fits.
    sb.append("...");
    return sb.toString();
  }

  /**
   * Walks depth first from the element itself and returns the first node that is an instance of
   * clazz, without descending into a match. A null element, or no match at all, gives null.
   */
  @Nullable
  private static <T> T findFirstChildOfType(PsiElement element, final Class<? extends T> clazz) {
    if (element == null) return null;
    final Ref<T> ref = Ref.create(null);

    element.accept(new PsiRecursiveElementWalkingVisitor() {
      @Override
      public void visitElement(PsiElement element) {
        if (clazz.isInstance(element)) {
          // Later matches in other branches are still visited but ignored, so the first match in
          // walk order is kept.
          if (ref.isNull()) {
            //noinspection unchecked
            ref.set((T)element);
          }
        }
        else {
          super.visitElement(element);
        }
      }
    });

    return ref.get();
  }

  /**
   * Folds are never collapsed by default.
   */
  public boolean isCollapsedByDefault(@NotNull ASTNode node) {
    return false;
  }
}
