/*
 * Reports type and naming problems in SQL files. These are AS expressions and CREATE VIEW
 * statements whose declared column count differs from their query's, duplicate names among column
 * aliases and table column definitions, table types that repeat a column name, and unary or binary
 * operators a dialect does not support. One anonymous visitor handles each construct, calling the
 * base visit first, then the shared helpers checkTypesMatching and checkNamesUnique, which add
 * descriptors to the result list. Column-count mismatches are never reported for the PostgreSQL
 * dialects, and a fixed set of dialects accepts every operator.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlDialects;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlCreateTableStatement;
import com.intellij.sql.psi.SqlCreateViewStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlUnaryExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlTableTypeBase;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.FilteringIterator;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlTypeInspection extends SqlInspectionBase {
  @NotNull
  @Override
  public String getDisplayName() {
    return SqlMessages.message("inspection.name.type");
  }

  @Override
  protected SqlAnnotationVisitor createAnnotationVisitor(@NotNull final SqlFile file, @NotNull InspectionManager manager, @NotNull final List<ProblemDescriptor> result,
                                                         final boolean onTheFly) {
    return new SqlAnnotationVisitor(manager, file.getSqlLanguage(), result) {
      @Override
      public void visitSqlAsExpression(SqlAsExpression asExpression) {
        super.visitSqlAsExpression(asExpression);
        if (shouldNotCheckElement(asExpression)) return;

        final SqlExpression expression = asExpression.getExpression();
        final SqlType type = expression.getSqlType();
        final SqlType asType = asExpression.getSqlType();

        // The count comparison is skipped only when a table expression yields the empty table
        // type. For example, a three-column subquery named with two aliases is reported on the
        // name.
        if (!(expression instanceof SqlTableExpression) || type != SqlTableTypeBase.EMPTY_TABLE) {
          checkTypesMatching(type, asType, asExpression.getNameElement());
        }
        // With no qualifying statement, every duplicated alias is marked.
        checkNamesUnique(asExpression.getColumnAliasList(), null);
        // This runs on the alias type whether or not the column counts matched above.
        if (asType instanceof SqlTableType) {
          checkColumnAliasesRequired((SqlTableType)asType, asExpression.getNameElement());
        }
      }

      // Reports once on the name, as soon as two columns of the type share a name. Columns a, b, a
      // stop at the second a. Empty or null names are skipped, so unnamed columns never trigger
      // it.
      private void checkColumnAliasesRequired(SqlTableType type, SqlIdentifier elementToHighlight) {
        THashSet<String> names = new THashSet<String>();
        for (int i = 0; i < type.getColumnCount(); i++) {
          String name = type.getColumnName(i);
          if (StringUtil.isNotEmpty(name)) {
            if (!names.add(name)) {
              addDescriptor(myManager.createProblemDescriptor(
                elementToHighlight, SqlMessages.message("column.aliases.required", type.getDisplayName()), (LocalQuickFix)null,
                ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
              break;
            }
          }
        }
      }

      @Override
      public void visitSqlCreateViewStatement(SqlCreateViewStatement createViewStatement) {
        super.visitSqlCreateViewStatement(createViewStatement);
        if (shouldNotCheckElement(createViewStatement)) return;

        final SqlExpression expression = createViewStatement.getExpression();
        final SqlType type = expression != null ? expression.getSqlType() : null;

        // A null or empty-table query type skips the count check. The view's own declared type is
        // built from the statement for the comparison.
        if (type != null && type != SqlTableTypeBase.EMPTY_TABLE) {
          checkTypesMatching(type, SqlTableTypeBase.createType(createViewStatement, null), createViewStatement.getNameElement());
        }
        // Passing the statement means only alias elements lying strictly inside it are marked.
        checkNamesUnique(Arrays.asList(createViewStatement.getColumnAliases()), createViewStatement);
      }

      @Override
      public void visitSqlCreateTableStatement(SqlCreateTableStatement createTableStatement) {
        super.visitSqlCreateTableStatement(createTableStatement);
        // The filter keeps only entries that are SqlDefinition instances; anything else in the
        // column list is not compared.
        checkNamesUnique(ContainerUtil.filter(createTableStatement.getColumns(), new FilteringIterator.InstanceOf<SqlDefinition>(SqlDefinition.class)),
                         createTableStatement);
      }

      @Override
      public void visitSqlUnaryExpression(SqlUnaryExpression unaryExpression) {
        super.visitSqlUnaryExpression(unaryExpression);
        final IElementType sign = unaryExpression.getOpSign();
        // The dialect is read from the expression's containing file, and the operator's own
        // toString goes into the message.
        final SqlLanguageDialect dialect = ((SqlFile)unaryExpression.getContainingFile()).getSqlLanguage();

        // Only the operator token is highlighted, not the whole expression.
        if (!isOperatorSupported(sign, dialect)) {
          addDescriptor(myManager.createProblemDescriptor(unaryExpression.getOpSignElement(),
                                                          SqlMessages.message("operator.0.not.supported.by.dialect.1", sign.toString(), dialect.getDisplayName()),
                                                          (LocalQuickFix)null,
                                                          ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly)
          );
        }
      }

      @Override
      public void visitSqlBinaryExpression(SqlBinaryExpression binaryExpression) {
        super.visitSqlBinaryExpression(binaryExpression);
        final IElementType sign = binaryExpression.getOpSign();
        // Binary expressions use the same dialect rule and message as unary ones.
        final SqlLanguageDialect dialect = ((SqlFile)binaryExpression.getContainingFile()).getSqlLanguage();

        if (!isOperatorSupported(sign, dialect)) {
          addDescriptor(myManager.createProblemDescriptor(binaryExpression.getOpSignElement(),
                                                          SqlMessages.message("operator.0.not.supported.by.dialect.1", sign.toString(), dialect.getDisplayName()),
                                                          (LocalQuickFix)null,
                                                          ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly)
          );
        }
      }

      // Names are compared after SqlImplUtil.getActualName, which is told whether the identifier
      // is simple in the database dialect. That dialect is taken from the first definition and
      // used for all. The early return keeps definitions.get(0) from failing on an empty list.
      private void checkNamesUnique(final List<? extends SqlDefinition> definitions, @Nullable SqlCreateStatement qualifyingStatement) {
        if (definitions.isEmpty()) return;

        THashMap<PsiElement, String> toMark = new THashMap<PsiElement, String>();
        THashMap<String, SqlElement> map = new THashMap<String, SqlElement>();
        SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(definitions.get(0));
        DatabaseDialect databaseDialect = dialect.getDatabaseDialect();
        for (SqlDefinition definition : definitions) {
          String name = SqlImplUtil.getActualName(definition, definition.getName(), SqlImplUtil.hasSimpleIdentifier(definition, databaseDialect), file);
          // Definitions without a name are never compared.
          if (StringUtil.isNotEmpty(name)) {
            final SqlElement nameElement = definition.getNameElement();
            // The map always keeps the latest element for each name. On a clash, the previous and
            // current holders are both queued: for a, b, a both a's are marked. A third a
            // re-queues the second, and the element-keyed toMark holds it once.
            SqlElement oldElement = map.put(name, nameElement);
            if (oldElement != null) {
              // When qualifyingStatement is given, only elements strictly inside it are marked. Both the earlier and
              // the later duplicate can be marked. Keying toMark by element means each element
              // gets one descriptor.
              if (qualifyingStatement == null || PsiTreeUtil.isAncestor(qualifyingStatement, oldElement, true)) {
                toMark.put(oldElement, name);
              }
              if (qualifyingStatement == null || PsiTreeUtil.isAncestor(qualifyingStatement, nameElement, true)) {
                toMark.put(nameElement, name);
              }
            }
          }
        }
        // Each marked element gets one "already exists" problem naming the duplicated name. The
        // order follows the hash map, not the source text.
        for (PsiElement psiElement : toMark.keySet()) {
          addDescriptor(myManager.createProblemDescriptor(psiElement, SqlMessages.message("already.exists", toMark.get(psiElement)),
                                                          (LocalQuickFix)null, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
        }
      }

      // Only column counts are compared, not column types. A non-table type counts as one column,
      // so a scalar against a one-column table passes, while against a two-column table it fails.
      // Unknown or unresolved types on either side end the check without a report.
      private void checkTypesMatching(@NotNull SqlType type1, @NotNull SqlType type2, PsiElement anchor2) {
        if (type1 == SqlType.UNKNOWN || type2 == SqlType.UNKNOWN) return;
        if (type1 instanceof SqlTableTypeBase.UnresolvedRefType || type2 instanceof SqlTableTypeBase.UnresolvedRefType) {
          return;
        }

        int count1 = type1 instanceof SqlTableType ? ((SqlTableType)type1).getColumnCount() : 1;
        int count2 = type2 instanceof SqlTableType ? ((SqlTableType)type2).getColumnCount() : 1;

        if (count1 != count2 && myDialect != SqlDialects.POSTGRES && myDialect != SqlDialects.POSTGRES_PL) {
          // The problem is placed only on a physical anchor. Its message names type2 before type1.
          if (anchor2 != null && anchor2.isPhysical()) {
            addDescriptor(myManager.createProblemDescriptor(anchor2, SqlMessages.message("incompatible.types", type2.getDisplayName(), type1.getDisplayName()),
                                                            (LocalQuickFix)null, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
          }
        }
      }
    };
  }

  /**
   * Seven dialects accept every operator without asking. Any other dialect decides through its own
   * isOperatorSupported.
   */
  private static boolean isOperatorSupported(IElementType sign, SqlLanguageDialect dialect) {
    if (dialect == SqlDialects.ORACLE ||
        dialect == SqlDialects.ORACLE_PLUS ||
        dialect == SqlDialects.MYSQL ||
        dialect == SqlDialects.POSTGRES || dialect == SqlDialects.POSTGRES_PL ||
        dialect == SqlDialects.SQLITE ||
        dialect == SqlDialects.TSQL) {
      return true;
    }
    else {
      return dialect.isOperatorSupported(sign);
    }
  }
}
