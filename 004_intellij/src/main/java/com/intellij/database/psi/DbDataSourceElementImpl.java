/*
 * Exposes one data source as the root of a tree of database elements: catalogs, schemas, modules,
 * tables and procedures. The tree is built lazily by checkInitialized into a State snapshot kept
 * in a volatile field, and clearCaches drops it so the next accessor rebuilds it. If the model is
 * traversable, createState walks it in order and hangs each element under the container seen just
 * before it. Otherwise InitProcessor groups the flat table, procedure and schema lists by catalog,
 * schema and package names, making empty-named default containers where names are missing. Public
 * accessors call checkValid, then checkInitialized, then read the snapshot.
 */
package com.intellij.database.psi;

import com.intellij.database.DatabaseMessages;
import com.intellij.database.access.ConnectionProvider;
import com.intellij.database.dataSource.DataSource;
import com.intellij.database.dataSource.DataSourceTemplate;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.model.info.DatabaseCatalogInfo;
import com.intellij.database.model.info.DatabaseConnectionInfo;
import com.intellij.database.model.info.DatabaseElementInfo;
import com.intellij.database.model.info.DatabaseInnerProcedure;
import com.intellij.database.model.info.DatabaseModuleInfo;
import com.intellij.database.model.info.DatabaseNamedElementInfo;
import com.intellij.database.model.info.DatabaseProcedureInfo;
import com.intellij.database.model.info.DatabaseSchemaInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.model.info.ModelInfo;
import com.intellij.database.util.CaseMode;
import com.intellij.database.util.CharOut;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ClearableLazyValue;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ConcurrentFactoryMap;
import com.intellij.util.containers.ContainerUtil;

import icons.DatabaseIcons;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbDataSourceElementImpl extends DbElementImpl implements DbDataSourceElement {
  /**
   * The single type instance that getType returns for every data source element; it carries the DB
   * icon.
   */
  final static DbElementType TYPE = new DbElementType(DatabaseMessages.message("type.name.datasource"), null, DatabaseIcons.DB) {
  };

  private final @NotNull Project myProject;
  private final @NotNull DataSourceInfo myDataSource;

  private final @NotNull DbPsiManagerSpi myManager;

  /**
   * Computed on first use from the manager, falling back to GenericDialect when the manager
   * returns null; checkInitialized drops it before each rebuild so it is computed again
   * afterwards.
   */
  private final @NotNull ClearableLazyValue<DatabaseDialectEx> myDialect = new ClearableLazyValue<DatabaseDialectEx>() {
    @Override
    protected @NotNull DatabaseDialectEx compute() {
      return ObjectUtils.chooseNotNull(myManager.getDatabaseDialect(DbDataSourceElementImpl.this), GenericDialect.INSTANCE);
    }
  };

  /**
   * Null means not built yet or cleared by clearCaches; volatile so a snapshot set by one thread
   * is seen by readers on others.
   */
  private volatile State myState;

  public DbDataSourceElementImpl(@NotNull Project project, @NotNull DataSourceInfo dataSourceInfo, @NotNull DbPsiManagerSpi managerSpi) {
    myProject = project;
    myDataSource = dataSourceInfo;
    myManager = managerSpi;
  }

  @Override
  public boolean isValid() {
    // The disposal check comes first, so the manager is not asked about elements of a disposed
    // project.
    return !getProject().isDisposed() && myManager.isDataSourceElementValid(this);
  }

  /** Its elements may be changed unless the data source is read-only. */
  @Override
  public boolean isWritable() {
    // Any delegate that is not a DataSource counts as writable.
    return !(getDelegate() instanceof DataSource) || !((DataSource)getDelegate()).isReadOnly();
  }

  @Override
  public void clearCaches() {
    // Only the tree is dropped here; the dialect stays until the next rebuild drops it.
    myState = null;
  }

  @Override
  public DbPsiManager getDbManager() {
    return myManager;
  }

  @Override
  public @NotNull DbDataSourceElement getDataSource() {
    return this;
  }

  @Override
  public boolean processDbChildren(@NotNull Processor<? super DbElement> processor) {
    // Only catalogs are direct children; schemas and lower elements are reached through them.
    // Returns false if the processor stops early.
    return ContainerUtil.process(getCatalogs(), processor);
  }

  @Override
  public @Nullable String getRemarks() {
    // Only local data sources carry their own remarks; other delegates use the inherited lookup.
    return myDataSource instanceof LocalDataSource ? ((LocalDataSource)myDataSource).getRemarks() : super.getRemarks();
  }

  @Override
  public @Nullable DataSourceTemplate getTemplate() {
    return myDataSource.getTemplate();
  }

  @Override
  public String getName() {
    return myDataSource.getName();
  }

  @Override
  public PsiElement setName(final @NonNls @NotNull String name) throws IncorrectOperationException {
    // The rename is carried out by the manager, and this same element is returned.
    myManager.setDataSourceName(this, name);
    return this;
  }

  @Override
  public String getUniqueId() {
    return myDataSource.getUniqueId();
  }

  @Override
  public String getDatabaseProductName() {
    return myDataSource.getDatabaseProductName();
  }

  @Override
  public String getDatabaseProductVersion() {
    return myDataSource.getDatabaseProductVersion();
  }

  @Override
  public @NotNull CaseMode getPlainIdentifierCase() {
    return myDataSource.getPlainIdentifierCase();
  }

  @Override
  public @NotNull CaseMode getQuotedIdentifierCase() {
    return myDataSource.getQuotedIdentifierCase();
  }

  @Override
  public @NotNull DbElementType getType() {
    return TYPE;
  }

  @Override
  public @Nullable DbElement getDbParent() {
    // The data source is the top of the tree, so it has no database parent, no PSI parent and no
    // containing file.
    return null;
  }

  @Override
  public PsiElement getParent() {
    return null;
  }

  @Override
  public PsiFile getContainingFile() {
    return null;
  }

  @Override
  public @NotNull Project getProject() {
    return myProject;
  }

  @Override
  public @Nullable Icon getIcon() {
    // Delegates that provide their own icon are asked with flags 0; others get the default DB
    // icon.
    return myDataSource instanceof Iconable ? ((Iconable)myDataSource).getIcon(0) : DatabaseIcons.DB;
  }

  public @Nullable DatabaseConnectionInfo getConnectionInfo() {
    // Null when the delegate carries no connection details.
    return myDataSource instanceof DatabaseConnectionInfo ? (DatabaseConnectionInfo)myDataSource : null;
  }

  public @NotNull DatabaseDialectEx getDatabaseDialect() {
    checkValid();
    return myDialect.getValue();
  }

  @Override
  public @NotNull List<DbTableElement> getTables() {
    checkValid();
    checkInitialized();
    // Arrays.asList gives a fixed-size view backed by the snapshot array, so set on the returned
    // list would write into the shared State.
    return Arrays.asList(getState().tables);
  }

  private @NotNull State getState() {
    State state = myState;
    // clearCaches on another thread can null the field right after checkInitialized sets it, so
    // this retries until it reads a non-null snapshot.
    while (state == null) {
      checkInitialized();
      state = myState;
    }
    return state;
  }

  @Override
  public @NotNull List<DbProcedureElement> getProcedures() {
    checkValid();
    checkInitialized();
    return Arrays.asList(getState().procedures);
  }

  @Override
  public @NotNull List<DbCatalogElement> getCatalogs() {
    checkValid();
    checkInitialized();
    return Arrays.asList(getState().catalogs);
  }

  @Override
  public @NotNull List<DbSchemaElement> getSchemas() {
    checkValid();
    checkInitialized();
    return Arrays.asList(getState().schemas);
  }

  @Override
  public @NotNull List<DbModuleElement> getModules() {
    checkValid();
    checkInitialized();
    return Arrays.asList(getState().modules);
  }

  @Override
  public @NotNull ModelInfo getModel() {
    return getDelegate().getModel();
  }

  @Override
  public @NotNull StringBuilder getDocumentation() {
    StringBuilder doc = super.getDocumentation();
    DatabaseDialect dialect = getDatabaseDialect();
    doc
      .append("<b>database dialect:</b> ")
      .append(dialect.getDisplayName())
      .append("<br>");
    // Product details are added only for local data sources that already know their product name;
    // the slow path below refreshes them from a live connection.
    if (myDataSource instanceof LocalDataSource && !StringUtil.isEmpty(getDatabaseProductName())) {
      LocalDataSource d = (LocalDataSource)myDataSource;
      String info = DataSourceUiUtil.formatDataSourceInfoString(d);
      doc.append("<br>").append("<!-- async-doc-cut -->");
      // The regex bolds each line's text up to its first colon and turns newlines into breaks,
      // e.g. "Driver: X\nURL: y" becomes "<b>Driver:</b> X<br>\n<b>URL:</b> y".
      doc.append(info.replaceAll("(?m)(^[^:]+:)", "<b>$1</b>").replaceAll("\n", "<br>\n")).append("<br>");
    }
    // The slower, connection-based part is only scheduled when a connection to this data source
    // can be made.
    if (DbImplUtil.canConnectTo(this)) {
      scheduleAsyncDocumentationUpdate(doc);
    }
    return doc;
  }

  @Override
  protected void loadSlowDocumentationInner(final CharOut out, final ConnectionProvider provider) throws Exception {
    // Casts the delegate to LocalDataSource, then refreshes its product info from the JDBC
    // metadata of the provided connection before formatting it the same way as getDocumentation.
    LocalDataSource d = (LocalDataSource)myDataSource;
    d.refreshDatabaseInfo(provider.getConnection().getMetaData());
    String info = DataSourceUiUtil.formatDataSourceInfoString(d);
    out.append(info.replaceAll("(?m)(^[^:]+:)", "<b>$1</b>").replaceAll("\n", "<br>\n"));
  }

  @Override
  public DbTableElement findTable(String table, String schema, String catalog) {
    // Searches the whole tree from this root; the result is cast to a table element.
    return (DbTableElement)DbUtil.findTable(this, table, schema, catalog);
  }

  private void checkInitialized() {
    // Already built; a concurrent caller may also see null and build its own State, and the last
    // write wins.
    if (myState != null) return;

    myDialect.drop();

    ModelInfo model = myDataSource.getModel();
    // The traversable model is preferred; a null State means the model cannot be walked and the
    // flat lists are used instead.
    State state = createState(model);

    if (state != null) {
      myState = state;
      return;
    }

    final List<? extends DatabaseTableLongInfo> tables = myDataSource.getTables();
    final List<? extends DatabaseProcedureInfo> procedures = myDataSource.getProcedures();

    DbTableElement[] tmpTables = new DbTableElement[tables.size()];
    DbProcedureElement[] tmpProcedures = new DbProcedureElement[procedures.size()];

    InitProcessor initProcessor = new InitProcessor();
    // Schemas go first so their info objects are attached to the schema elements that tables and
    // procedures will then reuse by name.
    for (DatabaseSchemaInfo info : myDataSource.getSchemas()) {
      initProcessor.process(info.getCatalog(), info.getName(), null, info);
    }

    for (int i = 0, tablesLength = tmpTables.length; i < tablesLength; i++) {
      // The cast holds because fun passes a null module name for anything that is not a procedure,
      // and process then returns a schema.
      tmpTables[i] = new DbTableElementImpl((DbSchemaElement)initProcessor.fun(tables.get(i)), tables.get(i));
    }
    for (int i = 0, procedLength = tmpProcedures.length; i < procedLength; i++) {
      // A procedure with a package gets the module as parent; otherwise it gets the schema.
      tmpProcedures[i] = new DbProcedureElementImpl(initProcessor.fun(procedures.get(i)), procedures.get(i));
    }

    // One extra slot holds the default catalog, placed last; e.g. two named catalogs plus a
    // default give an array of three with the default at index 2.
    final DbCatalogElement[] tmpCatalogs =
      new DbCatalogElement[initProcessor.catalogs.size() + (initProcessor.defaultCatalog == null ? 0 : 1)];
    // When the array is longer than the map, toArray writes a null just after the named entries;
    // the next lines overwrite that slot.
    initProcessor.catalogs.values().toArray(tmpCatalogs);
    if (initProcessor.defaultCatalog != null) {
      tmpCatalogs[tmpCatalogs.length - 1] = initProcessor.defaultCatalog;
    }

    // Default schemas, one per catalog, are appended after the named schemas in the order they
    // were created.
    final DbSchemaElement[] tmpSchemas =
      new DbSchemaElement[initProcessor.schemas.size() + initProcessor.defaultSchema.size()];
    initProcessor.schemas.values().toArray(tmpSchemas);
    if (!initProcessor.defaultSchema.isEmpty()) {
      Iterator<DbSchemaElement> iterator = initProcessor.defaultSchema.values().iterator();
      for (int i = initProcessor.schemas.size(); i < tmpSchemas.length; i++) {
        tmpSchemas[i] = iterator.next();
      }
    }

    final DbModuleElement[] tmpModules = new DbModuleElement[initProcessor.modules.size()];
    initProcessor.modules.values().toArray(tmpModules);

    myState = new State(tmpCatalogs, tmpSchemas, tmpModules, tmpTables, tmpProcedures);
  }

  private @Nullable State createState(@NotNull ModelInfo model) {
    // Returns null when the model cannot be walked.
    if (!model.traversable()) return null;

    final List<DbCatalogElement> databases = ContainerUtil.newArrayList();
    final List<DbSchemaElement> schemas = ContainerUtil.newArrayList();
    final List<DbTableElement> tables = ContainerUtil.newArrayList();
    final List<DbModuleElement> modules = ContainerUtil.newArrayList();
    final List<DbProcedureElement> procedures = ContainerUtil.newArrayList();

    // Relies on traversal order: each schema joins the last catalog seen, tables and modules join
    // the last schema, and inner procedures join the last module. Elements that arrive before any
    // matching container are skipped.
    model.traverse(new Processor<DatabaseNamedElementInfo>() {
      private DbCatalogElementImpl myLastDatabase;
      private DbSchemaElementImpl myLastSchema;
      private DbModuleElementImpl myLastModule;

      @Override
      public boolean process(final @NotNull DatabaseNamedElementInfo o) {
        if (o instanceof DatabaseCatalogInfo) {
          myLastDatabase = new DbCatalogElementImpl(DbDataSourceElementImpl.this, o.getName());
          myLastDatabase.addDelegate((DatabaseCatalogInfo)o);
          databases.add(myLastDatabase);
        }
        else if (o instanceof DatabaseSchemaInfo && myLastDatabase != null) {
          myLastSchema = new DbSchemaElementImpl(myLastDatabase, o.getName());
          myLastSchema.addDelegate((DatabaseSchemaInfo)o);
          schemas.add(myLastSchema);
        }
        else if (o instanceof DatabaseTableLongInfo && myLastSchema != null) {
          tables.add(new DbTableElementImpl(myLastSchema, (DatabaseTableLongInfo)o));
        }
        else if (o instanceof DatabaseModuleInfo && myLastSchema != null) {
          myLastModule = new DbModuleElementImpl(myLastSchema, o.getName(), (DatabaseModuleInfo)o);
          modules.add(myLastModule);
        }
        else if (o instanceof DatabaseProcedureInfo) {
          if (o instanceof DatabaseInnerProcedure) {
            if (myLastModule != null) {
              procedures.add(new DbProcedureElementImpl(myLastModule, (DatabaseProcedureInfo)o));
            }
          }
          else if (myLastSchema != null) {
            procedures.add(new DbProcedureElementImpl(myLastSchema, (DatabaseProcedureInfo)o));
          }
        }
        // Always true, so the whole model is walked.
        return true;
      }
    });
    return new State(
      ArrayUtil.toObjectArray(databases, DbCatalogElement.class),
      ArrayUtil.toObjectArray(schemas, DbSchemaElement.class),
      ArrayUtil.toObjectArray(modules, DbModuleElement.class),
      ArrayUtil.toObjectArray(tables, DbTableElement.class),
      ArrayUtil.toObjectArray(procedures, DbProcedureElement.class)
    );
  }

  private static class State {
    final DbCatalogElement[] catalogs;
    final DbSchemaElement[] schemas;
    final DbModuleElement[] modules;
    final DbTableElement[] tables;
    final DbProcedureElement[] procedures;
    /**
     * Lookups for findElement are computed on demand and kept with this snapshot, so clearCaches
     * also discards them.
     */
    final ConcurrentFactoryMap<Pair<DbElementType, String>, DbElement> elementMap = new ConcurrentFactoryMap<Pair<DbElementType, String>, DbElement>() {
      @Override
      protected @Nullable DbElement create(Pair<DbElementType, String> key) {
        String[] list = DatabaseElementVirtualFileImpl.decodeQName(key.second, false);
        // The encoded name must split into exactly three parts; the parts are passed to
        // DbUtil.findElement in reverse order.
        if (list.length != 3) return null;
        DatabaseElementInfo[] elements;
        // Functions and procedures are both searched in the procedure array; types other than
        // function, procedure, module and table yield null.
        if (DbElementType.FUNCTION == key.first || DbElementType.PROCEDURE == key.first) {
          elements = procedures;
        }
        else if (DbElementType.MODULE == key.first) {
          elements = modules;
        }
        else if (DbElementType.TABLE == key.first) {
          elements = tables;
        }
        else {
          return null;
        }
        return (DbElement)DbUtil.findElement(list[2], list[1], list[0], Arrays.asList(elements));
      }
    };

    private State(DbCatalogElement[] catalogs, DbSchemaElement[] schemas, DbModuleElement[] modules,
                  DbTableElement[] tables,
                  DbProcedureElement[] procedures) {
      this.catalogs = catalogs;
      this.schemas = schemas;
      this.modules = modules;
      this.tables = tables;
      this.procedures = procedures;
    }
  }

  /**
   * Builds containers from names in the flat lists; the linked maps keep first-seen order for the
   * arrays in checkInitialized.
   */
  private class InitProcessor implements Function<DatabaseElementInfo, DbElement> {
    DbCatalogElement defaultCatalog = null;
    final Map<String, DbSchemaElement> defaultSchema = ContainerUtil.newLinkedHashMap();
    final Map<String, DbModuleElement> modules = ContainerUtil.newLinkedHashMap();
    final Map<String, DbSchemaElement> schemas = ContainerUtil.newLinkedHashMap();
    final Map<String, DbCatalogElement> catalogs = ContainerUtil.newLinkedHashMap();

    @Override
    public DbGroupElement fun(DatabaseElementInfo o) {
      String catalogName = o.getCatalog();
      String schemaName = o.getSchema();
      // Only procedures carry a package name, which becomes a module.
      String moduleName = o instanceof DatabaseProcedureInfo ? ((DatabaseProcedureInfo)o).getPackage() : null;
      return process(catalogName, schemaName, moduleName, null);
    }

    DbGroupElement process(String catalogName, String schemaName, String moduleName, Object delegate) {
      DbCatalogElement catalog;
      // A null or empty catalog name maps to the single default catalog, which is created with an
      // empty name.
      if (StringUtil.isNotEmpty(catalogName)) {
        if (catalogs.containsKey(catalogName)) {
          catalog = catalogs.get(catalogName);
        }
        else {
          catalog = new DbCatalogElementImpl(DbDataSourceElementImpl.this, catalogName);
          catalogs.put(catalogName, catalog);
        }
        // Info objects are attached only when a delegate is passed, which happens on the schema
        // pass in checkInitialized.
        if (delegate instanceof DatabaseCatalogInfo) {
          ((DbCatalogElementImpl)catalog).addDelegate((DatabaseCatalogInfo)delegate);
        }
      }
      else {
        if (defaultCatalog == null) {
          defaultCatalog = new DbCatalogElementImpl(DbDataSourceElementImpl.this, "");
        }
        catalog = defaultCatalog;
      }
      DbSchemaElement schema;
      if (StringUtil.isNotEmpty(schemaName)) {
        // The key is qualified by catalog, e.g. "db1.public", so equal schema names under
        // different catalogs stay separate elements.
        String qName = catalog.getName() + "." + schemaName;
        if (schemas.containsKey(qName)) {
          schema = schemas.get(qName);
        }
        else {
          schema = new DbSchemaElementImpl(catalog, schemaName);
          schemas.put(qName, schema);
        }
      }
      else {
        // Elements with no schema name share one empty-named default schema per catalog, keyed by
        // the catalog's name.
        DbSchemaElement tmpSchema = defaultSchema.get(catalog.getName());
        if (tmpSchema == null) {
          schema = new DbSchemaElementImpl(catalog, "");
          defaultSchema.put(catalog.getName(), schema);
        }
        else {
          schema = tmpSchema;
        }
      }
      if (delegate instanceof DatabaseSchemaInfo) {
        ((DbSchemaElementImpl)schema).addDelegate((DatabaseSchemaInfo)delegate);
      }
      if (StringUtil.isNotEmpty(moduleName)) {
        // Module keys join catalog, schema and package names, so one package name under two
        // schemas gives two modules.
        String qName = catalog.getName() + "." + schema.getName() + "." + moduleName;
        DbModuleElement module;
        if (modules.containsKey(qName)) {
          module = modules.get(qName);
        }
        else {
          // Modules built from names alone have no info delegate.
          module = new DbModuleElementImpl(schema, moduleName, null);
          modules.put(qName, module);
        }
        return module;
      }
      return schema;
    }
  }

  /**
   * Keeps the elements whose getParent equals the given parent (null-safe via Comparing.equal) and
   * returns them as an array of the given class.
   */
  protected static <T extends PsiElement> T[] getAllElementsWithParent(Iterable<T> elements, final PsiElement parent, Class<T> clazz) {
    ArrayList<T> result = ContainerUtil.newArrayList();
    for (T element : elements) {
      if (Comparing.equal(element.getParent(), parent)) {
        result.add(element);
      }
    }
    return result.toArray((T[])Array.newInstance(clazz, result.size()));
  }

  @Override
  public @NotNull DataSourceInfo getDelegate() {
    return myDataSource;
  }

  @Override
  public void navigate(final boolean requestFocus) {
    super.navigate(requestFocus);
  }

  /**
   * Takes an encoded qualified name plus a type and answers from the snapshot's lookup map,
   * building the tree first if needed.
   */
  public @Nullable DbElement findElement(String encodedName, DbElementType type) {
    checkValid();
    checkInitialized();
    return getState().elementMap.get(Pair.create(type, encodedName));
  }
}
