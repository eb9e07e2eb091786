/*
 * Builds, for a parsed SQL file, lazily cached views of its contents: the DDL statements, a tree
 * of synthetic catalog and schema elements with the definitions they hold, the DECLARE statements,
 * and a resolve cache. The catalog tree and the resolve cache are recomputed when the file or
 * DbPsiFacade changes; the other two depend on the file only, and clearCaches drops all four.
 * Building the catalog state reads getDdl, so computing the state also computes the DDL list.
 * processDeclarations offers the catalog tree to a scope processor, then the DECLARE statements
 * and dialect file declarations, stopping as soon as the processor returns false.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.info.DatabaseCatalogInfo;
import com.intellij.database.model.info.DatabaseSchemaInfo;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbElementInfo;
import com.intellij.database.psi.DbElementType;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.CaseMode;
import com.intellij.database.util.IdentifierCase;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Trinity;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlAlterTableInstruction;
import com.intellij.sql.psi.SqlAlterTableStatement;
import com.intellij.sql.psi.SqlBlockElement;
import com.intellij.sql.psi.SqlCreateTableStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDeclareStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFileType;
import com.intellij.sql.psi.SqlIfStatement;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResolveCache;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableKeyDefinition;
import com.intellij.sql.psi.SqlUseDatabaseStatement;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.util.SqlUtil;
import com.intellij.util.CachedValueBase;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import icons.DatabaseIcons;

import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlFileImpl extends PsiFileBase implements SqlFile {
  /**
   * DDL statements in document order, as produced by calcDdl.
   */
  private final CachedValue<List<SqlStatement>> myDdl;
  /**
   * Catalog tree, definition-to-schema index and identifier case modes; the case modes come from
   * the data sources, hence the extra DbPsiFacade dependency.
   */
  private final CachedValue<State> myState;
  private final CachedValue<List<SqlDeclareStatement>> myDeclares;
  /**
   * A new, empty SqlResolveCacheImpl is built on each recomputation, so any resolve results it
   * holds are dropped whenever the file or DbPsiFacade changes.
   */
  private final CachedValue<SqlResolveCacheImpl> myResolveCache;

  public SqlFileImpl(final FileViewProvider viewProvider) {
    super(viewProvider, SqlLanguage.getInstance());
    final Project project = getProject();
    myDdl = CachedValuesManager.getManager(project).createCachedValue(new CachedValueProvider<List<SqlStatement>>() {
      public Result<List<SqlStatement>> compute() {
        return Result.create(calcDdl(), SqlFileImpl.this);
      }
    }, false);
    myState = CachedValuesManager.getManager(project).createCachedValue(new CachedValueProvider<State>() {
      public Result<State> compute() {
        return Result.<State>create(calcCatalogs(), SqlFileImpl.this, DbPsiFacade.getInstance(project));
      }
    }, false);
    myDeclares = CachedValuesManager.getManager(project).createCachedValue(new CachedValueProvider<List<SqlDeclareStatement>>() {
      public Result<List<SqlDeclareStatement>> compute() {
        return Result.create(calcDeclares(), SqlFileImpl.this);
      }
    }, false);
    myResolveCache = CachedValuesManager.getManager(project).createCachedValue(new CachedValueProvider<SqlResolveCacheImpl>() {
      @Nullable
      @Override
      public Result<SqlResolveCacheImpl> compute() {
        return Result.create(new SqlResolveCacheImpl(), SqlFileImpl.this, DbPsiFacade.getInstance(project));
      }
    }, false);
  }

  /**
   * Each cache is cast to CachedValueBase, which holds only while the manager hands out that type;
   * after clearing, the next getValue recomputes from the current tree.
   */
  @Override
  public void clearCaches() {
    ((CachedValueBase)myState).clear();
    ((CachedValueBase)myDeclares).clear();
    ((CachedValueBase)myDdl).clear();
    ((CachedValueBase)myResolveCache).clear();
    super.clearCaches();
  }

  public List<SqlStatement> getDdl() {
    return myDdl.getValue();
  }

  public List<CatalogElement> getCatalogs() {
    return myState.getValue().catalogs;
  }

  @Nullable
  public DatabaseSchemaInfo findSchema(SqlDefinition o) {
    // Yields null for definitions that were never collected: unnamed ones, ones whose dialect
    // parents do not include a schema or catalog, and catalog or schema definitions themselves,
    // which become delegates rather than schema members.
    return myState.getValue().definitions.get(o);
  }

  /**
   * With a stub, reads only the direct child stubs and keeps those whose PSI is a statement, so no
   * AST is loaded; without one, it walks the AST.
   */
  private List<SqlStatement> calcDdl() {
    final List<SqlStatement> result = ContainerUtil.newArrayList();

    StubElement stub = getStub();
    if (stub != null) {
      for (Object cur : stub.getChildrenStubs()) {
        final PsiElement psi = ((StubElement)cur).getPsi();
        if (psi instanceof SqlStatement) result.add(((SqlStatement)psi));
      }
    }
    else {
      acceptChildren(new PsiRecursiveElementWalkingVisitor() {
        public void visitElement(PsiElement element) {
          // Only blocks and IF statements are descended into, so DDL nested in them is found; a
          // collected statement and every other element end the walk along that branch.
          if (element instanceof SqlBlockElement || element instanceof SqlIfStatement) {
            super.visitElement(element);
          }
          else if (element instanceof SqlStatement &&
                   (element instanceof StubBasedPsiElement || SqlImplUtil.getSqlDialectSafe(element).processAsDdl((SqlStatement)element))) {
            result.add((SqlStatement)element);
          }
        }
      });
    }

    return result;
  }

  @NotNull
  private State calcCatalogs() {
    // The identifier case comes from the dialect and the file's data sources, and it shapes how
    // name parts are normalised when they are split.
    final List<DbDataSourceElement> dataSources = SqlImplUtil.getDataSources(this);
    final IdentifierCase identifierCase = SqlImplUtil.getIdentifierCase(getSqlLanguage(), dataSources);

    // Keyed by (element type, catalog name, schema name); insertion order is kept, so catalogs
    // come out in the order they first appear in the file.
    Map<Trinity<DbElementType, String, String>, FakeDefinition> newMap = ContainerUtil.newLinkedHashMap();
    // Scratch buffer reused across calls; addDefinitionToMap clears it before each split.
    @SuppressWarnings("unchecked") List<SqlImplUtil.StringPair> strings = ContainerUtil.newArrayList();
    SqlReferenceExpression recentUseRef = null;
    for (SqlStatement ddl : getDdl()) {
      if (ddl instanceof SqlUseDatabaseStatement) {
        // A USE applies to every later definition until the next USE; one with no references
        // resets the default to null.
        recentUseRef = ContainerUtil.getFirstItem(((SqlUseDatabaseStatement)ddl).getUseReferences());
      }
      if (ddl instanceof SqlDefinition) {
        addDefinitionToMap((SqlDefinition)ddl, newMap, strings, identifierCase, recentUseRef);
      }
      else if (ddl instanceof SqlAlterTableStatement) {
        for (final SqlAlterTableInstruction i : ((SqlAlterTableStatement)ddl).getAlterTableInstructions()) {
          // ALTER TABLE instructions can carry definitions of their own; the cast relies on each
          // instruction being that implementation class.
          for (SqlDefinition def : ((SqlAlterTableInstructionImpl)i).getDefinitions()) {
            addDefinitionToMap(def, newMap, strings, identifierCase, recentUseRef);
          }
        }
      }
    }

    State result = new State();
    // Catalogs go straight into the list, while each schema is reached only through its catalog
    // and is indexed by every member definition so findSchema can map a definition back to it.
    for (FakeDefinition def : newMap.values()) {
      if (def instanceof CatalogElement) {
        result.catalogs.add((CatalogElement)def);
      } else if (def instanceof SchemaElement) {
        for (SqlDefinition d : ((SchemaElement)def).myDefinitions) {
          result.definitions.put(d, (SchemaElement)def);
        }
      }
    }
    // Replaces the MIXED defaults with the modes reported for the file's dialect and data sources.
    result.plainMode = identifierCase.getPlainIdentifierCase();
    result.quotedMode = identifierCase.getQuotedIdentifierCase();
    return result;
  }

  /**
   * Works out the catalog and schema names for a definition, finds or creates the matching
   * CatalogElement and SchemaElement in the map, then attaches the definition to one of them.
   */
  private void addDefinitionToMap(final SqlDefinition definition,
                                  Map<Trinity<DbElementType, String, String>, FakeDefinition> newMap,
                                  @SuppressWarnings("unchecked") List<SqlImplUtil.StringPair> strings,
                                  IdentifierCase identifierCase,
                                  @Nullable SqlReferenceExpression recentUseRef) {
    SqlNameElement nameElement = definition.getNameElement();
    if (nameElement == null) return;

    final DbElementType type = definition.getDefinitionType();

    final SqlLanguageDialectEx dialect = (SqlLanguageDialectEx)getSqlLanguage();
    List<DbElementType> parentTypes = ContainerUtil.newSmartList();
    dialect.getParentDbTypes(parentTypes, type);

    // An empty parent list means the dialect reports no parent type, and such definitions are
    // still collected.
    if (!parentTypes.isEmpty() && !parentTypes.contains(DbElementType.SCHEMA) && !parentTypes.contains(DbElementType.CATALOG)) {
      return; // only objects placed directly in a schema or catalog are collected
    }

    // EMPTY is a sentinel compared by identity; the first name found for each level wins, and the
    // definition's own name is scanned before the USE reference, so explicit qualification beats
    // the USE default.
    SqlImplUtil.StringPair catalog = SqlImplUtil.StringPair.EMPTY;
    SqlImplUtil.StringPair schema = SqlImplUtil.StringPair.EMPTY;
    for (SqlNameElement ref : new SqlNameElement[]{nameElement, recentUseRef}) {
      if (ref == null) {
        continue;
      }

      // The definition's own name starts at its definition type, with ANY treated as TABLE; the
      // USE reference starts at the type it targets.
      DbElementType curType = ref == nameElement
                              ? (type == SqlDbElementType.ANY ? DbElementType.TABLE : type)
                              : ((SqlReferenceExpression)ref).getReferenceElementType().getTargetType();

      strings.clear();
      SqlImplUtil.getReferenceNameParts(ref, strings, identifierCase);
      // Parts are scanned right to left, moving up one level per part through the dialect's first
      // parent type. For a TABLE named db.sch.t in a dialect whose parents are TABLE to SCHEMA to
      // CATALOG: t is TABLE, sch is SCHEMA and is taken as schema, db is CATALOG and is taken as
      // catalog.
      int curPartIdx = strings.size();
      while (--curPartIdx > -1) {
        if (schema == SqlImplUtil.StringPair.EMPTY && curType == DbElementType.SCHEMA) schema = strings.get(curPartIdx);
        if (catalog == SqlImplUtil.StringPair.EMPTY && curType == DbElementType.CATALOG) catalog = strings.get(curPartIdx);
        parentTypes.clear();
        // Once a type has no parent, curType becomes null and any remaining leftward parts are
        // ignored.
        curType = curType == null ? null : ContainerUtil.getFirstItem(dialect.getParentDbTypes(parentTypes, curType));
      }
    }

    // The catalog key carries no schema, and all definitions with no catalog share the one catalog
    // built from EMPTY.
    final Trinity<DbElementType,String,String> catalogKey = Trinity.create(DbElementType.CATALOG, catalog.first, null);
    CatalogElement catalogElement = (CatalogElement)newMap.get(catalogKey);
    if (catalogElement == null) {
      newMap.put(catalogKey, catalogElement = new CatalogElement(this, catalog.first, catalog.second));
    }

    // The schema key pairs the catalog's first string with the schema's first one, just as the
    // catalog key uses only catalog.first; the same unqualified schema under different catalogs
    // therefore yields separate elements.
    final Trinity<DbElementType,String,String> schemaKey = Trinity.create(DbElementType.SCHEMA, catalog.first, schema.first);
    SchemaElement schemaElement = (SchemaElement)newMap.get(schemaKey);
    if (schemaElement == null) {
      // A schema joins its catalog's list only when created, so a catalog never lists the same key
      // twice.
      newMap.put(schemaKey, schemaElement = new SchemaElement(catalogElement, schema.first, schema.second));
      catalogElement.mySchemas.add(schemaElement);
    }

    // Catalog and schema definitions become delegates of the synthetic element, driving its
    // navigation, rename and equivalence; everything else becomes a schema member.
    if (type == DbElementType.CATALOG) {
      ((FakeDefinition)catalogElement).myDelegates.add(definition);
    } else if (type == DbElementType.SCHEMA) {
      ((FakeDefinition)schemaElement).myDelegates.add(definition);
    } else {
      schemaElement.myDefinitions.add(definition);
    }
  }

  private List<SqlDeclareStatement> calcDeclares() {
    final List<SqlDeclareStatement> result = ContainerUtil.newArrayList();
    // The processor always returns true, so the walk is never cut short and every top-level
    // DECLARE is collected in order.
    SqlUtil.processTopLevelElements(this, false, new Processor<SqlElement>() {
      public boolean process(SqlElement sqlElement) {
        if (sqlElement instanceof SqlDeclareStatement) {
          result.add((SqlDeclareStatement)sqlElement);
        }
        return true;
      }
    });
    return result;
  }

  @NotNull
  public FileType getFileType() {
    return SqlFileType.INSTANCE;
  }

  public String toString() {
    return "SqlFile:" + getName();
  }

  public void accept(SqlVisitor visitor) {
    visitor.visitSqlFile(this);
  }

  public void acceptChildren(SqlVisitor visitor) {
    SqlImplUtil.acceptChildren(this, visitor);
  }

  /**
   * A file whose language is a dialect uses it directly; otherwise the project's dialect mapping
   * is asked, passing null for non-physical files, and the default dialect is used when no
   * mappings service exists.
   */
  public SqlLanguageDialect getSqlLanguage() {
    Language language = getLanguage();
    if (language instanceof SqlLanguageDialect) {
      return (SqlLanguageDialect)language;
    }
    SqlDialectMappings dialectMappings = SqlDialectMappings.getInstance(getProject());
    // Going through the original file makes a copy of this file pick the same mapping as the file
    // it was copied from.
    FileViewProvider viewProvider = getOriginalFile().getViewProvider();
    return dialectMappings != null ? dialectMappings.getMapping(viewProvider.isPhysical() ? viewProvider.getVirtualFile() : null) : SqlDialectMappings.getDefaultSqlDialect();
  }

  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull final ResolveState state, PsiElement lastParent, @NotNull final PsiElement place) {
    final PsiFile file = getOriginalFile();
    // A copy delegates to its original, so the original's caches and catalog tree are the ones
    // searched.
    if (file != this) return file.processDeclarations(processor, state, lastParent, place);

    for (CatalogElement element : myState.getValue().catalogs) {
      if (!processFakeDeclaration(element, processor, state, lastParent, place)) return false;
    }

    // DECLARE statements and dialect file declarations are offered only when the AST is loaded and
    // the place lies in this file; lookups from other files see just the catalog tree.
    if (getStub() == null && this == place.getContainingFile().getOriginalFile()) {
      for (SqlDeclareStatement declareStatement : myDeclares.getValue()) {
        if (!declareStatement.processDeclarations(processor, state, lastParent, place)) return false;
      }

      final SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(file);
      if (!dialect.processFileDeclarations(getDdl(), processor, state, lastParent, place)) return false;
    }

    return true;
  }


  /**
   * Offers the synthetic element itself, then its contents only when the dialect reports it
   * imported at the lookup site, which is lastParent when that is stub-based and place otherwise;
   * false means the processor asked to stop.
   */
  private static boolean processFakeDeclaration(FakeDefinition element,
                                                PsiScopeProcessor processor,
                                                ResolveState state,
                                                PsiElement lastParent,
                                                PsiElement place) {
    if (!processor.execute(element, state)) return false;

    SqlFile file = element.getContainingFile();

    if (file.getSqlLanguage().isImportedAtPlace(file, element, lastParent instanceof StubBasedPsiElement ? lastParent : place)) {
      if (!element.processDeclarations(processor, state, lastParent, place)) return false;
    }

    return true;
  }

  @NotNull
  public SqlResolveCache getResolveCache() {
    return myResolveCache.getValue();
  }

  @NotNull
  public CaseMode getPlainIdentifierCase() {
    return myState.getValue().plainMode;
  }

  @NotNull
  public CaseMode getQuotedIdentifierCase() {
    return myState.getValue().quotedMode;
  }


  private static class State {
    List<CatalogElement> catalogs = ContainerUtil.newArrayList();
    Map<SqlDefinition, SchemaElement> definitions = ContainerUtil.newLinkedHashMap();
    CaseMode plainMode = CaseMode.MIXED;
    CaseMode quotedMode = CaseMode.MIXED;
  }

  /**
   * Synthetic PSI element standing for a catalog or schema name that zero or more real definitions
   * may declare; navigation, name element, rename, declaration processing and equivalence all go
   * through those delegate definitions.
   */
  public abstract static class FakeDefinition extends RenameableFakePsiElement implements SqlDefinition, SqlNameElement, DbElementInfo {
    private String myName;
    private String myOriginName;
    /**
     * Real CATALOG or SCHEMA definitions that name this element, filled by addDefinitionToMap.
     */
    private final List<SqlDefinition> myDelegates = ContainerUtil.newArrayList();

    protected FakeDefinition(@NotNull PsiElement parent, @NotNull String name, @Nullable String originName) {
      super(parent);
      myName = name;
      myOriginName = originName;
    }

    public SqlFile getContainingFile() {
      return (SqlFile)super.getContainingFile();
    }

    @NotNull
    public PsiElement getNavigationElement() {
      // The first delegate wins; with none the element navigates to itself, which the subclasses
      // then refine.
      final SqlDefinition first = ContainerUtil.getFirstItem(myDelegates);
      return first == null ? this : first.getNavigationElement();
    }

    @NotNull
    public String getName() {
      return myName;
    }

    @Nullable
    public String getOriginName() {
      return myOriginName;
    }

    /**
     * Only delegates still carrying the current name are renamed, and the stored name is updated
     * afterwards so the comparison uses the old name.
     */
    public FakeDefinition setName(@NonNls @NotNull String name) throws IncorrectOperationException {
      for (SqlDefinition definition : myDelegates) {
        if (Comparing.equal(definition.getName(), myName)) {
          definition.setName(name);
        }
      }
      myName = name;
      return this;
    }

    /**
     * The file is the parent here; SchemaElement overrides this with its catalog, which is what
     * getDbParent then returns for a schema.
     */
    public PsiElement getParent() {
      return getContainingFile();
    }

    public String getTypeName() {
      return getDefinitionType().getName();
    }

    public Icon getIcon() {
      return DatabaseIcons.Sql;
    }

    public void accept(SqlVisitor visitor) {
      visitor.visitSqlElement(this);
    }

    public void acceptChildren(SqlVisitor visitor) {
      SqlImplUtil.acceptChildren(this, visitor);
    }

    public SqlNameElement getNameElement() {
      final SqlDefinition first = ContainerUtil.getFirstItem(myDelegates);
      // With no delegate the element serves as its own name element, so getNameIdentifier is never
      // null.
      return first == null ? this : first.getNameElement();
    }

    @Nullable
    public PsiElement getNameIdentifier() {
      return getNameElement();
    }

    public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                       @NotNull ResolveState state,
                                       PsiElement lastParent,
                                       @NotNull PsiElement place) {
      for (SqlDefinition definition : myDelegates) {
        if (!definition.processDeclarations(processor, state, lastParent, place)) return false;
      }
      return true;
    }

    @NotNull
    public DbElementType getType() {
      return getDefinitionType();
    }

    @Nullable
    public DbElementInfo getDbParent() {
      PsiElement parent = getParent();
      return parent instanceof DbElementInfo ? (DbElementInfo)parent : null;
    }

    /**
     * Equivalent to anything one of its delegates is equivalent to, before falling back to the
     * default comparison.
     */
    public boolean isEquivalentTo(PsiElement another) {
      for (SqlDefinition definition : myDelegates) {
        if (definition.isEquivalentTo(another)) {
          return true;
        }
      }
      return super.isEquivalentTo(another);
    }
  }

  public static class CatalogElement extends FakeDefinition implements DatabaseCatalogInfo {
    private final List<SchemaElement> mySchemas = ContainerUtil.newArrayList();

    public CatalogElement(@NotNull SqlFileImpl file, @NotNull String name, @Nullable String originName) {
      super(file, name, originName);
    }

    /**
     * Without a delegate, navigation falls through to the first schema's target, and to the
     * catalog itself when it has no schemas.
     */
    @NotNull
    public PsiElement getNavigationElement() {
      PsiElement element = super.getNavigationElement();
      if (element != this) return element;
      final SchemaElement first = ContainerUtil.getFirstItem(mySchemas);
      return first == null ? this : first.getNavigationElement();
    }

    @NotNull
    public DbElementType getDefinitionType() {
      return DbElementType.CATALOG;
    }

    @NotNull
    public List<SchemaElement> getSchemas() {
      return mySchemas;
    }

    /**
     * Schemas are offered through processFakeDeclaration, so the dialect's import check also
     * applies to each schema's contents.
     */
    public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                       @NotNull ResolveState state,
                                       PsiElement lastParent,
                                       @NotNull PsiElement place) {
      if (!super.processDeclarations(processor, state, lastParent, place)) return false;
      for (SchemaElement element : mySchemas) {
        if (!processFakeDeclaration(element, processor, state, lastParent, place)) return false;
      }
      return true;
    }
  }

  /**
   * Although its PSI parent is given as the file, getParent reports the owning catalog, and
   * getCatalog reads that catalog's current name.
   */
  public static class SchemaElement extends FakeDefinition implements DatabaseSchemaInfo {
    private final CatalogElement myParent;
    private final List<SqlDefinition> myDefinitions = ContainerUtil.newArrayList();

    public SchemaElement(@NotNull CatalogElement parent, @NotNull String name, @Nullable String originName) {
      super(parent.getContainingFile(), name, originName);
      myParent = parent;
    }

    @NotNull
    public PsiElement getNavigationElement() {
      // Without a delegate, navigation goes to the first member definition, or to the schema
      // itself when it has none.
      PsiElement element = super.getNavigationElement();
      if (element != this) return element;
      final SqlDefinition first = ContainerUtil.getFirstItem(myDefinitions);
      return first == null ? this : first.getNavigationElement();
    }

    @NotNull
    public DbElementType getDefinitionType() {
      return DbElementType.SCHEMA;
    }

    public PsiElement getParent() {
      return myParent;
    }

    public List<SqlDefinition> getDefinitions() {
      return myDefinitions;
    }

    public String getCatalog() {
      return myParent.getName();
    }

    /**
     * Member definitions are offered directly after the delegates, with no import check, and any
     * false from the processor stops the walk.
     */
    public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                       @NotNull ResolveState state,
                                       PsiElement lastParent,
                                       @NotNull PsiElement place) {
      if (!super.processDeclarations(processor, state, lastParent, place)) return false;
      for (SqlDefinition def: myDefinitions) {
        if (!processor.execute(def, state)) return false;
        // primary keys declared by created tables are offered to the processor as well
        if (def instanceof SqlCreateTableStatement) {
          for (SqlTableKeyDefinition key : ((SqlCreateTableStatement)def).getDeclaredPrimaryKeys()) {
            if (!processor.execute(key, state)) return false;
          }
        }
      }
      return true;
    }
  }
}
