/*
 * Resolves SQL references, such as names of tables, columns, functions, variables and labels, to
 * their targets in the SQL PSI tree and the attached database model. It also computes the SQL type
 * of each reference and supplies code completion variants. multiResolve goes through the project
 * ResolveCache and, for unqualified references in an SqlFileImpl, also a per-file SqlResolveCache,
 * before resolveInner runs a name-checking SqlScopeProcessor over processResolveVariants. That
 * method first works out the expected target types and handles definition names, unresolvable
 * kinds, back labels and asterisks. It then walks either the qualifier or the enclosing tree,
 * labels, built-in functions and data source catalogs and schemas. Completion reuses the same walk
 * with resolve=false, and type computation resolves first and maps the kind of the target to an
 * SqlType under a shared recursion guard.
 */
package com.intellij.sql.psi.impl;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.model.info.PsiDatabaseTableLongInfo;
import com.intellij.database.psi.DbCatalogElement;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbElementImpl;
import com.intellij.database.psi.DbElementType;
import com.intellij.database.psi.DbSchemaElement;
import com.intellij.database.util.CaseMode;
import com.intellij.database.util.IdentifierCase;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.RecursionGuard;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiQualifiedReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.resolve.ResolveCache;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlDialects;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.JdbcProcedureCall;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlCreateTypeStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlInfoElementType;
import com.intellij.sql.psi.SqlLabelHolder;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResolveCache;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlSelectIntoClause;
import com.intellij.sql.psi.SqlSetAssignment;
import com.intellij.sql.psi.SqlSynonymDefinition;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.SqlVariableDefinition;
import com.intellij.sql.psi.fragments.SqlCodeFragment;
import com.intellij.util.Consumer;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;
import com.intellij.util.containers.OrderedSet;

import gnu.trove.THashSet;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlReferenceImpl implements PsiPolyVariantReference, PsiQualifiedReference {
  /**
   * Resolver used by multiResolve. When the project cache misses, unqualified references in an
   * SqlFileImpl look in the file's SqlResolveCache next, and whatever resolveInner computes is
   * stored there. Qualified references, and references in other file types, run resolveInner
   * directly. The incompleteCode flag is not used here.
   */
  @NotNull private static final ResolveCache.PolyVariantResolver<SqlReferenceImpl> MY_RESOLVER = new ResolveCache.PolyVariantResolver<SqlReferenceImpl>() {
    @Override
    @NotNull
    public ResolveResult[] resolve(@NotNull SqlReferenceImpl reference, boolean incompleteCode) {
      final PsiFile file = reference.getElement().getContainingFile();
      if (file instanceof SqlFileImpl && reference.getQualifier() == null) {
        final SqlResolveCache cache = ((SqlFileImpl)file).getResolveCache();
        final ResolveResult[] result = cache.getResult(reference);
        if (result != null) return result;
        final ResolveResult[] result2 = reference.resolveInner();
        cache.cacheResult(reference, result2);
        return result2;
      }
      return reference.resolveInner();
    }
  };

  /**
   * Lets getSqlType keep computed types in the project ResolveCache, just as resolution results
   * are kept; the actual work is done by getSqlTypeInner.
   */
  private static final ResolveCache.AbstractResolver<SqlReferenceImpl, SqlType> MY_TYPE_RESOLVER = new ResolveCache.AbstractResolver<SqlReferenceImpl, SqlType>() {
    @Override
    @NotNull
    public SqlType resolve(@NotNull SqlReferenceImpl reference, boolean incompleteCode) {
      return reference.getSqlTypeInner();
    }
  };

  private final SqlElement myElement;
  /**
   * Static guard shared by every reference. A type computation can re-enter itself, for example
   * through an initializer or a synonym that leads back, and the guard then returns null instead
   * of recursing.
   */
  static final RecursionGuard ourGuard = RecursionManager.createGuard("sqlTypeCalc");

  public SqlReferenceImpl(SqlElement element) {
    myElement = element;
  }

  /**
   * Delegates to the abstract getQualifierExpression. MY_RESOLVER uses a null result here to
   * decide that the per-file cache applies.
   */
  @Nullable
  public SqlExpression getQualifier() {
    return getQualifierExpression();
  }

  @Nullable
  public abstract SqlExpression getQualifierExpression();
  @Nullable
  public abstract String getReferenceName();

  @NotNull
  public SqlType getSqlType() {
    // If the cache yields no value, the type is computed directly so that the @NotNull contract
    // still holds.
    final SqlType type = ResolveCache.getInstance(getElement().getProject()).resolveWithCaching(this, MY_TYPE_RESOLVER, true, false);
    return type == null ? getSqlTypeInner() : type;
  }

  @NotNull
  private SqlType getSqlTypeInner() {
    final SqlLanguageDialectEx dialect = getSqlDialect();
    // Cases are tried in order and the first match wins. The element == myElement test must stay
    // ahead of the SqlExpression test, because the reference element may itself be an expression
    // and would otherwise be typed by that branch.
    final SqlType sqlType = ourGuard.doPreventingRecursion(this, true, new Computable<SqlType>() {
      public SqlType compute() {
        PsiElement element = resolve();
        if (element instanceof PsiDatabaseTableLongInfo) {
          return SqlTableTypeBase.createType((PsiDatabaseTableLongInfo)element, myElement);
        }
        // A synonym is followed one hop. Only a table-info target produces a table type; any other
        // target gives UNKNOWN.
        if (element instanceof SqlSynonymDefinition) {
          final PsiElement target = SqlImplUtil.getSynonymTarget(element);
          final PsiDatabaseTableLongInfo info = target instanceof PsiDatabaseTableLongInfo ? (PsiDatabaseTableLongInfo)target : null;
          return info != null ? SqlTableTypeBase.createType(info, myElement) : SqlType.UNKNOWN;
        }
        // A declared type comes first. If that type is UNKNOWN, the dialect derives it from the
        // definition at this reference's offset. Without a type element, a variable takes the type
        // of its initializer, and anything else falls back to a reserved entity of the same name.
        if (element instanceof SqlTypedDefinition) {
          final SqlTypedDefinition definition = (SqlTypedDefinition)element;
          SqlTypeElement typeElement = definition.getTypeElement();
          if (typeElement != null) {
            final SqlType type = typeElement.findSqlType();
            if (type == SqlType.UNKNOWN) {
              return dialect.getDefinitionType(definition, getElement().getTextOffset());
            }
            return type;
          }
          if (element instanceof SqlVariableDefinition) {
            final SqlExpression initializer = ((SqlVariableDefinition)element).getInitializer();
            if (initializer != null) return initializer.getSqlType();
          }
          return getReservedEntityType(definition.getName(), dialect, definition);
        }
        if (element instanceof SqlCreateTypeStatement) {
          final SqlTableType type = ((SqlCreateTypeStatement)element).getSqlType();
          // A CREATE TYPE statement whose table type cannot be built counts as an empty table
          // rather than unknown.
          return type == null ? SqlTableTypeBase.EMPTY_TABLE : type;
        }
        if (element instanceof DatabaseColumnInfo) {
          DatabaseColumnInfo column = (DatabaseColumnInfo)element;
          // The dialect maps the column's native type name first; only when that gives UNKNOWN is
          // the JDBC type code used.
          final SqlType type = dialect.getSqlType(column.getSqlType());
          return type == SqlType.UNKNOWN ? SqlType.findByJdbcType(column.getJdbcType()) : type;
        }
        // The reference resolves to itself when resolveInner added its own element: a star outside
        // a query, a MySQL @ variable, a SET on a system reference, or a kind that is never
        // checked. Its type then comes from the reserved entity that matches its name.
        if (element == myElement) {
          return getReservedEntityType(getReferenceName(), dialect, myElement);
        }
        if (element instanceof SqlExpression) {
          return ((SqlExpression)element).getSqlType();
        }
        if (element instanceof SqlCollectionTypeDefinitionImpl) {
          return SqlType.COLLECTION;
        }
        // A SELECT INTO target takes the combined type of the expressions in the preceding SELECT
        // clause. The else branch is reached only for elements that are not INTO targets, so an
        // INTO target with no SELECT clause ends as UNKNOWN.
        if (element instanceof SqlDefinition && element.getParent() instanceof SqlSelectIntoClause) {
          final SqlSelectClause clause = PsiTreeUtil.getPrevSiblingOfType(element.getParent(), SqlSelectClause.class);
          if (clause != null) return SqlImplUtil.getSelectType(clause.getExpressions());
        } else if (getReferenceElementType().getTargetType() == DbElementType.TABLE) {
          // An unresolved table reference still gets a placeholder table type built from this
          // reference.
          return SqlTableTypeBase.createUnresolvedTableType(SqlReferenceImpl.this);
        }
        return SqlType.UNKNOWN;
      }
    });
    // A null here means the guard blocked recursion.
    return sqlType != null ? sqlType : SqlType.UNKNOWN;
  }

  /**
   * Asks the dialect for reserved entities named name. The processor returns false as soon as an
   * entity carries a type, which stops the scan at the first typed match. With no typed match,
   * table references get EMPTY_TABLE and all others get UNKNOWN.
   */
  private SqlType getReservedEntityType(@Nullable String name, @NotNull final SqlLanguageDialectEx dialect, @NotNull SqlElement element) {
    final Ref<SqlType> ref = Ref.create();
    dialect.processReservedEntitiesWithType(name, element, true, new SqlScopeProcessor(dialect) {
      @Override
      public boolean executeTarget(@NotNull Object target, @NotNull PsiElement element, @Nullable SqlType sqlType, Boolean forcedCaseSens) {
        if (sqlType != null) {
          ref.set(sqlType);
        }
        return sqlType != null;
      }
    });
    if (!ref.isNull()) {
      return ref.get();
    }
    else if (getReferenceElementType().getTargetType() == DbElementType.TABLE) {
      return SqlTableTypeBase.EMPTY_TABLE;
    }
    return SqlType.UNKNOWN;
  }

  @Override
  @NotNull
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    // All resolution goes through the project ResolveCache. resolve, isReferenceTo and
    // getSqlTypeInner all land here.
    return ResolveCache.getInstance(getElement().getProject()).resolveWithCaching(this, MY_RESOLVER, true, incompleteCode);
  }

  /**
   * Returns the first result. resolveInner collects into an insertion-ordered set, so the first
   * target that the walk accepted wins. A JDBC delegate PSI element is inserted before its
   * wrapper, so it wins over the wrapper.
   */
  public PsiElement resolve() {
    final ResolveResult[] results = multiResolve(false);
    return results.length == 0 ? null : results[0].getElement();
  }

  public PsiElement getElement() {
    return myElement;
  }

  @NotNull
  public String getCanonicalText() {
    return myElement.getText();
  }

  /**
   * If the reference already points at the element, it is left as is. A named element leads to a
   * rename to that element's name, and any other element leaves the reference unchanged.
   */
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    if (isReferenceTo(element)) return myElement;
    if (element instanceof PsiNamedElement) {
      return handleElementRename(((PsiNamedElement)element).getName());
    }
    return myElement;
  }


  public boolean isReferenceTo(PsiElement element) {
    // Compares against every resolve result using the manager's equivalence, so a target counts
    // even when it is not the first result.
    for (ResolveResult result : multiResolve(false)) {
      if (myElement.getManager().areElementsEquivalent(element, result.getElement())) return true;
    }
    return false;
  }

  @NotNull
  public SqlReferenceElementType getReferenceElementType() {
    // Falls back to the generic SQL_REFERENCE type when the node is missing or is not a reference
    // type, so callers never get null.
    final ASTNode astNode = myElement.getNode();
    final IElementType elementType = astNode != null ? astNode.getElementType() : null;
    return elementType instanceof SqlReferenceElementType ? (SqlReferenceElementType)elementType : SqlCompositeElementTypes.SQL_REFERENCE;
  }

  @Override
  @NotNull
  public Object[] getVariants() {
    // Completion does not use this method; the variants come from processCompletionVariants.
    return EMPTY_ARRAY;
  }

  /**
   * Runs the same walk as resolution but with resolve=false and no name check, turning each target
   * that passes checkType into a lookup element. isEmpty stays true only while every
   * addLookupElement call returns true and no entity item has been consumed. It decides whether
   * the column fallback at the end runs. The method always returns true.
   */
  public boolean processCompletionVariants(@NotNull final Consumer<LookupElement> resultSet) {
    final SqlLanguageDialectEx dialect = getSqlDialect();
    final PsiFile file = SqlImplUtil.getContainingFile(myElement);
    final List<DbDataSourceElement> dataSources = SqlImplUtil.getDataSources(file);
    final boolean addColumns = shouldAddMissingColumns();
    final Set<DbElementType> expectedTypesStrict = getExpectedTargetTypesStrict(dialect);
    final boolean[] isEmpty = new boolean[]{true};

    SqlScopeProcessor processor = new SqlScopeProcessor(dialect) {
      @Override
      public boolean executeTarget(@NotNull Object target, @NotNull PsiElement element, @Nullable SqlType sqlType, @Nullable Boolean forcedCaseSens) {
        // For a column in a select list without a FROM, the columns of each table that is met are
        // offered as well.
        if (addColumns && target instanceof DatabaseTableLongInfo) {
          for (DatabaseColumnInfo column : ((DatabaseTableLongInfo)target).getColumns()) {
            isEmpty[0] = SqlCompletionUtil.addLookupElement(dialect, column, resultSet, false, 0) && isEmpty[0];
          }
        }
        if (checkType(target, sqlType)) {
          // A String target that has a type is a reserved entity, so it is offered as an entity
          // item.
          if (target instanceof String && sqlType != null) {
            resultSet.consume(SqlCompletionUtil.createEntityLookupItem(myElement.getProject(), (String)target, sqlType));
            isEmpty[0] = false;
          }
          else {
            // When a DbElement wraps a PSI element, the PSI element is offered instead of the
            // wrapper. addDot is requested when the element passes the processor's own type check
            // but fails the strict set computed above.
            final Object delegate = target instanceof DbElement ? ((DbElement)target).getDelegate() : null;
            boolean addDot = !checkType(element, sqlType, expectedTypesStrict);
            isEmpty[0] = SqlCompletionUtil.addLookupElement(dialect, delegate instanceof PsiElement ? delegate : target, resultSet, 
                                                            addDot, 0, getElement()) && isEmpty[0];
          }
        }
        return true;
      }
    };
    processResolveVariants(processor, dialect, dataSources, false);
    // Reserved entities are offered with a null name, so every one of them reaches the processor,
    // which then applies its own type check.
    dialect.processReservedEntitiesWithType(null, myElement, false, processor);

    // add columns by default for unqualified column select items
    if (isEmpty[0] && addColumns) {
      final SqlExpression qualifier = getQualifierExpression();
      // Runs only when the qualifier is a reference that does not resolve. It walks unqualified
      // variants again, with the expected types narrowed to this reference's own target type.
      if (qualifier instanceof SqlReferenceExpression && ((SqlReferenceExpression)qualifier).resolve() == null) {
        final Set<DbElementType> expectedTypes = Collections.singleton(getReferenceElementType().getTargetType());
        processor.handleEvent(SqlScopeProcessor.EXPECTED_TYPE, expectedTypes);
        processUnqualifiedResolveVariants(processor, ResolveState.initial(), false, expectedTypes, dialect, dataSources);
      }
    }

    return true;
  }

  /**
   * True only for a column reference that lies strictly inside the SELECT clause of its nearest
   * query, when that query has no FROM clause or a FROM clause with no expression.
   */
  private boolean shouldAddMissingColumns() {
    if (getReferenceElementType().getTargetType() != DbElementType.COLUMN) return false;
    final SqlQueryExpression query = PsiTreeUtil.getParentOfType(getElement(), SqlQueryExpression.class);
    if (query == null) return false;
    if (!PsiTreeUtil.isAncestor(query.getSelectClause(), getElement(), true)) return false;
    final SqlTableExpression table = query.getTableExpression();
    final SqlFromClause fromClause = table != null ? table.getFromClause() : null;
    return fromClause == null || fromClause.getFromExpression() == null;
  }

  /**
   * Collects targets into an OrderedSet, which drops duplicates and keeps insertion order. The
   * name is normalized through the identifier case of the dialect and data sources before
   * matching. An empty name with a qualifier present sets dontCheckName, so every child of the
   * qualifier is accepted.
   */
  private ResolveResult[] resolveInner() {
    final Set<PsiElement> result = new OrderedSet<PsiElement>();
    final SqlLanguageDialectEx dialect = getSqlDialect();
    final PsiFile file = SqlImplUtil.getContainingFile(myElement);
    final List<DbDataSourceElement> dataSources = SqlImplUtil.getDataSources(file);
    final IdentifierCase identifierCase = SqlImplUtil.getIdentifierCase(dialect, dataSources);
    final DatabaseDialect databaseDialect = dialect.getDatabaseDialect();
    final boolean simpleIdentifier = SqlImplUtil.hasSimpleIdentifier(myElement, databaseDialect);
    final String actualName = getReferenceName();
    final String identifierText = SqlImplUtil.getActualName(myElement, actualName, simpleIdentifier, identifierCase);
    final boolean isAsterisk = "*".equals(identifierText);
    final boolean dontCheckName = StringUtil.isEmpty(identifierText) && getQualifierExpression() != null;

    final SqlQueryExpression queryExpression =
      PsiTreeUtil.getParentOfType(myElement, SqlQueryExpression.class, true);

    final SqlScopeProcessor processor = new SqlScopeProcessor(dialect) {
      @Override
      public boolean executeTarget(@NotNull Object target, @NotNull PsiElement t, @Nullable SqlType sqlType, Boolean forcedCaseSens) {
        // For a star, the first target that is offered is taken and the walk stops. Outside any
        // query, the star resolves to its own element.
        if (isAsterisk) {
          result.add(queryExpression == null ? myElement : t);
          return false;
        }
        if (dontCheckName || checkName(target, forcedCaseSens, identifierText, simpleIdentifier, dialect, identifierCase)) {
          // A name match of the wrong kind is skipped, and the walk goes on to look for a target
          // with the same name and the right kind.
          if (!checkType(target, sqlType)) return true;
          final Object delegate = target instanceof DbElement ? ((DbElement)target).getDelegate() : null;
          if (delegate instanceof PsiElement) {
            // for psi elements returned from jdbc
            result.add((PsiElement)delegate);
          }
          result.add(t);
          // A target that carries a type, which is how reserved entities arrive, ends the walk.
          // Untyped targets let collection continue, so several same-named targets can all become
          // results.
          if (sqlType != null) {
            return false;
          }
        }
        return true;
      }
    };

    processResolveVariants(processor, dialect, dataSources, true);
    // Runs only when the regular walk found nothing, so a real object always wins over a reserved
    // entity.
    if (result.isEmpty()) {
      // process reserved entities _after_ everyone else, and only if no real entities found
      dialect.processReservedEntitiesWithType(identifierText, myElement, true, processor);
    }
    // As a last resort the dialect may add targets of its own. After that the reference resolves
    // to itself in two separate cases, since && binds tighter than ||. The first is when it sits
    // directly in a SET assignment whose left side is a system reference. The second is a MySQL
    // variable reference whose normalized text starts with '@'.
    if (result.isEmpty()) {
      dialect.addReservedEntityTargets(identifierText, result, myElement);
      PsiElement parent = myElement.getParent();
      SqlElement setLValue = parent instanceof SqlSetAssignment ? ((SqlSetAssignment)parent).getLValue() : null;
      if (setLValue instanceof SqlReferenceExpression &&
          ((SqlReferenceExpression)setLValue).getReferenceElementType() == SqlCompositeElementTypes.SQL_SYSTEM_REFERENCE ||
          dialect == SqlDialects.MYSQL && getReferenceElementType().getTargetType() == SqlDbElementType.VARIABLE &&
          StringUtil.startsWithChar(identifierText, '@')
         ) {
        // an existing possibly user defined/redefined variable or assignment to variable, "supposed to be resolved"
        result.add(getElement());
      }
    }
    return PsiElementResolveResult.createResults(result);
  }

  /**
   * Matches a target's name against the normalized reference text. The target name comes from a
   * String, a PsiNamedElement, a function definition or a reference expression; any other target
   * has a null name. A quick case-insensitive compare of the name, normalized as a simple
   * identifier, rejects mismatches early. The compare that decides is made only after case
   * sensitivity has been worked out.
   */
  public static boolean checkName(@Nullable final Object target,
                                  @Nullable final Boolean forcedCaseSens,
                                  @Nullable final String identifierText,
                                  final boolean sourceSimpleIdentifier,
                                  @NotNull final SqlLanguageDialectEx dialect,
                                  @NotNull IdentifierCase identifierCase) {
    boolean isBuiltInFunction = target instanceof SqlFunctionDefinition;
    final String name = target instanceof String ? (String)target : target instanceof PsiNamedElement
                                                                    ? ((PsiNamedElement)target).getName()
                                                                    : isBuiltInFunction
                                                                      ? ((SqlFunctionDefinition)target).getName()
                                                                      : target instanceof SqlReferenceExpression
                                                                        ? ((SqlReferenceExpression)target).getName()
                                                                        : null;
    if (!Comparing.strEqual(SqlImplUtil.getActualName(target, name, true, identifierCase), identifierText, false)) return false;

    final DatabaseDialect databaseDialect = dialect.getDatabaseDialect();
    final boolean targetSimpleIdentifier = SqlImplUtil.hasSimpleIdentifier(target, databaseDialect);
    final String actualTargetName = SqlImplUtil.getActualName(target, name, targetSimpleIdentifier, identifierCase);
    // A built-in function is never case-sensitive as a target. As a source, it is case-sensitive
    // only when written as a non-simple identifier.
    boolean targetCaseSensitive =
      SqlImplUtil.getIdentifierCase(targetSimpleIdentifier, identifierCase) == CaseMode.EXACT && !isBuiltInFunction;
    boolean sourceCaseSensitive =
      SqlImplUtil.getIdentifierCase(sourceSimpleIdentifier, identifierCase) == CaseMode.EXACT && (!isBuiltInFunction || !sourceSimpleIdentifier);

    // Either side being case-sensitive, or a forced TRUE, makes the match case-sensitive, while a
    // forced FALSE overrides everything. Example: under EXACT mode, "Foo" against a target named
    // "foo" passes the first compare but fails this one.
    final boolean caseSensitive = (sourceCaseSensitive || targetCaseSensitive || forcedCaseSens == Boolean.TRUE) && forcedCaseSens != Boolean.FALSE;

    // sybase doesn't need use quotes for function names but have them in the source code
    // so mark it's names here to be case-insensitive
    if (isBuiltInFunction && databaseDialect.getFamilyId().isSybase()) {
      return true;
    }

    if (isBuiltInFunction && databaseDialect.getFamilyId().isTransactSql()) {
      // in T-SQL unquotted variants denote what-dialect-it-is
      return sourceSimpleIdentifier;
    }
    // Compares the target name, normalized by its own identifier kind, against the reference text,
    // using the sensitivity decided above.
    if (!Comparing.strEqual(actualTargetName, identifierText, caseSensitive)) return false;
    return true;
  }

  /**
   * Non-soft, so unresolved references are reported by the platform.
   */
  public boolean isSoft() {
    return false;
  }

  /**
   * Returns false once the processor asks to stop. maxLev is 0 only when resolving in a file that
   * is its own original; otherwise it is -1. minLev is 1 when this reference is the name element
   * of its parent definition. Both bounds feed the widening of expected types in
   * getExpectedTargetTypes.
   */
  public boolean processResolveVariants(@NotNull SqlScopeProcessor processor,
                                        @NotNull SqlLanguageDialectEx dialect,
                                        @NotNull List<DbDataSourceElement> dataSources,
                                        boolean resolve) {
    ResolveState state = ResolveState.initial();
    PsiElement parent = myElement.getParent();
    final PsiFile containingFile = myElement.getContainingFile();
    final int maxLev = resolve && containingFile == containingFile.getOriginalFile() ? 0 : -1;
    final int minLev = parent instanceof SqlDefinition && ((SqlDefinition)parent).getNameElement() == myElement ? 1 : -1;

    // Optimisation for create index x on x
    if (minLev == 1 && resolve) {
      // A definition's own name resolves straight to that definition.
      return processor.execute(parent, state);
    }

    final Set<DbElementType> expectedTypes = getExpectedTargetTypes(resolve, dialect, minLev, maxLev);

    // this is for elements that are not resolved ever (e.g stored procedure references)
    if (shouldNotBeChecked(expectedTypes)) {
      // Such references resolve to themselves, while completion offers nothing and reports
      // success.
      return !resolve || processor.execute(myElement, state);
    }

    // backward label reference, e.g continue <back reference>
    if (getReferenceElementType() == SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE) {
      final SqlElement def = PsiTreeUtil.getParentOfType(myElement, SqlProcedureDefinitionImpl.class, SqlCreateStatement.class);
      // Labels of the outermost label holder are offered first, then the enclosing procedure or
      // CREATE statement, if there is one.
      return processLabels(processor) && (def == null || processor.execute(def, state));
    }

    // handle definition partially
    processor.handleEvent(SqlScopeProcessor.EXPECTED_TYPE, expectedTypes);

    final SqlExpression qualifierExpression = getQualifierExpression();
    // query.*
    final boolean isAsterisk = resolve && "*".equals(getReferenceName());
    if (isAsterisk) {
      SqlQueryExpression queryExpression = PsiTreeUtil.getParentOfType(myElement, SqlQueryExpression.class, true);
      if (queryExpression != null) {
        // except count(*)
        if (parent instanceof SqlExpressionList && parent.getParent() instanceof SqlFunctionCallExpression) {
          final SqlFunctionDefinition definition = ((SqlFunctionCallExpression)parent.getParent()).getFunctionDefinition();
          // The && terms group before the || terms. A star argument yields nothing when the
          // function is unknown, when it is qualified in a dialect that does not support qualified
          // stars in calls, or when the function is not count (and not count_big in T-SQL).
          if (definition == null || qualifierExpression != null && !dialect.getDatabaseDialect().supportsQualifiedAsteriskInCalls() ||
              !Comparing.strEqual(definition.getName(), "count", false) &&
              !(dialect == SqlDialects.TSQL && Comparing.strEqual(definition.getName(), "count_big", false))) {
            return true;
          }
        }
        else {
          // Outside calls, the star must sit in a SELECT clause after nested reference expressions
          // are skipped, and also parentheses in PostgreSQL, HSQL and H2. Anywhere else nothing is
          // offered.
          PsiElement curParent = parent;
          while (curParent instanceof SqlReferenceExpression) {
            curParent = curParent.getParent();
          }
          if (dialect == SqlDialects.POSTGRES || dialect == SqlDialects.HSQL || dialect == SqlDialects.H2)
            while (curParent instanceof SqlParenthesizedExpression) {
            curParent = curParent.getParent();
          }
          if (!(curParent instanceof SqlSelectClause)) return true;
        }
        // A star targets its qualifier. Without a qualifier it targets the FROM expression, or the
        // reference itself when there is no FROM expression.
        final SqlElement expression;
        if (qualifierExpression != null) {
          expression = qualifierExpression;
        }
        else {
          SqlTableExpression table = queryExpression.getTableExpression();
          SqlFromClause fromClause = table == null ? null : table.getFromClause();
          SqlExpression fromExpression = fromClause == null ? null : fromClause.getFromExpression();
          expression = fromExpression == null ? myElement : fromExpression;
        }
        return processor.execute(expression, state);
      }
      else if (expectedTypes.contains(SqlDbElementType.ANY)) {
        // The processor's stop request is ignored here, and the method reports success.
        processor.execute(myElement, state);
        return true;
      }
    }

    if (qualifierExpression == null) {
      return processUnqualifiedResolveVariants(processor, state, resolve, expectedTypes, dialect, dataSources);
    }
    // A qualified reference walks only what its qualifier exposes. The qualifier is required to be
    // a reference expression.
    assert qualifierExpression instanceof SqlReferenceExpression : "qualifier not reference expression";
    return SqlImplUtil.processQualifier((SqlReferenceExpression)qualifierExpression, processor, state, myElement);
  }

  /**
   * True when any expected type is a non-resolvable SQL kind, or for a procedure name whose
   * grandparent is a JDBC call escape. In T-SQL and Sybase it is also true for an unqualified type
   * name that starts with a delimited identifier token and whose name the dialect lists as a
   * keyword.
   */
  private boolean shouldNotBeChecked(@NotNull Set<DbElementType> expectedTypes) {
    for (DbElementType type : expectedTypes) {
      if (type instanceof SqlDbElementType && !((SqlDbElementType)type).isResolvable()) {
        return true;
      }
    }

    final PsiElement parent = myElement.getParent();
    if (expectedTypes.contains(DbElementType.PROCEDURE) && parent != null && parent.getParent() instanceof JdbcProcedureCall) {
      return true;
    }

    if (expectedTypes.contains(SqlDbElementType.TYPE) &&
        parent instanceof SqlTypeElement &&
        getQualifierExpression() == null &&
        PsiTreeUtil.getDeepestFirst(myElement).getNode().getElementType() == SqlTokens.SQL_IDENT_DELIMITED) {
      SqlLanguageDialect dialect = getSqlDialect();
      if (dialect == SqlDialects.TSQL || dialect == SqlDialects.SYBASE) {
        String name = getReferenceName();
        return dialect.getKeywords().contains(name);
      }
    }

    return false;
  }

  /**
   * Only acts when resolving and when the subclass enables function variants. The built-in
   * definition is looked up by the reference name exactly as written. If the parent is a call, the
   * call expression becomes the target. MySQL forces case-insensitive matching, and the method
   * returns false only when the processor stops.
   */
  private boolean processFunctionVariants(@NotNull SqlLanguageDialect dialect, @NotNull SqlScopeProcessor processor, boolean resolve) {
    if (resolve && shouldProcessFunctionVariants()) {
      final PsiElement parent = myElement.getParent();
      final PsiElement target = parent instanceof SqlFunctionCallExpression ? parent : myElement;
      final SqlFunctionDefinition definition = dialect.getSupportedFunctions().get(getReferenceName());
      if (definition != null && !processor.executeTarget(definition, target, null, dialect == SqlDialects.MYSQL ? Boolean.FALSE : null)) {
        return false;
      }
    }
    return true;
  }

  private SqlLanguageDialectEx getSqlDialect() {
    return SqlImplUtil.getSqlDialectSafe(myElement);
  }

  /**
   * Subclasses opt in by overriding this; the default resolves no built-in functions.
   */
  protected boolean shouldProcessFunctionVariants() {
    return false;
  }

  /**
   * Order of the walk: built-in functions first when a callable is expected, then the enclosing
   * PSI tree up to maxScope, then labels (not in MySQL). For targets that are neither variables
   * nor labels it continues with built-in functions when no callable is expected, and finally the
   * objects of each data source.
   */
  private boolean processUnqualifiedResolveVariants(@NotNull SqlScopeProcessor processor,
                                                    @NotNull ResolveState state,
                                                    boolean resolve,
                                                    @NotNull Set<DbElementType> expectedTypes,
                                                    @NotNull SqlLanguageDialect dialect,
                                                    @NotNull List<DbDataSourceElement> dataSources) {
    PsiFile tmpFile = myElement.getContainingFile();
    PsiElement contextElement = myElement;
    PsiFile containingFile = SqlImplUtil.getContainingFile(myElement);
    // A code fragment walks up into its context, so names from the host scope are visible to it.
    PsiElement maxScope = tmpFile instanceof SqlCodeFragment ? tmpFile.getContext() : containingFile;
    final boolean callableExpected =
      expectedTypes.contains(SqlDbElementType.ANY_CALLABLE) || expectedTypes.contains(DbElementType.PROCEDURE) || expectedTypes.contains(DbElementType.FUNCTION);
    final boolean indexExpected = expectedTypes.contains(DbElementType.INDEX);

    if ((callableExpected && !processFunctionVariants(getSqlDialect(), processor, resolve))
        || !PsiTreeUtil.treeWalkUp(processor, contextElement, maxScope, state)) return false;

    final DbElementType targetType = getReferenceElementType().getTargetType();
    if (targetType == SqlDbElementType.LABEL && dialect != SqlDialects.MYSQL && !processLabels(processor)) {
      return false;
    }

    if (targetType != SqlDbElementType.VARIABLE && targetType != SqlDbElementType.LABEL) {
      if (!callableExpected &&
          (!resolve || myElement.getParent() instanceof SqlFunctionCallExpression) &&
          !processFunctionVariants(getSqlDialect(), processor, resolve)) {
        return false;
      }

      // Import checks use the original file, so a completion copy is judged like the file it came
      // from.
      final PsiFile psiFile = containingFile.getOriginalFile();
      final Processor<DbElement> wrapper = DbElementImpl.newDeclarationProcessor(processor, state, null);
      for (DbDataSourceElement dataSource : dataSources) {
        Object dataSourceDelegate = dataSource.getDelegate();
        if (!(dataSourceDelegate instanceof DataSourceInfo)) continue;
        DataSourceInfo delegate = (DataSourceInfo)dataSourceDelegate;
        DbDataSourceElement parentDataSource;
        // When a SqlDataSource has a parent data source, the default schemas are read from the
        // parent's delegate. If no default schema string is set, a single space is used, which
        // contains none of the patterns, so only the dialect's import checks can open a catalog or
        // schema.
        parentDataSource = delegate instanceof SqlDataSource ? ((SqlDataSource)delegate).getParentDataSource() : null;
        Object parentDelegate = parentDataSource != null ? parentDataSource.getDelegate() : null;
        delegate = parentDelegate instanceof DataSourceInfo ? (DataSourceInfo)parentDelegate : delegate;
        @Nullable String defaultSchemaString = delegate instanceof LocalDataSource ? ((LocalDataSource)delegate).getDefaultSchemas() : null;
        final String defaultSchemas = StringUtil.notNullize(defaultSchemaString, " ");

        // Every catalog is offered itself. Its schemas are visited only when the default schemas
        // contain "catalog." or "*.*", or when the dialect reports the catalog as imported at this
        // place.
        for (DbCatalogElement catalogElement : dataSource.getCatalogs()) {
          if (!wrapper.process(catalogElement)) return false;
          String catalogName = catalogElement.getName() + ".";
          if (defaultSchemas.contains(catalogName) || defaultSchemas.contains("*.*")
              || psiFile instanceof SqlFile && dialect.isImportedAtPlace((SqlFile)psiFile, catalogElement, contextElement)) {
            for (DbSchemaElement schemaElement : catalogElement.getSchemas()) {
              if (!wrapper.process(schemaElement)) return false;
              String schemaName = schemaElement.getName();
              // Example: with default schemas "db.public", catalog db matches "db.". Schema public
              // matches "db.public", so its children and indices are walked. Schema other matches
              // no pattern, so it is only offered itself.
              if (defaultSchemas.contains("*.*") ||
                  defaultSchemas.contains(catalogName + "*") ||
                  defaultSchemas.contains("*." + schemaName)
                  || defaultSchemas.contains(catalogName + schemaName)
                  || psiFile instanceof SqlFile && dialect.isImportedAtPlace((SqlFile)psiFile, schemaElement, contextElement)) {
                if (!schemaElement.processDbChildren(wrapper)) return false;
                if (!SqlImplUtil.processSchemaIndices(indexExpected, wrapper, schemaElement)) return false;
              }
            }
          }
        }
      }
    }

    return true;
  }

  private boolean processLabels(@NotNull SqlScopeProcessor processor) {
    // Uses the topmost holder, so labels of every enclosing block up to the outermost one are
    // visible. Each label is offered with a fresh ResolveState.
    final SqlLabelHolder block = PsiTreeUtil.getTopmostParentOfType(myElement, SqlLabelHolder.class);
    if (block != null) {
      for (SqlDefinition stm : block.getLabels()) {
        if (!processor.execute(stm, new ResolveState())) return false;
      }
    }
    return true;
  }

  /**
   * During completion of column or table references, ANY_CALLABLE is added unless the next sibling
   * that is not whitespace or a comment carries a function ReferenceParameter value. With maxLev 0
   * the strict set is returned, copied into a THashSet before adding, because the strict set may
   * be an immutable singleton. Otherwise each strict type is widened through getParentTypes over
   * minLev..maxLev.
   */
  @NotNull
  private Set<DbElementType> getExpectedTargetTypes(boolean resolve, SqlLanguageDialectEx dialect, int minLev, int maxLev) {
    final Set<DbElementType> expectedStrict = getExpectedTargetTypesStrict(dialect);
    boolean addCallable = false;
    if (!resolve && (expectedStrict.contains(DbElementType.COLUMN) || expectedStrict.contains(DbElementType.TABLE))) {
      PsiElement sibling = myElement.getNextSibling();
      while (sibling instanceof PsiWhiteSpace || sibling instanceof PsiComment) sibling = sibling.getNextSibling();
      final Object value = SqlInfoElementType.getValue(sibling);
      addCallable = !(value instanceof SqlFunctionDefinition.ReferenceParameter);
    }
    if (maxLev == 0) {
      if (addCallable) {
        Set<DbElementType> copy = expectedStrict;
        if (!(copy instanceof THashSet)) {
          copy = new THashSet<DbElementType>();
          copy.addAll(expectedStrict);
        }
        copy.add(SqlDbElementType.ANY_CALLABLE);
        return copy;
      }
      return expectedStrict;
    }
    final THashSet<DbElementType> parents = new THashSet<DbElementType>();
    if (addCallable) parents.add(SqlDbElementType.ANY_CALLABLE);
    for (DbElementType type : expectedStrict) {
      SqlImplUtil.getParentTypes(dialect, type, minLev, maxLev, parents);
    }
    return parents;
  }

  /**
   * Walks up the chain of enclosing references, for example from a to c in a.b.c, counting levels
   * until a generic @ reference is met next to some chain element. The level where that link is
   * found still counts. If this reference has its own target kind, that kind alone is returned.
   * Otherwise the kinds are derived from the outermost reference's kind.
   */
  @NotNull
  private Set<DbElementType> getExpectedTargetTypesStrict(@NotNull SqlLanguageDialectEx dialect) {
    final DbElementType thisTargetType = getReferenceElementType().getTargetType();
    SqlElement lastRefElement = myElement;
    SqlReferenceImpl lastRef = this;
    int inParentLevel = 0;
    int starCount = 0;
    boolean linkReached = false;
    PsiElement parent = myElement.getParent();
    while (parent instanceof SqlElement && ((SqlElement)parent).getReference() instanceof SqlReferenceImpl) {
      lastRefElement = (SqlElement)parent;
      lastRef = ((SqlReferenceImpl)parent.getReference());
      if (!linkReached) {
        inParentLevel++;
        // Example: for t in "t.*", the parent "*" gives inParentLevel 1 and starCount 1, so parent
        // types are gathered for levels 0 to 1.
        if (Comparing.equal("*", lastRef.getReferenceName())) { // as pure SQL is decreasing levels for grouping functions
          starCount++;
        }
      }
      linkReached |= TreeUtil.findSibling(lastRefElement.getNode(), SqlCompositeElementTypes.SQL_GENERIC_AT_REFERENCE) != null;
      parent = parent.getParent();
    }
    if (thisTargetType != SqlDbElementType.ANY) {
      return Collections.singleton(thisTargetType);
    }

    DbElementType lastRefType = lastRef != this ? lastRef.getReferenceElementType().getTargetType() : SqlDbElementType.ANY;
    final DbElementType realLastRefType =
      lastRefType == SqlDbElementType.ANY && parent instanceof SqlCompositeElementImpl
      ? ((SqlCompositeElementImpl)parent).getExpectedReferenceTargetType(lastRefElement)
      : lastRefType;

    // When the outermost reference is typed, the kinds lie between (levels minus stars) and levels
    // above it. An untyped chain yields ANY.
    if (lastRefType != SqlDbElementType.ANY) {
      THashSet<DbElementType> curType = new THashSet<DbElementType>();
      SqlImplUtil.getParentTypes(dialect, realLastRefType, inParentLevel - starCount, inParentLevel, curType);
      return curType;
    }

    return Collections.singleton(SqlDbElementType.ANY);
  }
}
