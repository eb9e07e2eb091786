/*
 * A base scope processor for SQL name resolution that decides whether a candidate declaration fits
 * the kinds of database element the current reference expects. Tree walkers call execute, which
 * forwards each element to the abstract executeTarget with no SQL type or parameter flag;
 * subclasses decide what to collect and call checkType to filter. The expected kinds are shared
 * state that starts as a set holding only ANY and is replaced whenever an EXPECTED_TYPE event
 * arrives, so that event must come before the elements it should filter. acceptsElement holds the
 * compatibility rules and is static, so code outside a processor can apply the same matching.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.TableType;
import com.intellij.database.model.info.DatabaseTableInfo;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbElementType;
import com.intellij.database.psi.DbPrimaryKey;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.scope.BaseScopeProcessor;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlSynonymDefinition;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlScopeProcessor extends BaseScopeProcessor {
  /**
   * Event keys that handleEvent compares by identity; an EXPECTED_TYPE event carries a Set of
   * DbElementType as its associated object, and any other event, RESOLVE_CONTEXT included, goes to
   * the base class.
   */
  public static PsiScopeProcessor.Event EXPECTED_TYPE = new PsiScopeProcessor.Event() {};
  public static PsiScopeProcessor.Event RESOLVE_CONTEXT = new PsiScopeProcessor.Event() {};

  private final SqlLanguageDialect myDialect;

  /**
   * The default singleton set cannot be changed, so a new expectation replaces the whole field
   * rather than adding to it.
   */
  private Set<DbElementType> myExpectedType = Collections.singleton(SqlDbElementType.ANY);

  public SqlScopeProcessor(SqlLanguageDialect dialect) {
    myDialect = dialect;
  }

  @Override
  public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
    // The element serves as both the match target and the PSI element, and the resolve state is
    // not passed on.
    return executeTarget(element, element, null, null);
  }

  public boolean executeTarget(@NotNull Object target, @NotNull PsiElement element) {
    return executeTarget(target, element, null, null);
  }

  /**
   * As with any PsiScopeProcessor, returning false stops the walk.
   */
  public abstract boolean executeTarget(@NotNull Object target, @NotNull PsiElement element, @Nullable SqlType sqlType, Boolean isParameter);

  protected boolean checkType(Object target, SqlType sqlType) {
    return checkType(target, sqlType, myExpectedType);
  }

  /**
   * The checks run in order: a table-typed value or a REFERENCE type matches whatever is expected,
   * and any other non-null SQL type is treated as a column-like value. For example, a STRING-typed
   * target with expected set {TABLE} is rejected. Only an untyped target is judged by its own
   * element kind.
   */
  protected boolean checkType(Object target, SqlType sqlType, Set<DbElementType> expectedTypes) {
    if (sqlType instanceof SqlTableType) return true;
    if (sqlType == SqlType.REFERENCE) return true;
    if (sqlType != null) {
      return expectedTypes.contains(SqlDbElementType.COLUMN);
    }
    // The processor's own dialect is used even when the caller passes a custom expected set.
    return acceptsElement(target, myDialect, expectedTypes);
  }

  @Override
  public void handleEvent(@NotNull PsiScopeProcessor.Event event, Object associated) {
    if (event == EXPECTED_TYPE) {
      // The cast is unchecked, so the set's element type is never verified when the event arrives.
      myExpectedType = (Set<DbElementType>)associated;
    }
    else {
      super.handleEvent(event, associated);
    }
  }

  public Set<DbElementType> getExpectedTypes() {
    return myExpectedType;
  }

  /**
   * Rules are tried in order and the first match returns true. Most of them are cross-kind
   * allowances, for example a variable where a column, table or cursor is expected. After those
   * come the dialect's own acceptance, then exact membership, then each expected kind's accepts
   * test. Only when none of them matches is the result false.
   */
  public static boolean acceptsElement(@NotNull Object target,
                                       @NotNull SqlLanguageDialect dialect,
                                       @NotNull Set<DbElementType> expectedTypes) {

    // A synonym first matches by its declared definition type; otherwise getElementType judges it
    // by the kind of its target.
    if (target instanceof SqlSynonymDefinition && expectedTypes.contains(((SqlSynonymDefinition)target).getDefinitionType())) {
      return true;
    }

    DbElementType type = getElementType(target);
    // The table type is known only for table-info targets of kind TABLE, and the SEQUENCE rule
    // below needs it.
    TableType tableType = type == SqlDbElementType.TABLE && target instanceof DatabaseTableInfo ? ((DatabaseTableInfo)target).getTableType() : null;

    // Unique and primary key constraints may stand where an index is expected; for stub-based PSI
    // this depends on the stub element type, while among other targets only DbPrimaryKey
    // qualifies.
    if (type == SqlDbElementType.CONSTRAINT && expectedTypes.contains(SqlDbElementType.INDEX)) {
      if (target instanceof StubBasedPsiElement) {
        IStubElementType elementType = ((StubBasedPsiElement)target).getElementType();
        if (elementType == SqlCompositeElementTypes.SQL_UNIQUE_KEY_DEFINITION ||
            elementType == SqlCompositeElementTypes.SQL_PRIMARY_KEY_DEFINITION) return true;
      }
      else if (target instanceof DbPrimaryKey) {
        return true;
      }
    }

    if ((type == SqlDbElementType.PARAMETER || type == SqlDbElementType.VARIABLE) && expectedTypes.contains(SqlDbElementType.COLUMN)) {
      return true;
    }

    if (type == SqlDbElementType.PARAMETER && (expectedTypes.contains(SqlDbElementType.VARIABLE) || expectedTypes.contains(SqlDbElementType.CURSOR))) {
      return true;
    }

    if (type == SqlDbElementType.COLUMN && expectedTypes.contains(SqlDbElementType.VARIABLE)) return true;

    if (type == SqlDbElementType.VARIABLE && (expectedTypes.contains(SqlDbElementType.COLUMN) ||
                                              expectedTypes.contains(SqlDbElementType.TABLE) ||
                                              expectedTypes.contains(SqlDbElementType.CURSOR))) {
      return true;
    }

    if (type == SqlDbElementType.LOCAL_ALIAS && expectedTypes.contains(SqlDbElementType.TABLE)) {
      return true;
    }

    if (type == SqlDbElementType.SEQUENCE && expectedTypes.contains(SqlDbElementType.TABLE)) return true;
    if (type == SqlDbElementType.TABLE && expectedTypes.contains(SqlDbElementType.TYPE)) return true;
    if (type == SqlDbElementType.DOMAIN && expectedTypes.contains(SqlDbElementType.TYPE)) return true;
    // A table whose table type is SEQUENCE counts as a sequence.
    if (type == SqlDbElementType.TABLE && expectedTypes.contains(SqlDbElementType.SEQUENCE) && tableType == TableType.SEQUENCE) return true;
    if (type == SqlDbElementType.MODULE && expectedTypes.contains(SqlDbElementType.SCHEMA)) return true;
    if (type == SqlDbElementType.USER && expectedTypes.contains(SqlDbElementType.ROLE)) return true;

    // A local alias matches an expected COLUMN only when it sits directly in a select clause, that
    // is, as a column alias.
    if (type == SqlDbElementType.LOCAL_ALIAS) {
      if (expectedTypes.contains(SqlDbElementType.COLUMN)) {
        if (target instanceof PsiElement && ((PsiElement)target).getParent() instanceof SqlSelectClause) {
          return true;
        }
      }
      else if (expectedTypes.contains(SqlDbElementType.TABLE)) {
        return true;
      }
    }


    // The dialect hook runs after the built-in cross-kind rules and before the exact match, and it
    // can only add acceptances.
    if (target instanceof PsiElement && dialect.isResolveTargetAccepted((PsiElement)target, type, expectedTypes)) {
      return true;
    }

    if (type == SqlDbElementType.CURSOR && expectedTypes.contains(SqlDbElementType.VARIABLE)) {
      return true;
    }

    if (expectedTypes.contains(type)) return true;

    // Lets a broader expected kind accept a narrower one through its own accepts rule.
    for (DbElementType elementType : expectedTypes) {
      if (elementType.accepts(type)) return true;
    }

    return false;
  }

  /**
   * Tests run in order, so function definitions are matched before the generic SqlDefinition case.
   * Synonyms take the kind of what they resolve to, and references take the kind they point at;
   * anything unrecognised is ANY.
   */
  public static DbElementType getElementType(Object target) {
    return target instanceof SqlFunctionDefinition ? SqlDbElementType.FUNCTION :
           target instanceof SqlSynonymDefinition ? SqlImplUtil.resolveSynonymTargetType((SqlSynonymDefinition)target) :
           target instanceof SqlDefinition ? ((SqlDefinition)target).getDefinitionType() :
           target instanceof DbElement ? ((DbElement)target).getType() :
           target instanceof SqlFunctionCallExpression ? ((SqlFunctionCallExpression)target).getNameElement().getReferenceElementType().getTargetType() :
           target instanceof SqlReferenceExpression ? ((SqlReferenceExpression)target).getReferenceElementType().getTargetType() :
           SqlDbElementType.ANY;
  }
}
