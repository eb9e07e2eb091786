/*
 * Reports unqualified column references that match more than one column visible at that point of a
 * query. The visitor chooses which table type to search based on the enclosing clause. It counts
 * same-named columns, split into aliases and plain columns, and applies dialect exceptions for
 * ORDER BY. It then builds a qualified name for each candidate and removes those merged by USING
 * joins, which getAllUsingClauses gathers from the FROM clause. A problem is reported when more
 * than one name remains. getQualifiedName turns candidate and resolved elements into comparable
 * strings, so both sides of the USING removal are named the same way.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbElementType;
import com.intellij.database.util.DbUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlGroupByClause;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlOrderByClause;
import com.intellij.sql.psi.SqlQueryClause;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlUsingClause;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPartitionByClauseImpl;
import com.intellij.sql.psi.impl.SqlTableTypeBase;
import com.intellij.sql.util.SqlUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlAmbiguousColumnInspection extends SqlInspectionBase {
  @NotNull
  public String getDisplayName() {
    return SqlMessages.message("inspection.name.ambiguous.column");
  }

  @Override
  @NotNull
  protected SqlAnnotationVisitor createAnnotationVisitor(@NotNull final SqlFile file,
                                                         @NotNull final InspectionManager manager,
                                                         @NotNull final List<ProblemDescriptor> result,
                                                         final boolean onTheFly) {
    SqlAnnotationVisitor visitor = new SqlAnnotationVisitor(manager, file.getSqlLanguage(), result) {
      @Override
      protected boolean shouldNotCheckElement(@NotNull SqlElement o) {
        if (o.getParent() instanceof SqlPartitionByClauseImpl) {
          // because of window functions PARTITION clause
          return true;
        }
        return super.shouldNotCheckElement(o);
      }

      public void visitSqlReferenceExpression(@NotNull SqlReferenceExpression o) {
        if (shouldNotCheckElement(o)) return;

        // Only references that may target a column and have no qualifier are checked, so "t.a" is
        // never reported here.
        if (o.getReferenceElementType().getTargetType().accepts(DbElementType.COLUMN) && o.getQualifierExpression() == null) {
          // The nearest enclosing query clause or USING clause decides the lookup, and inside
          // USING the same name on both sides is intended.
          SqlClause clause = PsiTreeUtil.getParentOfType(o, SqlQueryClause.class, SqlUsingClause.class);
          if (clause instanceof SqlUsingClause) {
            return; // using (a, a) is fine
          }
          SqlQueryExpression queryExpression = PsiTreeUtil.getParentOfType(o, SqlQueryExpression.class, true);
          SqlTableExpression tableExpression = queryExpression == null ? null : queryExpression.getTableExpression();
          SqlType queryExpressionType = queryExpression != null ? queryExpression.getSqlType() : null;
          SqlFromClause fromClause = tableExpression == null ? null : tableExpression.getFromClause();
          // Without a FROM clause there are no table columns the name could clash between.
          if (fromClause == null) return;
          DatabaseFamilyId familyId = myDialect.getDatabaseDialect().getFamilyId();

          SqlTableType tableType;

          if (clause instanceof SqlFromClause) {
            //from clause has a dedicated join expression
            SqlJoinExpression joinExpression = PsiTreeUtil.getParentOfType(o, SqlJoinExpression.class, true);
            // Inside FROM, for example in an ON condition, only the tables of the innermost
            // enclosing join are visible. Outside any join, the whole table expression is used.
            tableType = joinExpression == null ? tableExpression.getSqlType() : joinExpression.getSqlType();
          }
          else if (clause instanceof SqlOrderByClause || clause instanceof SqlGroupByClause && familyId.isMysql()) {
            tableType = queryExpressionType instanceof SqlTableType ? (SqlTableType)queryExpressionType : SqlTableTypeBase.EMPTY_TABLE;
          }
          else {
            tableType = tableExpression.getSqlType();
          }

          String columnName = o.getName();
          int referenceAs = 0;
          int referenceColumns = 0;
          // Names are compared case-insensitively, so a reference "ID" matches a column "id".
          for (int i = 0, columnCount = tableType.getColumnCount(); i < columnCount; i++) {
            if (Comparing.strEqual(columnName, tableType.getColumnName(i), false)) {
              if (tableType.getColumnElement(i) instanceof SqlAsExpression) {
                referenceAs++;
              }
              else {
                referenceColumns++;
              }
            }
          }
          // Zero or one match means the reference is either unresolved or unique, and neither case
          // is ambiguous.
          if (referenceAs + referenceColumns <= 1) return;
          if (clause instanceof SqlOrderByClause) {
            // DB2 tolerates exactly one plain column plus one select alias of the same name in
            // ORDER BY.
            if (familyId.isDb2() && referenceColumns == 1 && referenceAs == 1) {
              return; // db2 order by allows aliases
            }
            if (familyId.isSybase() && referenceAs == 0) {
              return; // sybase allows duplicate column names in order bys
            }
          }

          List<String> qName = ContainerUtil.newArrayListWithCapacity(referenceAs + referenceColumns);
          // The second pass repeats the same matching so that it yields exactly one name per
          // counted candidate. The table alias prefix is preferred ("t1.a"), then the source
          // column's qualified name, then the bare name.
          for (int i = 0, columnCount = tableType.getColumnCount(); i < columnCount; i++) {
            if (!Comparing.strEqual(columnName, tableType.getColumnName(i), false)) {
              continue;
            }
            String typeAlias = tableType.getColumnTypeAlias(i);
            if (typeAlias != null) {
              qName.add(typeAlias + "." + columnName);
            }
            else {
              PsiElement element = tableType.getSourceColumnElement(i);
              qName.add(element == null ? columnName : getQualifiedName(element));
            }
          }

          // Sorting fixes the order in which candidates are listed in the message.
          Collections.sort(qName);

          // A column named in "USING (a)" is merged across the joined tables, so its candidates
          // are not rivals and are removed from the list.
          for (SqlUsingClause using : getAllUsingClauses(tableExpression)) {
            List<SqlReferenceExpression> fromUsing = SqlImplUtil.getReferenceList(using.getReferenceList());
            if (fromUsing.isEmpty()) continue;
            // Once every candidate has been removed, the remaining USING clauses cannot change the
            // outcome.
            if (qName.isEmpty()) break;
            // Removes the alias-qualified entries of the joined sources, so in "t1 x join t2 y
            // using (a)" both "x.a" and "y.a" are dropped. Each remove call drops only the first
            // equal entry.
            for (SqlAsExpression expression : PsiTreeUtil.getChildrenOfTypeAsList(using.getParent(), SqlAsExpression.class)) {
              qName.remove(expression.getName() + "." + columnName);
            }
            for (SqlReferenceExpression reference : fromUsing) {
              // A USING reference may resolve to a column in each joined table, so every resolved
              // target's qualified name is removed.
              ResolveResult[] resolveResults = reference.multiResolve(false);
              for (ResolveResult resolveResult : resolveResults) {
                qName.remove(getQualifiedName(resolveResult.getElement()));
              }
            }
          }

          // Two or more surviving entries mean the reference really is ambiguous, and they are
          // listed one per line.
          if (qName.size() > 1) {
            addDescriptor(
              myManager.createProblemDescriptor(o,
                                                SqlMessages.message("ambiguous.column.short.reference",
                                                                    StringUtil.join(ArrayUtil.toStringArray(qName), ",\n")),
                                                (LocalQuickFix)null,
                                                ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                                onTheFly)
            );
          }
        }
      }
    };
    return visitor;
  }

  @NotNull
  private static Collection<SqlUsingClause> getAllUsingClauses(@NotNull SqlTableExpression tableExpression) {
    SqlFromClause fromClause = tableExpression.getFromClause();
    if (fromClause == null) return Collections.emptyList();
    final List<SqlUsingClause> result = ContainerUtil.newArrayList();
    fromClause.acceptChildren(new SqlVisitor() {
      @Override
      public void visitSqlJoinExpression(@NotNull SqlJoinExpression o) {
        o.acceptChildren(this);
      }

      @Override
      public void visitSqlUsingClause(SqlUsingClause o) {
        result.add(o);
      }
    });
    return result;
  }

  @NotNull
  public static String getQualifiedName(@Nullable PsiElement column) {
    if (column == null) return "";
    if (column instanceof DbElement) return DbUtil.getQualifiedName((DbElement)column);
    if (column instanceof SqlDefinition) return SqlUtil.getQualifiedName((SqlDefinition)column);
    if (column instanceof PsiNamedElement) return StringUtil.notNullize(((PsiNamedElement)column).getName());
    return StringUtil.notNullize(column.getText());
  }
}
