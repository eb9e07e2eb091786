/*
 * Reports PostgreSQL function calls used as row sources whose column aliases have the wrong shape
 * for the called function. The visitor passes each function call found under an AS expression or
 * as a FROM expression to processFunctionCall. That method asks needTypedAliasDefinition whether
 * the call requires typed column aliases. A call that requires them but has none gets one problem
 * with no fix. Otherwise each column alias gets an add-type or remove-type problem when the
 * presence of its type does not match the requirement. The two quick fixes edit the alias that the
 * problem descriptor points at.
 */
package com.intellij.sql.dialects.postgresql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFixBase;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.model.ProcedureParameterType;
import com.intellij.database.model.info.DatabaseParameterInfo;
import com.intellij.database.model.info.DatabaseProcedureInfo;
import com.intellij.database.model.info.DatabaseTypedElementInfo;
import com.intellij.database.psi.DbElementType;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilBase;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.postgresql.PostgresqlDialect;
import com.intellij.sql.inspections.SqlInspectionBase;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlColumnAliasDefinition;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlPostgresqlSelectFromProcedureInspection extends SqlInspectionBase {
  @Override
  protected SqlAnnotationVisitor createAnnotationVisitor(@NotNull SqlFile file,
                                                         @NotNull InspectionManager manager,
                                                         @NotNull List<ProblemDescriptor> result,
                                                         boolean onTheFly) {
    // Read once, so the anonymous visitor below can compare it against the PostgreSQL dialects on
    // every visit.
    final SqlLanguageDialect language = file.getSqlLanguage();

    return new SqlAnnotationVisitor(manager, language, result) {
      @Override
      public void visitSqlAsExpression(SqlAsExpression o) {
        // Only the plain and PL PostgreSQL dialects are checked here; for any other dialect, AS
        // expressions are ignored.
        if (language != PostgresqlDialect.INSTANCE && language != PostgresqlDialect.PlDialect.INSTANCE) return;
        SqlExpression expression = o.getExpression();
        if (expression instanceof SqlFunctionCallExpression) {
          processFunctionCall((SqlFunctionCallExpression)expression, o.getColumnAliasList());
        }
      }

      @Override
      public void visitSqlFromClause(SqlFromClause o) {
        super.visitSqlFromClause(o);
        SqlExpression expression = o.getFromExpression();
        if (expression instanceof SqlFunctionCallExpression) {
          // A bare FROM function has no alias list, so an empty list is passed; with it the alias
          // loop in processFunctionCall does nothing, and only the missing-alias problem can be
          // reported.
          processFunctionCall((SqlFunctionCallExpression)expression, ContainerUtil.emptyList());
        }
      }

      private void processFunctionCall(SqlFunctionCallExpression functionCall, List<SqlColumnAliasDefinition> aliases) {
        // Computed once per call, because it may resolve the function name, and reused for every
        // alias.
        boolean needTypedAliasDefinition = needTypedAliasDefinition(functionCall);

        // With no aliases there is nothing to fix per alias, so a single problem goes on the call
        // itself and the alias loop is skipped.
        if (needTypedAliasDefinition && aliases.isEmpty()) {
          addDescriptor(myManager.createProblemDescriptor(functionCall, "The function call must have a typed alias definition", (LocalQuickFixBase)null,
                                                          ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
          return;
        }

        for (SqlColumnAliasDefinition alias : aliases) {
          // Only definitions of type COLUMN are checked; any other alias in the list is skipped.
          if (alias.getDefinitionType() != DbElementType.COLUMN) continue;
          // The type is the first SqlTypeElement child of the alias, the same lookup the remove
          // fix uses.
          SqlTypeElement type = PsiTreeUtil.getChildOfType(alias, SqlTypeElement.class);
          // The two checks are exclusive: a typed alias where a type is required, or an untyped
          // one where it is not, produces nothing.
          if (needTypedAliasDefinition && type == null) {
            addDescriptor(myManager.createProblemDescriptor(alias, "The alias must have a type",
                                                            new MyAddTypeQuickFix("Add type element", "SQL"), ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
          }

          if (!needTypedAliasDefinition && type != null) {
            addDescriptor(myManager.createProblemDescriptor(alias, "The alias can not have a type",
                                                            new MyRemoveTypeQuickFix("Remove type element", "SQL"), ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
          }
        }
      }
    };
  }

  /**
   * Returns true for a call named dblink, in any case, without resolving it. Otherwise it returns
   * true only if the name resolves to a procedure whose prototype returns a single record.
   * Unresolved names and names that resolve to anything other than a procedure give false.
   */
  private static boolean needTypedAliasDefinition(@NotNull final SqlFunctionCallExpression functionCall) {
    SqlReferenceExpression nameElement = functionCall.getNameElement();
    if (StringUtil.equalsIgnoreCase(nameElement.getName(), "dblink")) return true;
    PsiElement resolve = nameElement.resolve();
    if (resolve instanceof DatabaseProcedureInfo) {
      List<? extends DatabaseProcedureInfo.Prototype> prototypes = ((DatabaseProcedureInfo)resolve).getPrototypes();

      // Prototypes are scanned in order, and the first decisive one wins. A prototype with an OUT
      // or INOUT parameter returns false at once, even if a later prototype returns record.
      for (DatabaseProcedureInfo.Prototype prototype : prototypes) {
        for (DatabaseParameterInfo info : prototype.getParameters()) {
          ProcedureParameterType type = info.getParameterType();
          if (type == ProcedureParameterType.OUT || type == ProcedureParameterType.INOUT) {
            return false;
          }
        }

        List<? extends DatabaseParameterInfo> result = prototype.getReturnParameters();
        // Zero or several return parameters leave type null, and comparing with null gives false.
        // So only exactly one return parameter of SQL type record, in any case, gives true; for
        // example, a prototype with only IN parameters and a single RECORD return yields true.
        DatabaseTypedElementInfo type = result.size() == 1 ? result.get(0) : null;
        String sqlType = type != null ? type.getSqlType() : null;
        if (StringUtil.equalsIgnoreCase("record", sqlType)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Removes the type from a column alias that must not have one; it acts only when the problem
   * element is a SqlDefinition that still has a type child.
   */
  private static class MyRemoveTypeQuickFix extends LocalQuickFixBase {
    protected MyRemoveTypeQuickFix(@NotNull String name, @NotNull String familyName) {
      super(name, familyName);
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      PsiElement alias = descriptor.getPsiElement();
      if (alias instanceof SqlDefinition) {
        SqlTypeElement type = PsiTreeUtil.getChildOfType(alias, SqlTypeElement.class);
        if (type != null) type.delete();
      }
    }
  }

  /**
   * Inserts a placeholder type after an untyped alias name, then selects it in the editor so the
   * user can type over it.
   */
  private static class MyAddTypeQuickFix extends LocalQuickFixBase {
    protected MyAddTypeQuickFix(@NotNull String name, @NotNull String familyName) {
      super(name, familyName);
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      PsiElement alias = descriptor.getPsiElement();
      if (alias instanceof SqlDefinition) {
        final SqlNameElement name = ((SqlDefinition)alias).getNameElement();
        PsiDocumentManager instance = PsiDocumentManager.getInstance(project);
        final PsiFile file = alias.getContainingFile();
        @SuppressWarnings("ConstantConditions")
        Document document = instance.getDocument(file);

        // Without a name element there is no insertion point, and without a document there is no
        // text to edit, so the fix then does nothing.
        if (name != null && document != null) {
          final String typeName = "int";
          final int offset = name.getTextRange().getEndOffset();
          // A leading space separates the type from the name; for a name ending at offset 20, "
          // int" fills offsets 20 to 24.
          document.insertString(offset, " " + typeName);

          // Committing brings the PSI tree in line with the edited text before the editor is
          // looked up.
          instance.commitDocument(document);
          Editor editor = PsiUtilBase.findEditor(file);
          // If no editor shows the file, the inserted text stays and only the caret move and
          // selection are skipped.
          if (editor != null) {
            // Skipping the inserted space puts the caret on the type; in the example the caret
            // goes to 21 and offsets 21 to 24 are selected, exactly covering "int".
            final int startOffset = offset + 1;
            editor.getCaretModel().moveToOffset(startOffset);
            editor.getScrollingModel().scrollToCaret(ScrollType.RELATIVE);
            editor.getSelectionModel().setSelection(startOffset, startOffset + typeName.length());
          }
        }
      }
    }
  }
}
