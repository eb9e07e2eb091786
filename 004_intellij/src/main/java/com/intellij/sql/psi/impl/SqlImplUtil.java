/*
 * Static helpers for the SQL PSI layer, mostly for name resolution, identifier case handling and
 * result typing. Qualified references are split into case-folded name parts, and each part is
 * matched against the dialect's chain of parent element types to pick out the schema, catalog or
 * other level. Scope processors are fed declarations from many sources: FROM operands, ALTER TABLE
 * instructions, statements targeting a table, SELECT INTO clauses, the columns of table types, and
 * schema indices. Every processing method returns false as soon as a processor asks to stop, and
 * callers pass that false straight up. The rest builds synthetic table types and column infos,
 * walks children through stubs or PSI, and runs write commands that quote or unquote identifiers.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.DatabaseMessages;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.model.info.DatabaseSchemaInfo;
import com.intellij.database.model.info.DatabaseTableInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.model.info.PsiDatabaseColumnInfo;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbElementType;
import com.intellij.database.psi.DbSchemaElement;
import com.intellij.database.psi.DbSchemaElementImpl;
import com.intellij.database.psi.DbTableElement;
import com.intellij.database.util.CaseMode;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.database.util.IdentifierCase;
import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.psi.impl.source.DummyHolder;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlDataSourceMappings;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.SqlAlterTableInstruction;
import com.intellij.sql.psi.SqlAlterTableStatement;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlCreateDomainStatement;
import com.intellij.sql.psi.SqlCreateSchemaStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExtraDeclarationsProvider;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlImplicitDeclarationsProvider;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlSelectIntoClause;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlSynonymDefinition;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTargetContextProvider;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.fragments.SqlCodeFragment;
import com.intellij.util.ArrayFactory;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import icons.DatabaseIcons;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlImplUtil {
  public static final String NULL_STRING = "-null-";

  /**
   * Breadth-first walk over the dialect's parent element types, where level 0 is the type itself
   * and level 1 its direct parents. Types from minLevel up to maxLevel go into result, and a
   * maxLevel of -1 (or any value below 0) means no upper bound. The return value is the last
   * completed level. With minLevel 0 and maxLevel 1, result gets the type plus its direct parents,
   * and the method returns 1 once that level has been consumed.
   */
  public static int getParentTypes(@NotNull SqlLanguageDialectEx dialect, DbElementType type, int minLevel, int maxLevel, Set<DbElementType> result) {
    // A positive maxLevel below minLevel is a caller error. A negative maxLevel skips this check
    // because it means unbounded.
    if (maxLevel > 0 && minLevel > maxLevel) {
      throw new IllegalArgumentException();
    }

    if (minLevel <= 0) {
      result.add(type);
    }
    // With maxLevel 0 only the type itself can qualify, so nothing is expanded and the level stays
    // 0.
    if (maxLevel == 0) {
      return 0;
    }

    LinkedList<DbElementType> queue = new LinkedList<DbElementType>();

    dialect.getParentDbTypes(queue, type);

    // curSize counts the entries of the current level still in the queue. When it reaches 0, the
    // whole level has been consumed and the level counter moves on.
    int curLevel = 0, curSize = queue.size();
    while (!queue.isEmpty()) {
      DbElementType cur = queue.removeFirst();
      curSize--;

      // isAdded is false for a type already reached on another path, so shared or cyclic parents
      // are not expanded twice.
      boolean isAdded = result.add(cur);

      if (curSize == 0) {
        curLevel++;
        // Once the levels below minLevel are done, everything collected so far is dropped so that
        // only deeper levels remain. This clear empties the whole set, including entries the
        // caller put in before the call. With minLevel 2, the direct parents are cleared when
        // curLevel reaches 1.
        if (minLevel > 0 && curLevel == minLevel - 1) {
          result.clear();
        }
      }

      // The break comes after the level count is updated but before expansion, so parents of the
      // last allowed level are never queued.
      if (maxLevel > -1 && curLevel == maxLevel) {
        break;
      }

      if (isAdded) {
        dialect.getParentDbTypes(queue, cur);
      }

      // After the last entry of a level has queued its parents, the queue holds exactly the next
      // level, and its size becomes the new countdown.
      if (curSize == 0) {
        curSize = queue.size();
      }
    }

    return curLevel;
  }

  /**
   * Takes the schema part of a qualified reference. When the reference names no schema, it falls
   * back to the name of the enclosing CREATE SCHEMA statement. Anything that is not a reference
   * expression gives null.
   */
  @Nullable
  public static String getSchemaName(SqlNameElement nameElement) {
    if (!(nameElement instanceof SqlReferenceExpression)) return null;
    String part = SqlImplUtil.getReferencePart((SqlReferenceExpression)nameElement, DbElementType.SCHEMA);
    if (part != null) return part;
    SqlCreateSchemaStatement createSchema = PsiTreeUtil.getParentOfType(nameElement, SqlCreateSchemaStatement.class, true);
    return createSchema != null ? SqlImplUtil.getReferencePart(createSchema.getNameElement(), DbElementType.SCHEMA) : null;
  }

  /**
   * Same lookup as getSchemaName, but for the catalog part, with the same CREATE SCHEMA fallback.
   */
  @Nullable
  public static String getCatalogName(SqlNameElement nameElement) {
    if (!(nameElement instanceof SqlReferenceExpression)) return null;
    String part = SqlImplUtil.getReferencePart((SqlReferenceExpression)nameElement, DbElementType.CATALOG);
    if (part != null) return part;
    SqlCreateSchemaStatement createSchema = PsiTreeUtil.getParentOfType(nameElement, SqlCreateSchemaStatement.class, true);
    return createSchema != null ? SqlImplUtil.getReferencePart(createSchema.getNameElement(), DbElementType.CATALOG) : null;
  }

  /**
   * Finds the name part of a qualified reference that stands for the expected element type. For a
   * schema or catalog on a definition, the schema the file assigns to that definition wins.
   * Otherwise the parts are matched from right to left against the dialect's parent chain of the
   * reference's target type. For "c.s.t" targeting a table whose first parent is schema and whose
   * next parent is catalog, asking for schema yields "s". The returned part is case-folded.
   */
  @Nullable
  public static String getReferencePart(@Nullable SqlReferenceExpression expression, @NotNull DbElementType expectedType) {
    if (expression == null) return null;
    PsiFile file = getContainingFile(expression);
    PsiElement parent = expression.getParent();
    if (expectedType == DbElementType.SCHEMA || expectedType == DbElementType.CATALOG) {
      // A reference parsed inside a DummyHolder takes its real parent from the holder's context.
      if (parent instanceof DummyHolder) parent = parent.getContext();
      if (parent instanceof SqlDefinition && file instanceof SqlFileImpl) {
        DatabaseSchemaInfo schema = ((SqlFileImpl)file).findSchema((SqlDefinition)parent);
        if (schema != null) {
          return expectedType == DbElementType.SCHEMA ? schema.getName() : schema.getCatalog();
        }
      }
    }
    SqlLanguageDialectEx dialect = getSqlDialectSafe(expression);
    // An SQL file supplies its own identifier case rules, while other files use the database
    // dialect's rules.
    IdentifierCase identifierCase = file instanceof SqlFile ? (IdentifierCase)file : dialect.getDatabaseDialect();
    List<StringPair> strings = getReferenceNameParts(expression, new SmartList<StringPair>(), identifierCase);
    DbElementType curType = expression.getReferenceElementType().getTargetType();
    int curPartIdx = strings.size();
    List<DbElementType> parentTypes = new SmartList<DbElementType>();
    // curType follows the parts from the last one leftwards, stepping to the first parent type
    // each time. A null target type or a missing parent makes every remaining part fail the match,
    // and the result is null.
    while (--curPartIdx > -1) {
      if (curType == expectedType) {
        return strings.get(curPartIdx).first;
      }
      parentTypes.clear();
      curType = curType == null ? null : ContainerUtil.getFirstItem(dialect.getParentDbTypes(parentTypes, curType));
    }
    return null;
  }

  /**
   * Returns the name in the form the database would store it. A schema element with an empty name
   * is described by its qualified name instead. Other names are folded by the plain-identifier
   * case mode or the quoted-identifier case mode. A null name gives null.
   */
  @Nullable
  public static String getActualName(Object element, @Nullable String name, boolean simpleIdentifier, @NotNull IdentifierCase identifierCase) {
    if (name == null) return null;
    if (element instanceof DbSchemaElement && StringUtil.isEmpty(((DbSchemaElement)element).getName())) {
      return DbUtil.getQualifiedName((DbElement)element);
    }
    return getIdentifierCase(simpleIdentifier, identifierCase).apply(name);
  }

  /**
   * Walks left over siblings, skipping whitespace, comments and error elements. In strict mode
   * only the first significant sibling is checked against the given classes. Otherwise the nearest
   * matching sibling further left is returned. Null input or no match gives null.
   */
  @Nullable
  public static <T extends PsiElement> T getSiblingToTheLeftOfType(@Nullable PsiElement element,
                                                                   final boolean strict,
                                                                   @NotNull final Class<? extends T>... classes) {
    if (element == null) return null;
    PsiElement psiElement = element.getPrevSibling();
    while (psiElement != null) {
      if (psiElement instanceof PsiWhiteSpace || psiElement instanceof PsiComment || psiElement instanceof PsiErrorElement) {
        psiElement = psiElement.getPrevSibling();
        continue;
      }
      for (Class<? extends T> aClass : classes) {
        if (aClass.isInstance(psiElement)) return (T)psiElement;
      }
      if (strict) {
        return null;
      }
      psiElement = psiElement.getPrevSibling();
    }
    return null;
  }

  /**
   * Mirror of getSiblingToTheLeftOfType, walking towards later siblings with the same skipping and
   * the same strict rule.
   */
  @Nullable
  public static <T extends PsiElement> T getSiblingToTheRightOfType(@Nullable PsiElement element,
                                                                    final boolean strict,
                                                                    @NotNull final Class<? extends T>... classes) {
    if (element == null) return null;
    PsiElement psiElement = element.getNextSibling();
    while (psiElement != null) {
      if (psiElement instanceof PsiWhiteSpace || psiElement instanceof PsiComment || psiElement instanceof PsiErrorElement) {
        psiElement = psiElement.getNextSibling();
        continue;
      }
      for (Class<? extends T> aClass : classes) {
        if (aClass.isInstance(psiElement)) return (T)psiElement;
      }
      if (strict) return null;
      psiElement = psiElement.getNextSibling();
    }
    return null;
  }

  /**
   * Resolves the reference at the last character of the definition's name and returns all of its
   * targets. A poly-variant reference contributes every multiResolve result. An empty name or a
   * missing reference gives an empty list.
   */
  public static Collection<PsiElement> getReferencedElements(SqlDefinition sqlDefinition) {
    SqlElement nameElement = sqlDefinition.getNameElement();
    if (nameElement != null && nameElement.getTextLength() > 0) {
      PsiReference reference = nameElement.findReferenceAt(nameElement.getTextLength() - 1);
      if (reference != null) {
        THashSet<PsiElement> result = new THashSet<PsiElement>();
        if (reference instanceof PsiPolyVariantReference) {
          ResolveResult[] results = ((PsiPolyVariantReference)reference).multiResolve(false);
          for (ResolveResult resolveResult : results) {
            PsiElement element = resolveResult.getElement();
            result.add(element);
          }
        }
        else {
          PsiElement element = reference.resolve();
          result.add(element);
        }
        if (result.size() > 0) return result;
      }
    }
    return Collections.emptyList();
  }

  /**
   * Renames through the reference's identifier. A null reference or a reference without an
   * identifier is silently ignored.
   */
  public static void setReferenceName(SqlReferenceExpression reference, String newName) throws IncorrectOperationException {
    if (reference == null) return;
    SqlIdentifier identifier = reference.getIdentifier();
    if (identifier != null) identifier.setName(newName);
  }

  /**
   * Offers a scope processor everything reachable through a qualifier, in this order for each
   * resolved target: the target's own declarations; for tables, ALTER TABLE instructions and
   * statements targeting the table; the columns of the reference's table type; and, for schemas
   * with an SQL scope processor, indices and primary keys. Any false from the processor is
   * returned at once.
   */
  public static boolean processQualifier(SqlReferenceExpression reference,
                                         PsiScopeProcessor processor,
                                         ResolveState resolveState,
                                         PsiElement place) {
    if (reference == null) return true;
    // When place lies inside the qualifier itself, the qualifier adds nothing and the lookup goes
    // on.
    if (PsiTreeUtil.isAncestor(reference, place, false)) return true;

    ResolveResult[] results = reference.multiResolve(false);
    for (ResolveResult result : results) {
      PsiElement qualifier = result.getElement();
      if (qualifier == null || !qualifier.isValid()) continue;
      // A target identical to the reference is not asked for its own declarations.
      if (qualifier != reference && !qualifier.processDeclarations(processor, resolveState, null, place)) return false;
      if (qualifier instanceof DatabaseTableInfo) {
        if (!processAlterStatements(processor, resolveState, place, qualifier)) return false;
        if (!processOnTableCreateStatements(processor, resolveState, qualifier)) return false;
      }
      final SqlType type = reference.getSqlType();
      if (type instanceof SqlTableType) {
        // Scanning stops here if the processor asks to stop.
        if (!processDeclarationsInType((SqlTableType)type, processor, resolveState)) return false;
      }
      if (qualifier instanceof DbSchemaElement && processor instanceof SqlScopeProcessor) {
        final DbSchemaElement schemaElement = (DbSchemaElement)qualifier;
        // Any schema element reaching this branch must be the DbSchemaElementImpl implementation,
        // or the cast fails.
        DbSchemaElementImpl impl = (DbSchemaElementImpl)schemaElement;
        final Processor<DbElement> myProcessor = impl.createDeclarationProcessor(processor, resolveState, null, place);
        if (!processSchemaIndices(((SqlScopeProcessor)processor).getExpectedTypes().contains(DbElementType.INDEX), myProcessor, schemaElement)) {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * Feeds the processor each DDL statement whose target-context reference points at the given
   * table. For a copy of a file, the original file's DDL is scanned. A non-SQL file contributes
   * nothing.
   */
  private static boolean processOnTableCreateStatements(PsiScopeProcessor processor, ResolveState resolveState, PsiElement qualifier) {
    PsiFile containingFile = qualifier.getContainingFile();
    if (containingFile instanceof SqlFile) {
      containingFile = containingFile.getOriginalFile();
      for (SqlStatement statement : ((SqlFile)containingFile).getDdl()) {
        if (!(statement instanceof SqlTargetContextProvider)) continue;
        SqlReferenceExpression ref = ((SqlTargetContextProvider)statement).getTargetContextExpression();
        if (ref != null && ref.getReference().isReferenceTo(qualifier)) {
          if (!processor.execute(statement, resolveState)) return false;
        }
      }
    }
    return true;
  }

  /**
   * Adapts the public processAlterStatements to a scope processor: each matching ALTER TABLE
   * instruction is asked for its declarations at place.
   */
  private static boolean processAlterStatements(final PsiScopeProcessor processor,
                                                final ResolveState resolveState,
                                                final PsiElement place,
                                                PsiElement qualifier) {
    return processAlterStatements(qualifier.getContainingFile(), qualifier, new Processor<SqlAlterTableInstruction>() {
      public boolean process(SqlAlterTableInstruction instruction) {
        return instruction.processDeclarations(processor, resolveState, null, place);
      }
    });
  }

  /**
   * Goes through the DDL of the original SQL file and passes every instruction of each ALTER TABLE
   * statement whose target references qualifierTarget. A non-SQL file gives true without calling
   * the processor. The first false from the processor ends the scan.
   */
  public static boolean processAlterStatements(PsiFile file, final PsiElement qualifierTarget, final Processor<SqlAlterTableInstruction> processor) {
    if (!(file instanceof SqlFile)) return true;
    return ContainerUtil.process(((SqlFile)file.getOriginalFile()).getDdl(), new Processor<SqlStatement>() {
      public boolean process(SqlStatement statement) {
        if (statement instanceof SqlAlterTableStatement) {
          final SqlAlterTableStatement alterStatement = (SqlAlterTableStatement)statement;
          final SqlReferenceExpression target = alterStatement.getAlterTargetReference();
          if (target != null && target.getReference().isReferenceTo(qualifierTarget)) {
            if (!ContainerUtil.process(alterStatement.getAlterTableInstructions(), processor)) {
              return false;
            }
          }
        }
        return true;
      }
    });
  }

  /**
   * One name part of a qualified reference. In getReferenceNameParts, first is the case-folded
   * name used for matching and second is the name as written. toString shows the folded form.
   */
  public static class StringPair {
    /**
     * Stands for the missing last part of an unfinished reference such as "s.".
     */
    public static final StringPair EMPTY = new StringPair("", "");
    public final String first, second;

    public StringPair(@NotNull String f, @NotNull String s) {
      first = f;
      second = s;
    }

    @Override
    public String toString() {
      return first;
    }

  }

  /**
   * Builds one column info per column of the table type, each tied to tableInfo by index.
   * tableInfo must also be a PsiElement, because each column's containing file and parent come
   * from it.
   */
  public static PsiDatabaseColumnInfo[] createColumnInfos(DatabaseTableLongInfo tableInfo, SqlTableType tableType) {
    assert tableInfo instanceof PsiElement;
    int count = tableType.getColumnCount();
    PsiDatabaseColumnInfo[] result = new PsiDatabaseColumnInfo[count];
    for (int i = 0; i < result.length; i++) {
      result[i] = new MyColumnInfo(tableInfo, i, tableType);
    }
    return result;
  }

  /**
   * Synthetic column presented under a table. It reads its name from the table type by index. When
   * the source column element is a real DatabaseColumnInfo, its metadata is used; otherwise fixed
   * defaults apply, such as the type's display name, Types.OTHER, nullable, and zero length,
   * precision and scale.
   */
  private static class MyColumnInfo extends RenameableFakePsiElement implements PsiDatabaseColumnInfo {
    private final DatabaseTableLongInfo myTableInfo;
    private final int myIndex;
    private final SqlTableType myTableType;
    private final DatabaseColumnInfo myInfo;

    public MyColumnInfo(DatabaseTableLongInfo parent, int index, SqlTableType tableType) {
      super(((PsiElement)parent).getContainingFile());
      myTableInfo = parent;
      myIndex = index;
      myTableType = tableType;
      PsiElement columnElement = tableType.getSourceColumnElement(index);
      // The metadata source is fixed at construction. If the table type's columns change later, a
      // new info has to be built.
      myInfo = columnElement instanceof DatabaseColumnInfo ? (DatabaseColumnInfo)columnElement : null;
    }

    public DatabaseTableLongInfo getTable() {
      return myTableInfo;
    }

    @NotNull
    public String getSqlType() {
      // Without metadata, the display name of the table type's column type is used. A null from
      // either source throws.
      String s = myInfo == null ? myTableType.getColumnType(myIndex).getDisplayName() : myInfo.getSqlType();
      if (s == null) {
        throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlImplUtil$MyColumnInfo.getSqlType must not return null");
      }
      return s;
    }

    public int getJdbcType() {
      return myInfo == null ? Types.OTHER : myInfo.getJdbcType();
    }

    public boolean isPrimary() {
      return false;
    }

    public boolean isForeign() {
      return false;
    }

    public String getName() {
      return myTableType.getColumnName(myIndex);
    }

    public boolean isNullable() {
      return myInfo == null || myInfo.isNullable();
    }

    public boolean isAutoIncrement() {
      return myInfo != null && myInfo.isAutoIncrement();
    }

    public boolean isInsertable() {
      return myInfo == null || myInfo.isNullable();
    }

    public boolean isUpdatable() {
      return myInfo == null || myInfo.isNullable();
    }

    public String getRemarks() {
      return myInfo == null ? "" : myInfo.getRemarks();
    }

    public int getLength() {
      return myInfo == null ? 0 : myInfo.getLength();
    }

    public int getPrecision() {
      return myInfo == null ? 0 : myInfo.getPrecision();
    }

    public int getScale() {
      return myInfo == null ? 0 : myInfo.getScale();
    }

    public String getDefault() {
      return myInfo == null ? null : myInfo.getDefault();
    }

    /**
     * The owning table is the parent, so the column shows up nested under it.
     */
    public PsiElement getParent() {
      return (PsiElement)myTableInfo;
    }

    public String getTypeName() {
      return DatabaseMessages.message("type.name.column");
    }

    public Icon getIcon() {
      return DatabaseIcons.Col;
    }

    @NotNull
    @Override
    public PsiElement getNavigationElement() {
      // Navigation goes to the column element of the table type. A column without an element
      // throws instead of returning null.
      PsiElement columnElement = myTableType.getColumnElement(myIndex);
      if (columnElement == null) {
        throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlImplUtil$MyColumnInfo.getNavigationElement must not return null");
      }
      return columnElement;
    }
  }

  /**
   * Collects every identifier under the expression in pre-order, which is text order, so "s.t"
   * yields parts for s and then t. Each part is folded by the case mode for quoted or plain
   * identifiers. A trailing error element adds StringPair.EMPTY, so "s." yields s and an empty
   * part. The parts are appended to the caller's list, which is then returned.
   */
  public static List<StringPair> getReferenceNameParts(@NotNull final SqlNameElement expression,
                                                       @NotNull final List<StringPair> result,
                                                       @NotNull final IdentifierCase identifierCase) {
    expression.accept(new PsiRecursiveElementWalkingVisitor() {
      @Override
      public void visitElement(PsiElement element) {
        if (element instanceof SqlIdentifier) {
          SqlIdentifier identifier = (SqlIdentifier)element;
          String name = identifier.getName();
          result.add(new StringPair(getIdentifierCase(identifier, identifierCase).apply(name), name));
        }
        super.visitElement(element);
      }
    });
    if (expression.getLastChild() instanceof PsiErrorElement) result.add(StringPair.EMPTY);
    return result;
  }

  @NotNull
  public static SqlTableType createType(@NotNull List<Column> result) {
    return createType(null, result);
  }

  /**
   * An empty column list gives the shared EMPTY_TABLE, and the name is dropped. Otherwise the type
   * reads straight from the given list on every call, so later changes to that list show through
   * the type.
   */
  @NotNull
  public static SqlTableType createType(final String name, @NotNull final List<Column> result) {
    SqlTableType tableType = result.isEmpty() ? SqlTableTypeBase.EMPTY_TABLE : new SqlTableTypeBase() {
      @Nullable
      @Override
      public String getTypeName() {
        return name;
      }

      public int getColumnCount() {
        return result.size();
      }

      public String getColumnName(int i) {
        return result.get(i).name;
      }

      public SqlType getColumnType(int i) {
        return result.get(i).type;
      }

      public PsiElement getColumnElement(int i) {
        return result.get(i).element;
      }

      public PsiElement getSourceColumnElement(int i) {
        return result.get(i).sourceElement;
      }
    };
    if (tableType == null) {
      throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlImplUtil.createType must not return null");
    }
    return tableType;
  }

  /**
   * Column description behind createType: element is what getColumnElement returns, and
   * sourceElement is what getSourceColumnElement returns.
   */
  public static class Column {
    public final String name;
    public final SqlType type;
    public final PsiElement element, sourceElement;

    public Column(String name, SqlType type, PsiElement element, PsiElement sourceElement) {
      this.name = name;
      this.type = type;
      this.element = element;
      this.sourceElement = sourceElement;
    }
  }

  /**
   * Concatenates the table types of the select expressions in order. An AS expression whose type
   * is not already a table becomes a one-column table named by its alias. For "a AS x, b", the
   * result holds column x followed by the columns derived from b.
   */
  @NotNull
  public static SqlTableType getSelectType(@NotNull List<SqlExpression> list) {
    SqlTableType result = SqlTableTypeBase.EMPTY_TABLE;
    for (SqlExpression e : list) {
      SqlType type = e.getSqlType();
      SqlType asType = e instanceof SqlAsExpression && !(type instanceof SqlTableType) ? SqlTableTypeBase.createType(e, type, e.getName()) : type;
      result = result.add(SqlTableTypeBase.ensureTableType(asType, e));
    }
    SqlTableType type = result;
    if (type == null) {
      throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlImplUtil.getSelectType must not return null");
    }
    return type;
  }

  /**
   * Offers each table named in a FROM expression, walking join operands, together with its ALTER
   * TABLE instructions. Then it offers the columns of the FROM expression's table type. A null
   * FROM expression offers nothing and returns true.
   */
  public static boolean processFromReferences(PsiScopeProcessor processor,
                                              ResolveState state,
                                              SqlExpression fromExpression,
                                              PsiElement place) {
    List<SqlReferenceExpression> refs = collectFromReferences(fromExpression, new ArrayList<SqlReferenceExpression>());
    for (SqlReferenceExpression ref : refs) {
      ResolveResult[] results = ref.multiResolve(false);
      for (ResolveResult result : results) {
        PsiElement element = result.getElement();
        if (element instanceof DatabaseTableInfo) {
          if (!processor.execute(element, state)) return false;
          if (!processAlterStatements(processor, state, place, element)) return false;
        }
      }
    }
    SqlType type = fromExpression == null ? null : fromExpression.getSqlType();
    return !(type instanceof SqlTableType) || SqlImplUtil.processDeclarationsInType((SqlTableType)type, processor, state);
  }

  /**
   * Offers one declaration per column, or several when a column's reference resolves to many
   * targets. A column whose element is not a definition is represented by its source element when
   * it has one. A reference source is resolved and its targets are offered; an unresolved source
   * is offered itself. For a column copied from "t.a", the resolved column a of t is what the
   * processor sees.
   */
  public static boolean processDeclarationsInType(SqlTableType tableType, PsiScopeProcessor processor, ResolveState state) {
    for (int i = 0; i < tableType.getColumnCount(); i++) {
      PsiElement element = tableType.getColumnElement(i);
      PsiElement sourceElement = tableType.getSourceColumnElement(i);
      PsiElement source = !(element instanceof SqlDefinition) && sourceElement != null ? sourceElement : element;

      ResolveResult[] results = source instanceof SqlReferenceExpression ?
                                ((SqlReferenceExpression)source).multiResolve(false) :
                                ResolveResult.EMPTY_ARRAY;
      if (results.length > 0) {
        for (ResolveResult result : results) {
          PsiElement target = result.getElement();
          if (target != null && !processor.execute(target, state)) return false;
        }
      }
      else if (source != null && !processor.execute(source, state)) return false;
    }

    return true;
  }

  /**
   * Gathers the reference operands of a FROM expression, descending both sides of each join in
   * left-to-right order. Other expression kinds add nothing.
   */
  public static List<SqlReferenceExpression> collectFromReferences(SqlExpression expression, List<SqlReferenceExpression> result) {
    if (expression instanceof SqlReferenceExpression) {
      result.add((SqlReferenceExpression)expression);
    }
    else if (expression instanceof SqlJoinExpression) {
      SqlJoinExpression joinExpression = (SqlJoinExpression)expression;
      collectFromReferences(joinExpression.getLOperand(), result);
      collectFromReferences(joinExpression.getROperand(), result);
    }
    return result;
  }

  /**
   * Makes the variables of SELECT INTO statements visible. Statements containing place are
   * skipped. For each other SELECT with an INTO clause, the clause's declarations come first,
   * followed by the columns of the SELECT clause before it.
   */
  public static boolean processSelectIntoDefinitions(List<SqlStatement> ddl, PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    for (SqlStatement statement : ddl) {
      if (statement instanceof SqlSelectStatement && !PsiTreeUtil.isAncestor(statement, place, true)) {
        SqlSelectIntoClause into = PsiTreeUtil.findChildOfType(statement, SqlSelectIntoClause.class);
        if (into == null) continue;
        if (!into.processDeclarations(processor, state, lastParent, place)) return false;

        SqlSelectClause clause = PsiTreeUtil.getPrevSiblingOfType(into, SqlSelectClause.class);
        if (clause != null && !processDeclarationsInType(getSelectType(clause.getExpressions()), processor, state)) return false;
      }
    }
    return true;
  }

  /**
   * Follows domain references to a concrete type element. If the type names domain d1, defined as
   * d2, and d2 is defined as INTEGER, the INTEGER type element is returned. An unresolved
   * reference, a target that is not a domain, a non-reference type, or a repeated element in a
   * cyclic chain gives null.
   */
  @Nullable
  public static SqlTypeElement findSqlTypeDefinition(SqlElement firstElement) {
    THashSet<PsiElement> visited = new THashSet<PsiElement>();
    // The update step reads element, which the previous pass always sets before reaching it,
    // because that pass either returns or assigns it.
    for (PsiElement element, type = firstElement; type != null; type = ((SqlCreateDomainStatement)element).getTypeElement()) {
      if (type instanceof SqlTypeElement) {
        return (SqlTypeElement)type;
      }
      if (!(type instanceof SqlReferenceExpression)) {
        return null;
      }
      element = ((SqlReferenceExpression)type).resolve();
      if (!visited.add(element)) return null;
      if (!(element instanceof SqlCreateDomainStatement)) return null;
    }
    return null;
  }

  /**
   * Visits only the direct children that are SQL elements, with no recursion. Leaf tokens that are
   * not SQL elements are skipped.
   */
  public static void acceptChildren(SqlElement parent, SqlVisitor visitor) {
    for (PsiElement element : parent.getChildren()) {
      if (element instanceof SqlElement) ((SqlElement)element).accept(visitor);
    }
  }

  /**
   * Assignability is one-way: an integer fits a real target and a date, time or timestamp fits a
   * date-time target, but not the other way round. Every other pair needs the same type.
   */
  public static boolean isAssignable(SqlType target, SqlType candidate) {
    if (target == candidate) return true;

    if (target == SqlType.REAL && candidate == SqlType.INTEGER) return true;

    if (target == SqlType.DATE_TIME &&
        (candidate == SqlType.DATE || candidate == SqlType.TIME || candidate == SqlType.TIMESTAMP)) {
      return true;
    }
    return false;
  }

  /**
   * Forward references are allowed for everything except expressions, and all children are walked.
   */
  public static boolean processDeclarationsDefault(final SqlElement element,
                                                   final boolean processChildrenDeclarations,
                                                   final PsiScopeProcessor processor,
                                                   final ResolveState state,
                                                   final PsiElement lastParent,
                                                   final PsiElement place) {
    return processDeclarationsDefault(element, childrenPsiIterator(element), processChildrenDeclarations, processor, state, lastParent, place, !(element instanceof SqlExpression));
  }

  /**
   * Offers declarations from the given children of element. lastParent is the child the lookup
   * came from: when forward references are off, the scan stops there, and otherwise that child is
   * skipped. Query expressions never contribute. Named children are offered directly. Other
   * children are asked for their declarations only if they are DECLARE statements, or if child
   * processing is on and they are not statements.
   */
  public static boolean processDeclarationsDefault(final SqlElement element, final Iterator<? extends PsiElement> notableChildren,
                                                   final boolean processChildrenDeclarations,
                                                   final PsiScopeProcessor processor,
                                                   final ResolveState state,
                                                   final PsiElement lastParent,
                                                   final PsiElement place,
                                                   final boolean allowForwardReferences) {
    while (notableChildren.hasNext()) {
      PsiElement psiElement = notableChildren.next();
      if (psiElement == lastParent) {
        if (!allowForwardReferences) break;
        else continue;
      }
      if (psiElement instanceof SqlQueryExpression) continue;
      if (psiElement instanceof PsiNamedElement) {
        if (!processor.execute(psiElement, state)) return false;
      }
      else {
        if ((psiElement instanceof SqlDeclareStatementImpl
             || processChildrenDeclarations && !(psiElement instanceof SqlStatement))
            && !psiElement.processDeclarations(processor, state, lastParent, place)) {
          return false;
        }
      }

      if (psiElement instanceof SqlExtraDeclarationsProvider) {
        ((SqlExtraDeclarationsProvider)psiElement).processExtraDeclarations(processor, state, lastParent, place);
      }
    }

    // Implicit context declarations are offered only when the lookup started strictly inside
    // element. The processor is told the resolve context first.
    if (element instanceof SqlImplicitDeclarationsProvider && lastParent != null && PsiTreeUtil.isAncestor(element, lastParent, true)) {
      processor.handleEvent(SqlScopeProcessor.RESOLVE_CONTEXT, element);
      return ((SqlImplicitDeclarationsProvider)element).processImplicitContextDeclarations(processor, state, lastParent, place);
    }

    return true;
  }

  /**
   * A null collection gives an empty array from the factory.
   */
  @NotNull
  public static <T> T[] toArray(@Nullable Collection<? extends T> c, @NotNull ArrayFactory<T> factory) {
    T[] array = c != null ? c.toArray(factory.create(c.size())) : factory.create(0);
    if (array == null) {
      throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlImplUtil.toArray must not return null");
    }
    return array;
  }

  /**
   * A null list gives an empty immutable list.
   */
  @NotNull
  public static List<SqlReferenceExpression> getReferenceList(@Nullable SqlReferenceList list) {
    List references = list == null ? Collections.emptyList() : list.getReferenceList();
    if (references == null) {
      throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlImplUtil.getReferenceList must not return null");
    }
    return references;
  }

  /**
   * A null column list gives an empty immutable list. Otherwise the list of column references is
   * delegated to the overload above.
   */
  @NotNull
  public static List<SqlReferenceExpression> getReferenceList(@Nullable SqlTableColumnsList list) {
    List references = list == null ? Collections.emptyList() : getReferenceList(list.getColumnsReferenceList());
    if (references == null) {
      throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlImplUtil.getReferenceList must not return null");
    }
    return references;
  }

  /**
   * Compares without regard to case, so "ID" matches "id".
   */
  public static boolean containsColumn(final String name, final String[] names) {
    for (String columnName : names) {
      if (Comparing.equal(name, columnName, false)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Takes each reference's name in order. An empty list gives the shared empty array.
   */
  @NotNull
  public static String[] getReferenceListNames(@NotNull List<SqlReferenceExpression> list) {
    if (list.isEmpty()) {
      return ArrayUtil.EMPTY_STRING_ARRAY;
    }

    String[] strings = new String[list.size()];
    for (int i = 0; i < strings.length; i++) {
      strings[i] = list.get(i).getName();
    }
    if (strings == null) {
      throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlImplUtil.getReferenceListNames must not return null");
    }
    return strings;
  }

  /**
   * Returns the data sources mapped to the element's file in its project.
   */
  @NotNull
  public static List<DbDataSourceElement> getDataSources(@NotNull PsiElement element) {
    PsiFile containingFile = element.getContainingFile();
    List dataSources = SqlDataSourceMappings.getInstance(containingFile.getProject()).getDataSources(containingFile);
    if (dataSources == null) {
      throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlImplUtil.getDataSources must not return null");
    }
    return dataSources;
  }

  /**
   * Falls back to the default SQL dialect when none is found for the element. A found dialect is
   * assumed to be a SqlLanguageDialectEx.
   */
  @NotNull
  public static SqlLanguageDialectEx getSqlDialectSafe(PsiElement element) {
    SqlLanguageDialect dialect = DbSqlUtil.getSqlDialect(element);
    SqlLanguageDialectEx dialectEx = dialect != null ? ((SqlLanguageDialectEx)dialect) : SqlDialectMappings.getDefaultSqlDialect();
    if (dialectEx == null) {
      throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlImplUtil.getSqlDialectSafe must not return null");
    }
    return dialectEx;
  }

  /**
   * Follows a chain of synonyms and returns the last element reached. For s1 pointing to s2 and s2
   * pointing to table T, the result is T. If s2's target does not resolve, the result is s2. A
   * repeated element ends the walk, so cycles stop.
   */
  public static PsiElement getSynonymTarget(PsiElement candidate) {
    THashSet<PsiElement> visited = new THashSet<PsiElement>();
    PsiElement result = candidate, e = result;
    while (e instanceof SqlSynonymDefinition) {
      SqlReferenceExpression ref = ((SqlSynonymDefinition)e).getTargetReference();
      e = ref == null ? null : ref.resolve();
      if (e == null || !visited.add(e)) break;
      result = e;
    }
    return result;
  }

  /**
   * Prefers the element type the synonym's reference declares, as long as it is specific.
   * Otherwise the synonym chain is resolved: a chain ending at another synonym gives ANY, and any
   * other target gives its scope element type.
   */
  public static DbElementType resolveSynonymTargetType(SqlSynonymDefinition synonym) {
    SqlReferenceExpression ref = synonym.getTargetReference();
    DbElementType synonymTargetType = ref != null ? ref.getReferenceElementType().getTargetType() : null;
    if (synonymTargetType != null && synonymTargetType != SqlDbElementType.ANY) return synonymTargetType;
    PsiElement target = getSynonymTarget(synonym);
    return target instanceof SqlSynonymDefinition ? SqlDbElementType.ANY : SqlScopeProcessor.getElementType(target);
  }

  /**
   * Turns the stub's child stubs into their PSI elements, in order. Removal is not supported.
   */
  public static Iterator<PsiElement> childrenPsiIterator(final StubElement<?> element) {
    final Iterator<StubElement> stubs = element.getChildrenStubs().iterator();
    return new Iterator<PsiElement>() {
      public boolean hasNext() {
        return stubs.hasNext();
      }
      public PsiElement next() {
        return stubs.next().getPsi();
      }
      public void remove() {
        throw new UnsupportedOperationException();
      }
    };
  }


  public static Iterator<PsiElement> childrenPsiIterator(final PsiElement element) {
    return childrenPsiIterator(element, Conditions.<PsiElement>alwaysTrue());
  }

  /**
   * Precomputes the next child, so hasNext needs no work. Composite children are always yielded,
   * while other children are yielded only if the condition accepts them. next on an exhausted
   * iterator throws NoSuchElementException.
   */
  public static Iterator<PsiElement> childrenPsiIterator(final PsiElement element, final Condition<PsiElement> condition) {
    return new Iterator<PsiElement>() {
      PsiElement myNext = ensureNext(element.getFirstChild());

      public boolean hasNext() {
        return myNext != null;
      }
      public PsiElement next() {
        if (myNext == null) throw new NoSuchElementException();
        PsiElement result = myNext;
        myNext = ensureNext(myNext.getNextSibling());
        return result;
      }
      @Nullable
      private PsiElement ensureNext(PsiElement cur) {
        while (cur != null && !(cur instanceof CompositeElement) && !condition.value(cur)) cur = cur.getNextSibling();
        return cur;
      }

      public void remove() {
        throw new UnsupportedOperationException();
      }
    };
  }

  /**
   * Walks stub children when the element currently has a stub, and PSI children otherwise.
   */
  public static Iterator<PsiElement> childrenIterator(final PsiElement element) {
    StubElement<?> stub = element instanceof StubBasedPsiElementBase ? ((StubBasedPsiElementBase)element).getStub() :
                          element instanceof PsiFileImpl ? ((PsiFileImpl)element).getStub() :
                          null;
    Iterator<PsiElement> children;
    if (stub != null) {
      children = childrenPsiIterator(stub);
    }
    else {
      children = childrenPsiIterator(element);
    }
    return children;
  }


  /**
   * Decides whether an object's name can be written without quotes. Function definitions always
   * count as simple. Fake elements, and database elements without an SQL definition name, are
   * tested by asking the dialect to quote the name. For a real name element, the identifier's own
   * simple flag decides, and a missing identifier also counts as simple.
   */
  public static boolean hasSimpleIdentifier(final Object t, final DatabaseDialect dialect) {
    SqlNameElement nameElement = t instanceof SqlFunctionDefinition ?
                                 null :
                                 t instanceof SqlNameElement ?
                                 (SqlNameElement)t :
                                 t instanceof SqlDefinition ?
                                 ((SqlDefinition)t).getNameElement() :
                                 t instanceof DbElement && ((DbElement)t).getDelegate() instanceof SqlDefinition ?
                                 ((SqlDefinition)(((DbElement)t).getDelegate())).getNameElement() :
                                 null;
    if (nameElement == null && t instanceof SqlFunctionDefinition) return true;
    if (nameElement instanceof RenameableFakePsiElement || (nameElement == null && t instanceof DbElement)) {
      String name = nameElement != null ? nameElement.getName() : ((DbElement)t).getName();
      // the dialect returns the same instance when no quoting is needed
      return dialect.quoteIdentifier(name, false, false) == name;
    }
    if (nameElement == null) {
      return false;
    }
    SqlIdentifier identifier = nameElement instanceof SqlReferenceExpression ?
                               ((SqlReferenceExpression)nameElement).getIdentifier() :
                               nameElement instanceof SqlIdentifier ? (SqlIdentifier)nameElement : null;
    return identifier == null || identifier.isSimpleIdentifier();
  }

  /**
   * Offers indices and primary keys only when the lookup expects indices. Each table's indices
   * come before its primary key. A false from the wrapper stops the walk.
   */
  static boolean processSchemaIndices(boolean indexExpected, Processor<DbElement> wrapper, DbSchemaElement schemaElement) {
    if (indexExpected) {
      for (DbTableElement child : schemaElement.getTables()) {
        if (!ContainerUtil.process(child.getIndices(), wrapper)) return false;
        if (!wrapper.process(child.getPrimaryKey())) return false;
      }
    }
    return true;
  }

  /**
   * Inside a write command on the identifier's file, replaces the name with the dialect's quoted
   * form of it.
   */
  public static void quoteIdentifier(Project project, final SqlIdentifier identifier, final SqlLanguageDialect dialect) {
    new WriteCommandAction(project, identifier.getContainingFile()) {
      protected void run(@NotNull com.intellij.openapi.application.Result result) throws Throwable {
        identifier.setName(dialect.getDatabaseDialect().quoteIdentifier(identifier.getName(), true, false));
      }
    }.execute();
  }

  /**
   * Inside a write command, parses the identifier's name as a new identifier for the dialect and
   * swaps it in. If parsing gives null, the identifier is left as it is.
   */
  public static void unquoteIdentifier(Project project, final SqlIdentifier identifier, final SqlLanguageDialect dialect) {
    new WriteCommandAction(project, identifier.getContainingFile()) {
      protected void run(@NotNull com.intellij.openapi.application.Result result) throws Throwable {
        SqlIdentifier newId = SqlPsiElementFactory.createIdentifierFromText(identifier.getName(), dialect, project);
        if (newId != null) identifier.replace(newId);
      }
    }.execute();
  }

  /**
   * True when quoting leaves the text unchanged, which means it can stand as a plain identifier.
   * Text equality is compared here, unlike the identity check in hasSimpleIdentifier.
   */
  public static boolean canUnquote(@NotNull String newText, @NotNull DatabaseDialect dialect) {
    return StringUtil.equals(dialect.quoteIdentifier(newText, false, false), newText);
  }

  /**
   * Unquoted identifiers use the plain case mode and quoted ones use the quoted case mode.
   */
  @NotNull
  public static CaseMode getIdentifierCase(@NotNull SqlIdentifier identifier, @NotNull IdentifierCase identifierCase) {
    CaseMode caseMode = getIdentifierCase(!identifier.isQuotedIdentifier(), identifierCase);
    if (caseMode == null) {
      throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlImplUtil.getIdentifierCase must not return null");
    }
    return caseMode;
  }

  @NotNull
  public static CaseMode getIdentifierCase(boolean simpleIdentifier, IdentifierCase identifierCase) {
    CaseMode mode = simpleIdentifier ? identifierCase.getPlainIdentifierCase() : identifierCase.getQuotedIdentifierCase();
    if (mode == null) {
      throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlImplUtil.getIdentifierCase must not return null");
    }
    return mode;
  }

  /**
   * Case rules come from the first data source when there is one, and from the dialect's database
   * dialect otherwise.
   */
  public static IdentifierCase getIdentifierCase(@NotNull SqlLanguageDialect language, @NotNull List<DbDataSourceElement> dataSources) {
    return ObjectUtils.chooseNotNull(ContainerUtil.getFirstItem(dataSources), language.getDatabaseDialect());
  }

  /**
   * Picks the file whose settings govern the element. Text parsed into a DummyHolder uses its
   * context's file, and code fragments use themselves. Injected SQL uses the host top-level file
   * only if that host is an SQL file whose dialect class matches this file's dialect. SQL injected
   * into a string in another language therefore keeps the injected file.
   */
  public static PsiFile getContainingFile(@NotNull SqlElement element) {
    PsiFile file = element.getContainingFile();
    if (file instanceof DummyHolder) {
      PsiElement context = file.getContext();
      return context == null ? file : context.getContainingFile();
    }
    if (file instanceof SqlCodeFragment) return file;
    PsiFile topLevelFile = InjectedLanguageManager.getInstance(file.getProject()).getTopLevelFile(file);
    SqlLanguageDialect fileDialect = topLevelFile instanceof SqlFile ? ((SqlFile)topLevelFile).getSqlLanguage() : null;
    return fileDialect != null && fileDialect.getClass().isInstance(getSqlDialectSafe(file)) ? topLevelFile : file;
  }

  /**
   * Collects label definitions in the block, depth first. Each element is added after its
   * children, so nested labels come before labels that enclose them.
   */
  private static List<SqlLabelDefinitionImpl> calcLabels(@NotNull final PsiElement block) {
    final ArrayList<SqlLabelDefinitionImpl> list = new ArrayList<SqlLabelDefinitionImpl>();
    block.accept(new PsiRecursiveElementWalkingVisitor() {
      @Override
      public void visitElement(PsiElement element) {
        super.visitElement(element);
        if (element instanceof SqlLabelDefinitionImpl) list.add((SqlLabelDefinitionImpl)element);
      }
    });
    return list;
  }

  /**
   * Caches the label list on the element, with the element itself as the dependency that
   * invalidates the cache.
   */
  @NotNull
  static List<SqlLabelDefinitionImpl> getLabels(@NotNull final PsiElement element){
    List cachedValue = CachedValuesManager.getCachedValue(element, new CachedValueProvider<List<SqlLabelDefinitionImpl>>() {
      public Result<List<SqlLabelDefinitionImpl>> compute() {
        return new Result<List<SqlLabelDefinitionImpl>>(calcLabels(element), element);
      }
    });
    if (cachedValue == null) {
      throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlImplUtil.getLabels must not return null");
    }
    return cachedValue;
  }

  /**
   * A missing type element is never serial. The type name check ignores case.
   */
  public static boolean isSerial(@Nullable SqlTypeElement typeElement) {
    return typeElement != null && StringUtil.equalsIgnoreCase(typeElement.getSqlType(), "serial");
  }
}
