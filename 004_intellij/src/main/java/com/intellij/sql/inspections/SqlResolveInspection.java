/*
 * Reports SQL identifiers that resolve to nothing and attaches actions that create the missing
 * table or column. createAnnotationVisitor builds a visitor for one file; it walks reference
 * expressions and bare identifiers, sends those that must resolve to checkResolve, and turns each
 * failure into a problem descriptor. For an unresolved table it offers a CREATE TABLE template in
 * the script or a new table in a data source. For an unresolved column it finds candidate tables,
 * either through a resolved qualifier or by running MyResolveContextProcessor over the reference's
 * resolve variants. collectColumnNames gathers the other unresolved column names of the same
 * statement so that a new table can be prefilled with them.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.impl.TemplateSettings;
import com.intellij.codeInsight.template.impl.Variable;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.actions.DdlActions;
import com.intellij.database.dataSource.DatabaseTableData;
import com.intellij.database.dataSource.DatabaseTableFieldData;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.intentions.RunQueryInConsoleIntentionAction;
import com.intellij.database.model.info.PsiDatabaseColumnInfo;
import com.intellij.database.psi.DbColumnElementImpl;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbElementType;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbTableElement;
import com.intellij.database.script.PersistenceConsoleProvider;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.IdentifierCase;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiRecursiveElementVisitor;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.formatter.FormatterUtil;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilBase;
import com.intellij.sql.SqlDialects;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.highlighting.SqlAnnotator;
import com.intellij.sql.psi.JdbcProcedureCall;
import com.intellij.sql.psi.SqlAlterTableInstruction;
import com.intellij.sql.psi.SqlAlterTableStatement;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateTableStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlDropStatement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlParameter;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlRenameToClause;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.sql.psi.impl.SqlScopeProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.HashSet;

import icons.DatabaseIcons;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Inspection entry point; the only state it uses is what createAnnotationVisitor captures for the
 * file being checked.
 */
public class SqlResolveInspection extends SqlInspectionBase {
  @NotNull
  public String getDisplayName() {
    return SqlMessages.message("inspection.name.resolve");
  }

  @Nullable
  @Override
  protected SqlInspectionBase.SqlAnnotationVisitor createAnnotationVisitor(@NotNull SqlFile file, @NotNull InspectionManager manager,
                                                                           @NotNull final List<ProblemDescriptor> result,
                                                                           boolean onTheFly) {
    if (file == null) {
      throw new IllegalArgumentException(String
                                           .format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
                                                   "file", "com/intellij/sql/inspections/SqlResolveInspection",
                                                   "createAnnotationVisitor"));
    }
    if (manager == null) {
      throw new IllegalArgumentException(String
                                           .format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
                                                   "manager", "com/intellij/sql/inspections/SqlResolveInspection",
                                                   "createAnnotationVisitor"));
    }
    if (result == null) {
      throw new IllegalArgumentException(String
                                           .format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
                                                   "result", "com/intellij/sql/inspections/SqlResolveInspection",
                                                   "createAnnotationVisitor"));
    }
    // Looked up once per file and shared by every processResolveVariants call made while checking
    // unqualified columns below.
    final List<DbDataSourceElement> dataSources = SqlImplUtil.getDataSources(file);

    // The anonymous visitor closes over file, onTheFly and dataSources, so each visitor instance
    // is valid only for the file it was created for.
    return new SqlAnnotationVisitor(manager, file.getSqlLanguage(), result) {
      // Walks down a qualified name so that only its leftmost unresolved part is reported. Example
      // s.t.c where s resolves but t does not: the qualifier s.t fails to resolve, so the method
      // recurses into s.t; there the qualifier s resolves, so only t is checked, and c is never
      // reported.
      public void visitSqlReferenceExpression(@NotNull SqlReferenceExpression o) {
        if (o == null) {
          throw new IllegalArgumentException(String.format(
            "Argument for @NotNull parameter '%s' of %s.%s must not be null", "o",
            "com/intellij/sql/inspections/SqlResolveInspection$1", "visitSqlReferenceExpression"));
        }
        // shouldNotCheckElement comes from the base class; elements it excludes get no report.
        if (shouldNotCheckElement(o)) return;
        final DbElementType type = o.getReferenceElementType().getTargetType();
        // Target kinds that the SQL element type marks as not resolvable are never reported,
        // whatever their text.
        if (type instanceof SqlDbElementType && !((SqlDbElementType)type).isResolvable()) return;

        final SqlExpression expression = o.getQualifierExpression();
        final SqlIdentifier identifier = o.getIdentifier();
        // Computed for the current reference only; when the method recurses, the qualifier gets
        // its own check.
        final boolean afterIfExists = afterIfExistsClause(o);
        if (expression instanceof SqlReferenceExpression) {
          if (((SqlReferenceExpression)expression).resolve() != null) {
            checkIdentifier(identifier, afterIfExists);
          }
          else {
            visitSqlReferenceExpression((SqlReferenceExpression)expression);
          }
        }
        else {
          checkIdentifier(identifier, afterIfExists);
        }
      }

      // A null identifier, or one that follows IF EXISTS, is skipped, because such a name is
      // allowed to be absent.
      private void checkIdentifier(@Nullable SqlIdentifier identifier, boolean afterIfExists) {
        if (identifier == null || afterIfExists) return;
        checkResolve(identifier);
      }

      // True only when the reference is a direct child of DROP, ALTER TABLE or an ALTER TABLE
      // instruction and an IF EXISTS clause node precedes it among its siblings, as in DROP TABLE
      // IF EXISTS t.
      private boolean afterIfExistsClause(@NotNull SqlReferenceExpression o) {
        if (o == null) {
          throw new IllegalArgumentException(String.format(
            "Argument for @NotNull parameter '%s' of %s.%s must not be null", "o",
            "com/intellij/sql/inspections/SqlResolveInspection$1", "afterIfExistsClause"));
        }
        PsiElement parent = o.getParent();
        return (parent instanceof SqlDropStatement ||
                parent instanceof SqlAlterTableStatement ||
                parent instanceof SqlAlterTableInstruction
               ) && FormatterUtil.hasPrecedingSiblingOfType(o.getNode(), SqlCompositeElementTypes.SQL_IF_EXISTS_CLAUSE);
      }

      // Bare identifiers are checked directly; a name under a RENAME TO clause introduces a new
      // name, so it is not expected to resolve.
      public void visitSqlIdentifier(@NotNull SqlIdentifier o) {
        if (o == null) {
          throw new IllegalArgumentException(String.format(
            "Argument for @NotNull parameter '%s' of %s.%s must not be null", "o",
            "com/intellij/sql/inspections/SqlResolveInspection$1", "visitSqlIdentifier"));
        }
        if (shouldNotCheckElement(o)) return;
        if (o.getParent() instanceof SqlRenameToClause) return;

        checkResolve(o);
      }

      // Empty override: parameters never produce a report from this visitor.
      @Override
      public void visitSqlParameter(SqlParameter o) {
      }

      // Returns true when the identifier resolves or is accepted, and false for an empty
      // identifier or after a report; both callers here ignore the value.
      private boolean checkResolve(@Nullable SqlIdentifier o) {
        // Zero-length identifiers are never reported.
        if (o == null || o.getTextLength() == 0) return false;

        // Resolution goes through SqlAnnotator.getTargetElement; any non-null target ends the
        // check with no report.
        final PsiElement target = SqlAnnotator.getTargetElement(o);
        if (target != null) return true;
        final PsiElement parent = o.getParent();
        // A bare identifier with no reference-expression parent expects SqlDbElementType.ANY.
        final DbElementType expectedType = parent instanceof SqlReferenceExpression
                                           ? ((SqlReferenceExpression)parent).getReferenceElementType().getTargetType()
                                           : SqlDbElementType.ANY;
        // Any callable kind (function, procedure and so on, as ANY_CALLABLE accepts them) switches
        // both the message and the exemption below.
        final boolean isFunction = SqlDbElementType.ANY_CALLABLE.accepts(expectedType);
        // An unknown callable whose parent's grandparent is a JdbcProcedureCall is accepted
        // without a report.
        if (isFunction && parent.getParent().getParent() instanceof JdbcProcedureCall) return true;

        // Message choice: callables get the unknown-function text; a non-synthetic expected type
        // puts its kind name before the symbol; a synthetic type such as ANY gets the symbol
        // alone.
        String message =
          isFunction ? SqlMessages.message("unknown.function", o.getName())
                     : !expectedType.isSynthetic() ? SqlMessages.message("unable.to.resolve.symbol.0.1", expectedType.getName(), o.getName())
                                                   : SqlMessages.message("unable.to.resolve.symbol.0", o.getName());
        final List<LocalQuickFix> fixesList = new ArrayList<>();
        // Actions are built only outside injected fragments, or for PL/pgSQL injected into a
        // Postgres host; elsewhere the problem is reported with an empty action list.
        final PsiLanguageInjectionHost host = getInjectionHost(o);
        if (host == null || inPgPl(o)) {
          // An unresolved table gets two actions: write a definition into the script, or add a
          // table to a data source.
          if (expectedType == DbElementType.TABLE) {
            fixesList.add(new AddSqlTableFix(o));
            fixesList.add(new AddDbTableFix());
          }
          else if (expectedType == DbElementType.COLUMN && parent instanceof SqlReferenceExpression) {
            final SqlExpression qualifierExpression = ((SqlReferenceExpression)parent).getQualifierExpression();
            // Smart pointers keep the target tables reachable across edits made before the user
            // picks an action.
            final SmartPointerManager pm = SmartPointerManager.getInstance(file.getProject());
            if (qualifierExpression instanceof SqlReferenceExpression) {
              final PsiReference reference = qualifierExpression.getReference();
              final PsiElement resolve = reference != null ? reference.resolve() : null;
              if (resolve instanceof DbTableElement) {
                fixesList.add(new AddDbColumnFix(pm.createSmartPsiElementPointer((DbTableElement)resolve)));
              }
              else if (resolve instanceof SqlAsExpression) {
                final SqlExpression expression = ((SqlAsExpression)resolve).getExpression();
                if (expression instanceof SqlReferenceExpression) {
                  final PsiReference expressionReference = expression.getReference();
                  final PsiElement resolveResult = expressionReference != null ? expressionReference.resolve() : null;
                  if (resolveResult instanceof DbTableElement) {
                    fixesList.add(new AddDbColumnFix(pm.createSmartPsiElementPointer((DbTableElement)resolveResult)));
                  }
                  else if (resolveResult instanceof SqlCreateTableStatement) {
                    fixesList.add(new AddSqlColumnFix(o, pm.createSmartPsiElementPointer((SqlCreateTableStatement)resolveResult)));
                  }
                }
              }
            }
            else {
              // Unqualified column: the resolve variants are run through
              // MyResolveContextProcessor, which records the tables of the surrounding query
              // instead of choosing a target; each recorded table yields its own add-column
              // action.
              final PsiPolyVariantReference reference = ((SqlReferenceExpression)parent).getReference();
              if (reference instanceof SqlReferenceImpl) {
                MyResolveContextProcessor processor = new MyResolveContextProcessor(myDialect);
                ((SqlReferenceImpl)reference)
                  .processResolveVariants(processor, (SqlLanguageDialectEx)myDialect, dataSources, true);

                final Set<DbTableElement> dbTables = processor.getDbTables();
                final Set<SqlCreateTableStatement> sqlTables = processor.getSqlTables();
                for (DbTableElement table : dbTables) {
                  fixesList.add(new AddDbColumnFix(pm.createSmartPsiElementPointer(table)));
                }
                for (SqlCreateTableStatement table : sqlTables) {
                  fixesList.add(new AddSqlColumnFix(o, pm.createSmartPsiElementPointer(table)));
                }
              }
            }
          }
        }

        // Every identifier reaching this point is reported. Actions are attached only on the fly;
        // batch runs get LocalQuickFix.EMPTY_ARRAY.
        addDescriptor(myManager
                        .createProblemDescriptor(o, message, true, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly,
                                                 onTheFly ? fixesList.toArray(new LocalQuickFix[fixesList.size()]) : LocalQuickFix.EMPTY_ARRAY
                        ));
        return false;
      }
    };
  }

  /**
   * Returns the element hosting the injected fragment that contains o, or null when o is not
   * inside an injected fragment.
   */
  @Nullable
  private static PsiLanguageInjectionHost getInjectionHost(@NotNull PsiElement o) {
    if (o == null) {
      throw new IllegalArgumentException(String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null", "o", "com/intellij/sql/inspections/SqlResolveInspection",
        "getInjectionHost"));
    }
    return InjectedLanguageManager.getInstance(o.getProject()).getInjectionHost(o);
  }

  /**
   * True only when o lies in a PL/pgSQL file injected into a host whose own file is Postgres SQL;
   * both languages are compared by identity against SqlDialects constants.
   */
  private static boolean inPgPl(@NotNull PsiElement o) {
    if (o == null) {
      throw new IllegalArgumentException(String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null", "o", "com/intellij/sql/inspections/SqlResolveInspection",
        "inPgPl"));
    }
    final PsiElement host = getInjectionHost(o);
    return host != null && getLanguage(host) == SqlDialects.POSTGRES && getLanguage(o) == SqlDialects.POSTGRES_PL;
  }

  /**
   * Uses the containing file's language; for injected code the containing file is the injected
   * fragment, which is what lets inPgPl tell host and fragment apart.
   */
  @NotNull
  private static Language getLanguage(@NotNull PsiElement o) {
    if (o == null) {
      throw new IllegalArgumentException(String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null", "o", "com/intellij/sql/inspections/SqlResolveInspection",
        "getLanguage"));
    }
    final Language language = o.getContainingFile().getLanguage();
    if (language == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                    "com/intellij/sql/inspections/SqlResolveInspection",
                                                    "getLanguage"));
    }
    return language;
  }

  /**
   * Walks the whole statement and collects the text of every column reference that fails to
   * resolve, in first-seen order without duplicates. When element sits inside an alias
   * (SqlAsExpression), a column is kept only if it has no qualifier reference, its qualifier
   * resolves to that alias, or the qualifier text matches element's text under the dialect's case
   * rules. Example: for element users in FROM users u, u.id and users.id are kept, while v.name
   * with v bound elsewhere is dropped.
   */
  @NotNull
  private static Collection<String> collectColumnNames(@NotNull final PsiElement element, @NotNull final SqlStatement statement) {
    if (element == null) {
      throw new IllegalArgumentException(String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null", "element",
        "com/intellij/sql/inspections/SqlResolveInspection", "collectColumnNames"));
    }
    if (statement == null) {
      throw new IllegalArgumentException(String.format(
        "Argument for @NotNull parameter '%s' of %s.%s must not be null", "statement",
        "com/intellij/sql/inspections/SqlResolveInspection", "collectColumnNames"));
    }
    final SqlLanguageDialectEx sqlLanguage = SqlImplUtil.getSqlDialectSafe(statement);
    // The identifier case from the dialect and the statement's data sources governs how checkName
    // compares element's text with a qualifier.
    final IdentifierCase identifierCase = SqlImplUtil.getIdentifierCase(sqlLanguage, SqlImplUtil.getDataSources(statement));
    // Null when element is not inside an alias; then every unresolved column of the statement is
    // kept.
    final SqlAsExpression asExpression = PsiTreeUtil.getParentOfType(element, SqlAsExpression.class);
    final Collection<String> columnsNames = ContainerUtil.newLinkedHashSet();
    // A walking visitor: super.visitElement keeps descending, so references nested inside a
    // matched reference are examined as well.
    statement.accept(new PsiRecursiveElementWalkingVisitor() {
      @Override
      public void visitElement(PsiElement e) {
        if (e instanceof SqlReferenceExpression) {
          final DbElementType type = ((SqlReferenceExpression)e).getReferenceElementType().getTargetType();
          final PsiReference reference = e.getReference();
          // Only column references that currently fail to resolve are candidates; resolved columns
          // are skipped.
          if (type == DbElementType.COLUMN && reference != null && reference.resolve() == null) {
            final SqlIdentifier identifier = ((SqlReferenceExpression)e).getIdentifier();
            if (identifier != null) {
              final DatabaseDialect dialect = sqlLanguage.getDatabaseDialect();
              final boolean simpleIdentifier = SqlImplUtil.hasSimpleIdentifier(e, dialect);
              final SqlExpression qualifier = ((SqlReferenceExpression)e).getQualifierExpression();
              final PsiReference qualifierReference = qualifier != null ? qualifier.getReference() : null;
              final String qualifierText = qualifier != null ? qualifier.getText() : null;
              if (asExpression == null ||
                  qualifierReference == null ||
                  asExpression.equals(qualifierReference.resolve()) ||
                  SqlReferenceImpl.checkName(element.getText(), false, qualifierText, simpleIdentifier, sqlLanguage, identifierCase)) {
                columnsNames.add(identifier.getText());
              }
            }
          }
        }
        super.visitElement(e);
      }
    });
    if (columnsNames == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                                    "com/intellij/sql/inspections/SqlResolveInspection",
                                                    "collectColumnNames"));
    }
    return columnsNames;
  }

  /**
   * Base for database-side actions; it groups them under the family name "SQL".
   */
  private static abstract class DbQuickFix implements LocalQuickFix {
    @NotNull
    public String getFamilyName() {
      return "SQL";
    }
  }

  /**
   * Adds a column line to a CREATE TABLE statement in the script, through the stored "SQL" live
   * template "col", with the unresolved identifier as its default name. The table is held by a
   * smart pointer, so it may be gone by the time the action runs.
   */
  private static class AddSqlColumnFix extends SqlEditorAwareFix {
    private final SmartPsiElementPointer<SqlCreateTableStatement> myTable;

    public AddSqlColumnFix(SqlIdentifier o, SmartPsiElementPointer<SqlCreateTableStatement> table) {
      super(o);
      myTable = table;
    }

    /**
     * A stale pointer yields an empty name in the label rather than a failure.
     */
    @NotNull
    public String getText() {
      final SqlCreateTableStatement element = myTable.getElement();
      final String name = element == null ? "" : element.getName();
      return "Add column to '" + name + "' table";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull PsiElement element, @Nullable Editor editor) {
      if (project == null) {
        throw new IllegalArgumentException(String.format(
          "Argument for @NotNull parameter '%s' of %s.%s must not be null", "project",
          "com/intellij/sql/inspections/SqlResolveInspection$AddSqlColumnFix", "applyFix"));
      }
      if (element == null) {
        throw new IllegalArgumentException(String.format(
          "Argument for @NotNull parameter '%s' of %s.%s must not be null", "element",
          "com/intellij/sql/inspections/SqlResolveInspection$AddSqlColumnFix", "applyFix"));
      }
      // Needs an editor and a table that still exists; otherwise nothing happens.
      if (editor == null) return;
      final SqlCreateTableStatement table = myTable.getElement();
      if (table == null) return;

      // Insertion point: right after the last column, preceded by a comma; for a table with no
      // columns, right after the opening parenthesis with no comma; if neither can be found,
      // offset stays -1 and the action stops.
      final PsiDatabaseColumnInfo last = ContainerUtil.getLastItem(table.getColumns());
      int offset = -1;
      boolean insertComma = true;
      if (last == null) {
        final ASTNode lParen = table.getNode().findChildByType(SqlTokens.SQL_LEFT_PAREN);
        if (lParen != null) {
          offset = lParen.getTextRange().getEndOffset();
          insertComma = false;
        }
      }
      else {
        offset = last.getTextRange().getEndOffset();
      }
      if (offset == -1) return;

      final TemplateManager templateManager = TemplateManager.getInstance(project);
      // The template may be missing from the user's settings; then nothing is inserted.
      final TemplateImpl template = TemplateSettings.getInstance().getTemplate("col", "SQL");
      if (template == null) return;

      // Works on a copy so that changing the variable default leaves the stored template
      // unchanged.
      final TemplateImpl copy = template.copy();
      final Variable variable = copy.getVariables().get(0);
      // Precondition: the first variable of the "col" template must be named col.
      assert "col".equals(variable.getName());
      // The default is wrapped in double quotes so the template reads it as a string literal
      // rather than as an expression.
      variable.setDefaultValueString("\"" + element.getText() + "\"");
      // With alwaysStopAt off, the name variable is filled from its default without the template
      // forcing a stop on it.
      variable.setAlwaysStopAt(false);

      // Inserts a comma when needed plus a newline, then puts the caret after them, so the
      // template starts on a fresh line. Example: in create table t (a int), with a int ending at
      // 21, the text ",\n" goes in at 21 and the caret moves to 23.
      editor.getCaretModel().moveToOffset(offset);
      final String newLine = (insertComma ? "," : "") + "\n";
      editor.getDocument().insertString(offset, newLine);
      editor.getCaretModel().moveToOffset(offset + newLine.length());

      templateManager.startTemplate(editor, copy);
    }
  }

  /**
   * Inserts a CREATE TABLE template before the outermost statement that contains the unresolved
   * name, prefilled with the columns that statement uses.
   */
  private static class AddSqlTableFix extends SqlEditorAwareFix {
    public AddSqlTableFix(SqlIdentifier o) {
      super(o);
    }

    @NotNull
    public String getText() {
      return SqlMessages.message("quickfix.name.create.table.definition");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull PsiElement element, @Nullable Editor editor) {
      if (project == null) {
        throw new IllegalArgumentException(String.format(
          "Argument for @NotNull parameter '%s' of %s.%s must not be null", "project",
          "com/intellij/sql/inspections/SqlResolveInspection$AddSqlTableFix", "applyFix"));
      }
      if (element == null) {
        throw new IllegalArgumentException(String.format(
          "Argument for @NotNull parameter '%s' of %s.%s must not be null", "element",
          "com/intellij/sql/inspections/SqlResolveInspection$AddSqlTableFix", "applyFix"));
      }
      if (editor == null) return;
      PsiLanguageInjectionHost host = getInjectionHost(element);
      // For PL/pgSQL the anchor is taken from the host element, so the definition lands in the
      // outer Postgres script rather than inside the injected code.
      final SqlStatement placeForInsertBefore =
        PsiTreeUtil.getTopmostParentOfType(inPgPl(element) ? host : element, SqlStatement.class);
      // Columns come from the innermost statement around the identifier, while the insertion point
      // is the outermost one.
      final SqlStatement statement = PsiTreeUtil.getParentOfType(element, SqlStatement.class);
      if (statement == null || placeForInsertBefore == null) return;

      final Collection<String> columnsNames = collectColumnNames(element, statement);
      // The template is inserted at the caret, so the caret is moved to the start of the anchor
      // statement first.
      int offset = placeForInsertBefore.getTextRange().getStartOffset();
      final TemplateManager templateManager = TemplateManager.getInstance(project);
      final Template template = getTemplate(templateManager, element, columnsNames);
      if (template == null) return;

      editor.getCaretModel().moveToOffset(offset);
      templateManager.startTemplate(editor, template);
    }

    /**
     * With no known columns, returns a copy of the stored "tab" template with the table name as
     * default, or null if that template is missing. Otherwise builds an ad hoc template; for table
     * users with columns id and name it produces create table users ( id int not null, name int
     * not null ); one column per line, each int and not null being an editable variable.
     */
    @Nullable
    private static Template getTemplate(@NotNull final TemplateManager templateManager,
                                        @NotNull final PsiElement element,
                                        @NotNull Collection<String> columnsNames) {
      if (templateManager == null) {
        throw new IllegalArgumentException(String.format(
          "Argument for @NotNull parameter '%s' of %s.%s must not be null", "templateManager",
          "com/intellij/sql/inspections/SqlResolveInspection$AddSqlTableFix", "getTemplate"));
      }
      if (element == null) {
        throw new IllegalArgumentException(String.format(
          "Argument for @NotNull parameter '%s' of %s.%s must not be null", "element",
          "com/intellij/sql/inspections/SqlResolveInspection$AddSqlTableFix", "getTemplate"));
      }
      if (columnsNames == null) {
        throw new IllegalArgumentException(String.format(
          "Argument for @NotNull parameter '%s' of %s.%s must not be null", "columnsNames",
          "com/intellij/sql/inspections/SqlResolveInspection$AddSqlTableFix", "getTemplate"));
      }

      if (columnsNames.isEmpty()) {
        final TemplateImpl template = TemplateSettings.getInstance().getTemplate("tab", "SQL");
        if (template == null) return null;

        final TemplateImpl copy = template.copy();
        final Variable variable = copy.getVariables().get(0);
        // Precondition: the first variable of the "tab" template must be named table.
        assert "table".equals(variable.getName());
        variable.setDefaultValueString("\"" + element.getText() + "\"");
        variable.setAlwaysStopAt(false);
        return copy;
      }

      // Empty name and group: the template is built for one use and is not stored.
      final Template template = templateManager.createTemplate("", "");
      // Reformatting afterwards lays out the generated text in the user's code style.
      template.setToReformat(true);
      template.addTextSegment("create table " + element.getText() + " (\n");
      int size = columnsNames.size();
      int i = 0;
      for (String name : columnsNames) {
        template.addTextSegment(name);
        template.addTextSegment(" ");
        // The index suffix gives each column its own type and not_null variables, since
        // live-template variables with the same name share one value.
        template.addVariable("type" + i, new ConstantNode("int"), true);
        template.addTextSegment(" ");
        template.addVariable("not_null" + i, new ConstantNode("not null"), true);
        // A comma follows every column except the last: with size 2 it is added for i 0 and not
        // for i 1.
        if (i != size - 1) {
          template.addTextSegment(",");
        }
        template.addTextSegment("\n");
        i++;
      }
      template.addTextSegment(");\n");
      return template;
    }
  }

  /**
   * Opens the add-table dialog for a data source, prefilled with the unresolved name and the
   * columns collected from its statement.
   */
  private static class AddDbTableFix extends DbQuickFix {
    @NotNull
    public String getName() {
      return "Add table to data source";
    }

    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      if (project == null) {
        throw new IllegalArgumentException(String.format(
          "Argument for @NotNull parameter '%s' of %s.%s must not be null", "project",
          "com/intellij/sql/inspections/SqlResolveInspection$AddDbTableFix", "applyFix"));
      }
      if (descriptor == null) {
        throw new IllegalArgumentException(String.format(
          "Argument for @NotNull parameter '%s' of %s.%s must not be null", "descriptor",
          "com/intellij/sql/inspections/SqlResolveInspection$AddDbTableFix", "applyFix"));
      }
      final PsiElement element = descriptor.getPsiElement();
      if (element == null) return;

      // A data source forced on the file is used directly; otherwise the user picks one from all
      // of the project's data sources.
      final DbDataSourceElement dataSource = DbImplUtil.getForcedDataSource(element.getContainingFile());
      final SqlStatement statement = PsiTreeUtil.getParentOfType(element, SqlStatement.class);
      // An element outside any statement gets an empty column list.
      final Collection<String> strings = statement == null ? ContainerUtil.emptyList() : collectColumnNames(element, statement);
      if (dataSource != null) {
        showDialog(dataSource, element, strings);
      }
      else {
        final Editor editor = PsiUtilBase.findEditor(element);
        // Without an editor the chooser popup cannot be shown, so nothing happens.
        if (editor == null) return;
        List<PersistenceConsoleProvider.Runner> runners = ContainerUtil.newArrayList();
        // One runner per project data source; running it opens the dialog for that source. Runners
        // never report themselves as running and have no options step.
        for (final DbDataSourceElement source : DbPsiFacade.getInstance(project).getDataSources()) {
          runners.add(new PersistenceConsoleProvider.Runner() {
            @Override
            public String getDisplayName() {
              return source.getName();
            }

            @Override
            public Icon getIcon() {
              return DatabaseIcons.DB;
            }

            @Override
            public boolean isAlreadyRunning() {
              return false;
            }

            @Nullable
            @Override
            public PopupStep<?> getOptionsStep() {
              return null;
            }

            @Override
            public void run() {
              showDialog(source, element, strings);
            }
          });
        }
        // Shows the choice under the title "Choose Data Source"; only the chosen runner opens a
        // dialog.
        RunQueryInConsoleIntentionAction.chooseAndRunRunners(runners, editor, null, "Choose Data Source");
      }
    }

    /**
     * Opens the dialog later on the event thread through invokeLater, not inside the current call;
     * element's text is read when the dialog opens.
     */
    private static void showDialog(@NotNull final DbDataSourceElement source,
                                   @NotNull final PsiElement element,
                                   @NotNull final Collection<String> strings) {
      if (source == null) {
        throw new IllegalArgumentException(String.format(
          "Argument for @NotNull parameter '%s' of %s.%s must not be null", "source",
          "com/intellij/sql/inspections/SqlResolveInspection$AddDbTableFix", "showDialog"));
      }
      if (element == null) {
        throw new IllegalArgumentException(String.format(
          "Argument for @NotNull parameter '%s' of %s.%s must not be null", "element",
          "com/intellij/sql/inspections/SqlResolveInspection$AddDbTableFix", "showDialog"));
      }
      if (strings == null) {
        throw new IllegalArgumentException(String.format(
          "Argument for @NotNull parameter '%s' of %s.%s must not be null", "strings",
          "com/intellij/sql/inspections/SqlResolveInspection$AddDbTableFix", "showDialog"));
      }
      ApplicationManager.getApplication().invokeLater(new Runnable() {
        @Override
        public void run() {
          DdlActions.AddTableAction.showAddTableDialogAndRun(source, null, element.getText(), strings);
        }
      });
    }
  }

  /**
   * Adds a column named after the unresolved identifier to a database table through the DDL
   * add-column action. It runs only when the file has a forced data source and the table pointer
   * is still valid.
   */
  private static class AddDbColumnFix extends DbQuickFix {
    private final SmartPsiElementPointer<DbTableElement> myTable;

    public AddDbColumnFix(SmartPsiElementPointer<DbTableElement> table) {
      super();
      myTable = table;
    }

    @NotNull
    public String getName() {
      final DbTableElement element = myTable.getElement();
      final String name = element == null ? "" : element.getName();
      return "Add column to '" + name + "' table";
    }

    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      if (project == null) {
        throw new IllegalArgumentException(String.format(
          "Argument for @NotNull parameter '%s' of %s.%s must not be null", "project",
          "com/intellij/sql/inspections/SqlResolveInspection$AddDbColumnFix", "applyFix"));
      }
      if (descriptor == null) {
        throw new IllegalArgumentException(String.format(
          "Argument for @NotNull parameter '%s' of %s.%s must not be null", "descriptor",
          "com/intellij/sql/inspections/SqlResolveInspection$AddDbColumnFix", "applyFix"));
      }
      final PsiElement element = descriptor.getPsiElement();
      if (element == null) return;

      final DbTableElement table = myTable.getElement();
      if (table == null) return;

      final DbDataSourceElement dataSource = DbImplUtil.getForcedDataSource(element.getContainingFile());
      // With no forced data source the action does nothing; it does not offer a chooser as
      // AddDbTableFix does.
      if (dataSource == null) return;

      ApplicationManager.getApplication().invokeLater(new Runnable() {
        @Override
        public void run() {
          // The column uses the generic JDBC type Types.OTHER, and the table's current column
          // count (3 for a three-column table) is passed as the last constructor argument. The
          // cast requires the table's delegate to be a DatabaseTableData.
          final DbColumnElementImpl column =
            new DbColumnElementImpl(table, new DatabaseTableFieldData(element.getText(), null, Types.OTHER,
                                                                      0, 0, true,
                                                                      (DatabaseTableData)table.getDelegate()), table.getColumns().size());
          DdlActions.AddColumnAction.perform(table, column);
        }
      });
    }
  }

  /**
   * Scope processor that collects the tables a column could belong to instead of resolving the
   * column. executeTarget accepts every candidate so processing runs to the end, and only
   * handleEvent records anything, into two sets that hold database tables and script CREATE TABLE
   * statements apart.
   */
  private static class MyResolveContextProcessor extends SqlScopeProcessor {
    private final Set<DbTableElement> myMyDbTables = new HashSet<>();
    private final Set<SqlCreateTableStatement> myMySqlTables = new HashSet<>();

    public MyResolveContextProcessor(SqlLanguageDialect dialect) {
      super(dialect);
    }

    /**
     * Acts only on RESOLVE_CONTEXT events whose context is a PSI element. A DML context adds its
     * target table. Then the context's parent decides the rest: a query expression has every
     * reference in its table expression processed, a column list adds its table reference, and a
     * table expression has its own references processed.
     */
    public void handleEvent(@NotNull PsiScopeProcessor.Event event, Object context) {
      if (event == null) {
        throw new IllegalArgumentException(String.format(
          "Argument for @NotNull parameter '%s' of %s.%s must not be null", "event",
          "com/intellij/sql/inspections/SqlResolveInspection$MyResolveContextProcessor", "handleEvent"));
      }
      if (event != RESOLVE_CONTEXT) return;
      if (!(context instanceof PsiElement)) return;
      if (context instanceof SqlDmlInstruction) {
        final SqlExpression targetExpression = ((SqlDmlInstruction)context).getTargetExpression();
        processReference(targetExpression == null ? null : targetExpression.getReference());
      }
      final PsiElement contextParent = ((PsiElement)context).getParent();

      // Stops descending at each reference expression, so a qualified name such as s.t is resolved
      // once as a whole and its qualifier parts are not processed separately.
      final PsiRecursiveElementVisitor visitor = new PsiRecursiveElementVisitor() {
        @Override
        public void visitElement(PsiElement o) {
          if (o instanceof SqlReferenceExpression) {
            processReference(o.getReference());
          }
          else {
            super.visitElement(o);
          }
        }
      };
      if (contextParent instanceof SqlQueryExpression) {
        final SqlTableExpression tableExpression = ((SqlQueryExpression)contextParent).getTableExpression();
        if (tableExpression != null) tableExpression.accept(visitor);
      }
      else if (contextParent instanceof SqlTableColumnsList) {
        final SqlReferenceExpression tableReference = ((SqlTableColumnsList)contextParent).getTableReference();
        processReference(tableReference == null ? null : tableReference.getReference());
      }
      else if (contextParent instanceof SqlTableExpression) {
        contextParent.accept(visitor);
      }
    }

    /**
     * Resolves the reference and files the result as a database table or a script CREATE TABLE;
     * any other result, including null, is ignored, and the sets drop repeats.
     */
    private void processReference(@Nullable final PsiReference ref) {
      final PsiElement resolve = ref != null ? ref.resolve() : null;
      if (resolve instanceof DbTableElement) {
        myMyDbTables.add((DbTableElement)resolve);
      }
      else if (resolve instanceof SqlCreateTableStatement) {
        myMySqlTables.add((SqlCreateTableStatement)resolve);
      }
    }

    /**
     * Returns true for every candidate, so the processor never chooses a target and the whole
     * variant set is walked.
     */
    public boolean executeTarget(@NotNull Object target, @NotNull PsiElement element, @Nullable SqlType sqlType,
                                 @SuppressWarnings("UnusedParameters") Boolean forcedCaseSens) {
      if (target == null) {
        throw new IllegalArgumentException(String.format(
          "Argument for @NotNull parameter '%s' of %s.%s must not be null", "target",
          "com/intellij/sql/inspections/SqlResolveInspection$MyResolveContextProcessor", "executeTarget"));
      }
      if (element == null) {
        throw new IllegalArgumentException(String.format(
          "Argument for @NotNull parameter '%s' of %s.%s must not be null", "element",
          "com/intellij/sql/inspections/SqlResolveInspection$MyResolveContextProcessor", "executeTarget"));
      }
      return true;
    }

    /**
     * Returns the live set held by this processor; it is filled only after processResolveVariants
     * has run.
     */
    @NotNull
    public Set<DbTableElement> getDbTables() {
      Set<DbTableElement> myMyDbTables = this.myMyDbTables;
      if (myMyDbTables == null) {
        throw new IllegalStateException(
          String.format("@NotNull method %s.%s must not return null",
                        "com/intellij/sql/inspections/SqlResolveInspection$MyResolveContextProcessor",
                        "getDbTables"));
      }
      return myMyDbTables;
    }

    /**
     * Returns the live set of script CREATE TABLE statements, filled the same way as getDbTables.
     */
    @NotNull
    public Set<SqlCreateTableStatement> getSqlTables() {
      Set<SqlCreateTableStatement> myMySqlTables = this.myMySqlTables;
      if (myMySqlTables == null) {
        throw new IllegalStateException(
          String.format("@NotNull method %s.%s must not return null",
                        "com/intellij/sql/inspections/SqlResolveInspection$MyResolveContextProcessor",
                        "getSqlTables"));
      }
      return myMySqlTables;
    }
  }
}
