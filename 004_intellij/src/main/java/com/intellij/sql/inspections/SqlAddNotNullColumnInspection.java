/*
 * Flags columns added by ALTER TABLE ... ADD that cannot be filled for rows already in the table,
 * and offers a fix that inserts a DEFAULT clause. The visitor walks each ADD instruction of an
 * ALTER TABLE statement and checks every column definition in it. A column is flagged if it is NOT
 * NULL with no DEFAULT, under dialect-specific conditions, or if it is a primary key without
 * auto-increment. AddDefaultFix is attached only when inspecting on the fly and the column has no
 * primary key. When applied, it places the caret by dialect and starts a live template with one
 * editable value.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.SqlDialects;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlAlterTableInstruction;
import com.intellij.sql.psi.SqlAlterTableStatement;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlTableKeyDefinition;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlAddNotNullColumnInspection extends SqlInspectionBase {
  @Override
  protected SqlAnnotationVisitor createAnnotationVisitor(@NotNull final SqlFile file,
                                                         @NotNull final InspectionManager manager,
                                                         @NotNull final List<ProblemDescriptor> result,
                                                         final boolean onTheFly) {
    final SqlLanguageDialect language = file.getSqlLanguage();
    return new SqlAnnotationVisitor(manager, language, result) {
      @Override
      public void visitSqlAlterTableStatement(SqlAlterTableStatement o) {
        // SQL92 statements are never checked, so no descriptor is produced for them at all.
        if (language == SqlDialects.SQL92) return;

        for (SqlAlterTableInstruction instruction : o.getAlterTableInstructions()) {
          IElementType type = instruction.getInstructionType();
          // Only ADD instructions can introduce a new column, so every other instruction type is
          // skipped.
          if (type != SqlCommonKeywords.SQL_ADD) continue;
          for (PsiElement e : instruction.getChildren()) {
            if (e instanceof SqlColumnDefinition) {
              // Each constraint is searched only among the column node's direct children, and a
              // null result means that clause is absent.
              ASTNode nullConstraint = e.getNode().findChildByType(SqlCompositeElementTypes.SQL_NULLABLE_CONSTRAINT_DEFINITION);
              ASTNode notNullConstraint = e.getNode().findChildByType(SqlCompositeElementTypes.SQL_NOT_NULL_CONSTRAINT_DEFINITION);
              ASTNode defaultConstraint = e.getNode().findChildByType(SqlCompositeElementTypes.SQL_DEFAULT_CONSTRAINT_DEFINITION);

              SqlTableKeyDefinition pkDefinition = ((SqlColumnDefinition)e).getPrimaryKey();
              boolean pkExists = pkDefinition != null;
              boolean autoInc = ((SqlColumnDefinition)e).isAutoIncrement();

              boolean notNullWithoutDefault = notNullConstraint != null && defaultConstraint == null &&
                                               language != SqlDialects.MYSQL && myDialect != SqlDialects.DB2;
              // For DB2 the column is flagged only when NOT NULL stands with neither a DEFAULT nor
              // an explicit NULL constraint beside it.
              boolean notNullAlone = notNullConstraint != null && defaultConstraint == null && nullConstraint == null && language == SqlDialects.DB2;

              // A primary key is flagged in any checked dialect unless it auto-increments, so "id
              // int primary key" is reported but "id int auto_increment primary key" is not.
              boolean pkWithoutAutoInc = pkExists && !autoInc;
              if (notNullWithoutDefault || notNullAlone || pkWithoutAutoInc) {
                // The descriptor carries the fix only for non-key columns during on-the-fly
                // inspection, and otherwise it has no fix.
                addDescriptor(myManager.createProblemDescriptor(e,
                                                                "The column can not be added because it's mandatory (not null) but unknown how to fill it for the existing rows.",
                                                                (!pkExists && onTheFly) ? new AddDefaultFix(e, language) : null,
                                                                ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
              }
            }
          }
        }
      }
    };
  }

  /**
   * Keeps the dialect because the place where DEFAULT is inserted depends on it.
   */
  private static class AddDefaultFix extends SqlEditorAwareFix {
    private final SqlLanguageDialect myLanguage;

    public AddDefaultFix(final PsiElement element, final SqlLanguageDialect language) {
      super(element);
      myLanguage = language;
    }

    @NotNull
    public String getText() {
      return "Add default value";
    }

    @NotNull
    public String getFamilyName() {
      return "SQL";
    }

    public void applyFix(@NotNull Project project, @NotNull PsiElement element, @Nullable Editor editor) {
      // The fix works by moving the caret and running a template, so without an editor it does
      // nothing.
      if (editor == null) return;

      TemplateManager templateManager = TemplateManager.getInstance(project);
      Template template = templateManager.createTemplate("", "");
      template.addTextSegment(" default ");
      // The single "value" variable starts empty and is marked as a stop, so the user types the
      // default value right after insertion.
      template.addVariable("value", new ConstantNode(""), true);
      template.setToReformat(true);

      // In these dialects DEFAULT is placed before NOT NULL, with an extra space after the value,
      // so "c int not null" becomes "c int default <value> not null" once reformatted.
      if (myLanguage == SqlDialects.HSQL ||
          myLanguage == SqlDialects.SYBASE ||
          myLanguage == SqlDialects.ORACLE ||
          myLanguage == SqlDialects.ORACLE_PLUS) {
        ASTNode notNullConstraint = element.getNode().findChildByType(SqlCompositeElementTypes.SQL_NOT_NULL_CONSTRAINT_DEFINITION);
        // With no NOT NULL constraint there is no anchor for the insertion, so nothing is
        // inserted.
        if (notNullConstraint == null) return;
        editor.getCaretModel().moveToOffset(notNullConstraint.getTextRange().getStartOffset());
        template.addTextSegment(" ");
      }
      else {
        // Every other dialect appends at the end of the definition, which gives "c int not null
        // default <value>".
        editor.getCaretModel().moveToOffset(element.getTextRange().getEndOffset());
      }
      templateManager.startTemplate(editor, template);
    }
  }
}
