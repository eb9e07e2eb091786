/*
 * Flags column references in a SELECT list that neither match anything in the query's GROUP BY
 * clause nor sit inside an aggregate or analytic function call, for T-SQL and the two Oracle
 * dialects only. An inner visitor collects column references from the select clause. Each one is
 * resolved, and the GROUP BY clause is searched for any reference to the same target. Unresolved
 * columns are passed over. Each problem carries a quick fix that appends the column's text to the
 * end of the GROUP BY clause in the editor document.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.TokenType;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlDialects;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlGroupByClause;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.Query;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlShouldBeInGroupByInspection extends SqlInspectionBase {
  @Override
  protected SqlAnnotationVisitor createAnnotationVisitor(@NotNull final SqlFile file, @NotNull InspectionManager manager, @NotNull final List<ProblemDescriptor> result,
                                                         final boolean onTheFly) {
    final SqlLanguageDialect language = file.getSqlLanguage();

    return new SqlAnnotationVisitor(manager, language, result) {
      @Override
      public void visitSqlQueryExpression(final SqlQueryExpression queryExpression) {
        // The base visit runs first for every dialect. The GROUP BY check below runs only for
        // T-SQL and the two Oracle dialects.
        super.visitSqlQueryExpression(queryExpression);

        if (language != SqlDialects.TSQL && language != SqlDialects.ORACLE && language != SqlDialects.ORACLE_PLUS) return;

        final SqlSelectClause selectClause = queryExpression.getSelectClause();
        final SqlTableExpression tableExpression = queryExpression.getTableExpression();
        final SqlGroupByClause groupByClause = tableExpression != null ? tableExpression.getGroupByClause() : null;

        if (selectClause == null) return;
        if (groupByClause == null) return;

        // The set holds PSI elements, not names, so a column written twice in the select list is
        // checked and can be reported once per occurrence.
        final Set<SqlReferenceExpression> columnsFromSelect = ContainerUtil.newHashSet();

        final SqlVisitor visitor = new SqlVisitor() {
          @Override
          public void visitSqlReferenceExpression(SqlReferenceExpression referenceExpression) {
            // References of any other element type are ignored and never reported.
            if (referenceExpression.getNode().getElementType() != SqlCompositeElementTypes.SQL_COLUMN_REFERENCE) return;

            // A reference whose whole text is * is skipped, since it stands for all columns rather
            // than one.
            if (!"*".equals(referenceExpression.getText())) {
              columnsFromSelect.add(referenceExpression);
            }
          }

          @Override
          public void visitSqlElement(SqlElement sqlElement) {
            // Walks every SQL child recursively, so every column reference below the select clause
            // is collected, except those inside nested queries, which are checked on their own.
            for (PsiElement element : sqlElement.getChildren()) {
              if (!(element instanceof SqlElement)) continue;
              if (element instanceof SqlQueryExpression) continue;
              ((SqlElement)element).accept(this);
            }
          }
        };

        // The walk starts at the select clause, so columns used only in WHERE or HAVING are never
        // collected.
        selectClause.accept(visitor);

        for (SqlReferenceExpression ref : columnsFromSelect) {
          // Resolving to the declaration means any reference inside GROUP BY that resolves to the
          // same target counts as a match, whatever its spelling.
          final PsiElement resolve = ref.getReference().resolve();

          if (resolve == null) {
            continue;
          }

          final Query<PsiReference> search = ReferencesSearch.search(resolve, new LocalSearchScope(groupByClause));
          // A column is reported only when both tests fail. For SELECT a, SUM(b) ... GROUP BY c, a
          // is reported, while b is spared if SUM's definition is marked aggregate.
          if (search.findFirst() == null && !inAggregateFunctionCall(ref)) {
            addDescriptor(myManager.createProblemDescriptor(
              ref,
              SqlMessages.message("column.should.be.in.group.by", ref.getName()),
              new SqlShouldBeInGroupByInspection.AddToGroupByQuickFix(),
              ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
              onTheFly
            ));
          }
        }
      }
    };
  }

  /**
   * Climbs through each enclosing function call up to the nearest query boundary and returns true
   * at the first aggregate or analytic one. In SUM(ABS(a)), ABS is passed over and the outer SUM
   * is tested. With no enclosing call, the result is false.
   */
  private static boolean inAggregateFunctionCall(SqlReferenceExpression ref) {
    SqlFunctionCallExpression call = getFunctionCallParent(ref);

    while (call != null) {
      if (isAggregate(call)) return true;
      call = getFunctionCallParent(call);
    }

    return false;
  }

  @Nullable
  private static SqlFunctionCallExpression getFunctionCallParent(@Nullable PsiElement element) {
    // The search is strict and stops at the nearest enclosing query expression, so a call outside
    // a subquery never covers a column inside it.
    return PsiTreeUtil.getParentOfType(element, SqlFunctionCallExpression.class, true, SqlQueryExpression.class);
  }

  private static boolean isAggregate(@Nullable SqlFunctionCallExpression call) {
    // A call with no known definition is not treated as aggregate, so the column it wraps can
    // still be reported.
    if (call == null) return false;

    final SqlFunctionDefinition definition = call.getFunctionDefinition();
    if (definition == null) return false;

    return "true".equals(definition.getDialectAttribute("analytic")) ||
           "true".equals(definition.getDialectAttribute("aggregate"));
  }

  /**
   * Edits the document text directly rather than the PSI tree, inserting the reported element's
   * text right after the GROUP BY clause.
   */
  private static class AddToGroupByQuickFix implements LocalQuickFix {
    @NotNull
    @Override
    public String getName() {
      return SqlMessages.message("quickfix.name.add.to.group.by");
    }

    @NotNull
    @Override
    public String getFamilyName() {
      return SqlMessages.message("sql.inspections.group.name");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      final PsiElement element = descriptor.getPsiElement();
      // The enclosing query is looked up again when the fix runs. If no GROUP BY clause is found
      // by then, the fix does nothing.
      final SqlQueryExpression queryExpression = PsiTreeUtil.getParentOfType(element, SqlQueryExpression.class);
      final SqlTableExpression tableExpression = queryExpression != null ? queryExpression.getTableExpression() : null;
      final SqlGroupByClause groupByClause = tableExpression != null ? tableExpression.getGroupByClause() : null;

      if (groupByClause == null) return;
      final PsiDocumentManager documentManager = PsiDocumentManager.getInstance(project);

      final PsiFile file = element.getContainingFile();
      final Document document = documentManager.getDocument(file);

      if (document == null) return;

      final int end = groupByClause.getTextRange().getEndOffset();
      final PsiElement last = groupByClause.getLastChild();
      // A comma is added unless the clause has no children or ends in GROUP, BY or an error
      // element. GROUP BY a with column b becomes GROUP BY a, b, while a bare GROUP BY receives "
      // b".
      boolean needComma = true;

      if (last == null) {
        needComma = false;
      }
      else {
        final IElementType type = last.getNode().getElementType();
        if (type == TokenType.ERROR_ELEMENT || type == SqlCommonKeywords.SQL_GROUP || type == SqlCommonKeywords.SQL_BY) {
          needComma = false;
        }
      }

      document.insertString(end, (needComma ? "," : "") + " " + element.getText());
    }
  }
}
