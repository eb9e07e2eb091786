/*
 * Describes a data source made of a list of SQL file URLs plus an optional parent data source that
 * is found by its ID. Schemas, catalogs, tables and procedures are collected by first copying the
 * parent's entries and then scanning the catalogs or DDL statements of each SqlFileImpl among the
 * tracked files. URLs live in a plain string array and, while file pointers are active (from
 * initFilePointers until dropFilePointers or loadState), are mirrored in a
 * VirtualFilePointerContainer owned by a disposable registered under the project. Settings are
 * persisted through the State bean, and the modification count adds each file's own count to this
 * object's counter.
 */
package com.intellij.sql.database;

import com.intellij.database.dataSource.DataSourceTemplate;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.model.info.DatabaseCatalogInfo;
import com.intellij.database.model.info.DatabaseNamedElementInfo;
import com.intellij.database.model.info.DatabaseProcedureInfo;
import com.intellij.database.model.info.DatabaseSchemaInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.model.info.ModelInfo;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbElementType;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.CaseMode;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.pointers.VirtualFilePointerContainer;
import com.intellij.openapi.vfs.pointers.VirtualFilePointerManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.sql.psi.SqlAlterTableStatement;
import com.intellij.sql.psi.SqlCreateSchemaStatement;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import icons.DatabaseIcons;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The inherited counter is bumped only by setUrls and setFiles; getModificationCount below adds
 * the tracked files' counts on top of it.
 */
public class SqlDataSourceImpl extends SimpleModificationTracker implements SqlDataSource, PersistentStateComponent<SqlDataSourceImpl.State>,
                                                                            Iconable, ModificationTracker {
  private final Project myProject;
  private String myName;
  /**
   * Null until init or loadState assigns it; equals and hashCode depend on it.
   */
  private String myUniqueID;
  /**
   * Only the parent's ID is kept, and it is resolved through DbPsiFacade on every call, so a
   * parent that can no longer be found behaves like no parent.
   */
  private String myParentID;
  /**
   * Authoritative while myContainer is null; while pointers are active it is a snapshot that
   * dropFilePointers refreshes from the container.
   */
  private String[] myUrls = ArrayUtil.EMPTY_STRING_ARRAY;
  /**
   * Set and cleared together with myContainer; a non-null container means file pointers are live.
   */
  private Disposable myDisposable;
  private VirtualFilePointerContainer myContainer;
  /**
   * Defaults until getDatabaseDialect runs; that call overwrites both case modes, setting both to
   * MIXED when no dialect is found.
   */
  private CaseMode myPlainIdentifierCase = CaseMode.MIXED;
  private CaseMode myQuotedIdentifierCase = CaseMode.EXACT;

  public SqlDataSourceImpl(String name, Project project, DataSourceInfo parent) {
    myName = name;
    myProject = project;
    myParentID = parent == null ? null : parent.getUniqueId();
  }

  /**
   * Generates an ID only when none exists, so an ID restored by loadState is kept.
   */
  public void init() {
    if (myUniqueID == null) {
      myUniqueID = UUID.randomUUID().toString();
    }
  }

  @Nullable
  @Override
  public DataSourceTemplate getTemplate() {
    return SqlDbManager.DEFAULT_TEMPLATE;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public String getUniqueId() {
    return myUniqueID;
  }

  @Override
  public String getDatabaseProductName() {
    // Delegates to the parent and yields null when there is no parent or it cannot be resolved.
    DataSourceInfo parent = getParentDataSource();
    return parent != null ? parent.getDatabaseProductName() : null;
  }

  @Override
  public String getDatabaseProductVersion() {
    DataSourceInfo parent = getParentDataSource();
    return parent != null ? parent.getDatabaseProductVersion() : null;
  }

  @NotNull
  @Override
  public CaseMode getPlainIdentifierCase() {
    return myPlainIdentifierCase;
  }

  @NotNull
  @Override
  public CaseMode getQuotedIdentifierCase() {
    return myQuotedIdentifierCase;
  }

  public void setName(String name) {
    myName = name;
  }

  @NotNull
  @Override
  public List<String> getUrls() {
    // Prefers the live container's URLs; otherwise falls back to the stored array.
    return Arrays.asList(myContainer != null ? myContainer.getUrls() : myUrls);
  }

  @Override
  public List<VirtualFile> getFiles() {
    // Without a container this is empty even if URLs are stored.
    return Arrays.asList(myContainer != null ? myContainer.getFiles() : VirtualFile.EMPTY_ARRAY);
  }

  /**
   * The counter is bumped and the array replaced first; if pointers are live, the container is
   * then emptied and refilled so both stay in step.
   */
  public void setUrls(@NotNull List<String> urls) {
    incModificationCount();
    myUrls = ArrayUtil.toStringArray(urls);

    if (myContainer != null) {
      myContainer.clear();
      for (String url : urls) {
        myContainer.add(url);
      }
    }
  }


  public void setParent(DataSourceInfo parent) {
    myParentID = parent == null ? null : parent.getUniqueId();
  }

  @NotNull
  @Override
  public List<DatabaseSchemaInfo> getSchemas() {
    // Without a container the result is empty, and the parent's schemas are not included either.
    if (myContainer == null) return Collections.emptyList();

    ArrayList<DatabaseSchemaInfo> result = new ArrayList<DatabaseSchemaInfo>();
    DataSourceInfo parent = getParentDataSource();
    if (parent != null) {
      // Parent schemas come first, followed by the schemas of every catalog in each tracked file.
      result.addAll(parent.getSchemas());
    }

    PsiManager manager = PsiManager.getInstance(myProject);
    for (VirtualFile file : myContainer.getFiles()) {
      PsiFile psiFile = manager.findFile(file);
      // Files whose PSI is not an SqlFileImpl, or cannot be found, contribute nothing.
      if (psiFile instanceof SqlFileImpl) {
        for (SqlFileImpl.CatalogElement database : ((SqlFileImpl)psiFile).getCatalogs()) {
          result.addAll(database.getSchemas());
        }
      }
    }

    return result;
  }

  @NotNull
  @Override
  public ModelInfo getModel() {
    // Anonymous view that reads this object's current state on every call instead of taking a
    // snapshot.
    return new ModelInfo() {
      @NotNull
      @Override
      public List<? extends DatabaseCatalogInfo> getDatabases() {
        if (myContainer == null) return Collections.emptyList();

        ArrayList<DatabaseCatalogInfo> result = new ArrayList<DatabaseCatalogInfo>();
        DataSourceInfo parent = getParentDataSource();
        if (parent != null) {
          result.addAll(parent.getModel().getDatabases());
        }

        PsiManager manager = PsiManager.getInstance(myProject);
        for (VirtualFile file : myContainer.getFiles()) {
          PsiFile psiFile = manager.findFile(file);
          if (psiFile instanceof SqlFileImpl) {
            List<SqlFileImpl.CatalogElement> catalogs = ((SqlFileImpl)psiFile).getCatalogs();
            result.addAll(catalogs);
          }
        }

        return result;
      }

      @Nullable
      @Override
      public DatabaseCatalogInfo getCurrentDatabase() {
        // No catalog is marked as current for this kind of source.
        return null;
      }

      @Override
      public void traverse(@NotNull Processor<DatabaseNamedElementInfo> consumer) {
      }

      @NotNull
      @Override
      public List<? extends DatabaseSchemaInfo> getSchemas() {
        return SqlDataSourceImpl.this.getSchemas();
      }

      @NotNull
      public List<? extends DatabaseTableLongInfo> getTables() {
        return SqlDataSourceImpl.this.getTables();
      }

      @NotNull
      public List<? extends DatabaseProcedureInfo> getProcedures() {
        return SqlDataSourceImpl.this.getProcedures();
      }

      @Override
      public boolean traversable() {return false;}

      public void serialize(@NotNull HierarchicalStreamWriter serializer) {}

      @NotNull
      public String serializerName() {
        return "";
      }
    };
  }

  @NotNull
  @Override
  public List<DatabaseTableLongInfo> getTables() {
    if (myContainer == null) return Collections.emptyList();

    final ArrayList<DatabaseTableLongInfo> result = new ArrayList<DatabaseTableLongInfo>();

    DataSourceInfo parent = getParentDataSource();
    if (parent != null) {
      result.addAll(parent.getTables());
    }

    // Table-like statements are added directly, ALTER TABLE is skipped, and for CREATE SCHEMA its
    // child elements that are tables are collected; returning true keeps processing going.
    Processor<SqlStatement> processor = new Processor<SqlStatement>() {
      @Override
      public boolean process(SqlStatement ddl) {
        if (ddl instanceof DatabaseTableLongInfo) {
          result.add((DatabaseTableLongInfo)ddl);
        }
        else if (ddl instanceof SqlAlterTableStatement) {
          // Ignore it.
        }
        else if (ddl instanceof SqlCreateSchemaStatement) {
          // Only the children returned by childrenIterator are checked, so a table nested deeper
          // inside the schema statement is not picked up.
          for (Iterator<PsiElement> iterator = SqlImplUtil.childrenIterator(ddl); iterator.hasNext(); ) {
            PsiElement child = iterator.next();
            if (child instanceof DatabaseTableLongInfo) {
              result.add((DatabaseTableLongInfo)child);
            }
          }
        }
        return true;
      }
    };
    processMyFiles(processor);
    return result;
  }

  @NotNull
  @Override
  public List<DatabaseProcedureInfo> getProcedures() {
    if (myContainer == null) return Collections.emptyList();

    final ArrayList<DatabaseProcedureInfo> result = new ArrayList<DatabaseProcedureInfo>();
    DataSourceInfo parent = getParentDataSource();
    if (parent != null) {
      result.addAll(parent.getProcedures());
    }

    Processor<SqlStatement> processor = new Processor<SqlStatement>() {
      @Override
      public boolean process(SqlStatement ddl) {
        if (ddl instanceof DatabaseProcedureInfo) {
          result.add((DatabaseProcedureInfo)ddl);
        } else if (ddl instanceof SqlCreateStatement && (ddl instanceof SqlCreateSchemaStatement || ((SqlCreateStatement)ddl).getDefinitionType() == DbElementType.MODULE)) {
          for (Iterator<PsiElement> iterator = SqlImplUtil.childrenIterator(ddl); iterator.hasNext(); ) {
            PsiElement child = iterator.next();
            if (child instanceof DatabaseProcedureInfo) {
              result.add((DatabaseProcedureInfo)child);
            }
          }
        }
        return true;
      }
    };
    processMyFiles(processor);
    return result;
  }

  /**
   * Requires myContainer to be non-null; getTables and getProcedures check this before calling.
   * Passes every DDL statement of each SqlFileImpl to the processor; ContainerUtil.process stops a
   * file's list early if the processor returns false.
   */
  private void processMyFiles(@NotNull Processor<SqlStatement> processor) {
    PsiManager manager = PsiManager.getInstance(myProject);

    for (VirtualFile file : myContainer.getFiles()) {
      PsiFile psiFile = manager.findFile(file);
      if (psiFile instanceof SqlFileImpl) {
        ContainerUtil.process(((SqlFileImpl)psiFile).getDdl(), processor);
      }
    }
  }

  @Override
  @Nullable
  public DbDataSourceElement getParentDataSource() {
    return myParentID == null ? null : DbPsiFacade.getInstance(myProject).findDataSource(myParentID);
  }

  public String getParentID() {
    return myParentID;
  }

  /**
   * The copy gets the parent ID and a snapshot of the current URLs, but no unique ID, no file
   * pointers and default case modes, so init and initFilePointers are still needed on it.
   */
  public SqlDataSourceImpl copy() {
    SqlDataSourceImpl r = new SqlDataSourceImpl(myName, myProject, null);
    r.myParentID = myParentID;
    r.myUrls = ArrayUtil.toStringArray(getUrls());
    return r;
  }

  @Override
  public SqlDataSourceImpl.State getState() {
    SqlDataSourceImpl.State result = new State();
    result.id = myUniqueID;
    result.name = myName;
    result.parent = myParentID;
    // getUrls is used so that URLs held by a live container are what gets persisted.
    result.urls = ArrayUtil.toStringArray(getUrls());
    return result;
  }

  @Override
  public void loadState(SqlDataSourceImpl.State state) {
    myUniqueID = state.id;
    myName = state.name;
    // A missing URL list is normalised to an empty array so later code never iterates null.
    myUrls = state.urls != null ? state.urls : ArrayUtil.EMPTY_STRING_ARRAY;
    myParentID = state.parent;

    // Disposes and drops any existing pointer container; callers are expected to
    // call initFilePointers afterwards, which asserts myDisposable is null, so clearing it here
    // keeps that assertion true after a state reload.
    if (myDisposable != null) {
      Disposer.dispose(myDisposable);
    }
    myDisposable = null;
    myContainer = null;
  }

  /**
   * Copies the container's URLs back into myUrls before disposing, so they survive while pointers
   * are inactive; does nothing when pointers are not live.
   */
  void dropFilePointers() {
    if (myDisposable != null) {
      myUrls = myContainer.getUrls();

      Disposer.dispose(myDisposable);
      myDisposable = null;
      myContainer = null;
    }
  }

  void initFilePointers() {
    // Pointers must not already be active; dropFilePointers or loadState clears myDisposable
    // first.
    assert myDisposable == null;

    myDisposable = Disposer.newDisposable();
    // Registering under the project ties the container's lifetime to the project, so it is
    // released when the project is disposed.
    Disposer.register(myProject, myDisposable);

    // The container is filled from the stored URL array, which has to hold the current URLs at
    // this point.
    myContainer = VirtualFilePointerManager.getInstance().createContainer(myDisposable);
    for (String url : myUrls) {
      myContainer.add(url);
    }
  }

  /**
   * Records each file's URL and, when pointers are live, adds the file itself to the freshly
   * cleared container; the counter is bumped first.
   */
  public void setFiles(VirtualFile[] files) {
    incModificationCount();

    if (myContainer != null) {
      myContainer.clear();
    }

    myUrls = new String[files.length];
    for (int i = 0; i < files.length; i++) {
      myUrls[i] = files[i].getUrl();
      if (myContainer != null) {
        myContainer.add(files[i]);
      }
    }
  }

  @Nullable
  public DatabaseDialectEx getDatabaseDialect() {
    // Uses the dialect of the language of the first tracked file that is an SqlFile; if none is
    // found, falls back to the parent's dialect through DbImplUtil.
    DatabaseDialectEx result = null;
    PsiManager manager = PsiManager.getInstance(myProject);
    for (VirtualFile file : getFiles()) {
      PsiFile psiFile = manager.findFile(file);
      if (psiFile instanceof SqlFile) {
        result = (DatabaseDialectEx)((SqlFile)psiFile).getSqlLanguage().getDatabaseDialect();
        break;
      }
    }
    if (result == null) {
      DbDataSourceElement element = getParentDataSource();
      result = element == null ? null : DbImplUtil.getDatabaseDialect(element);
    }
    // Caches the dialect's case modes as a side effect, so getPlainIdentifierCase and
    // getQuotedIdentifierCase reflect the most recent call to this method.
    myPlainIdentifierCase = result != null ? result.getPlainIdentifierCase() : CaseMode.MIXED;
    myQuotedIdentifierCase = result != null ? result.getQuotedIdentifierCase() : CaseMode.MIXED;
    return result;
  }

  @Override
  public Icon getIcon(int flags) {
    return DatabaseIcons.DbVirtual;
  }

  @Override
  public long getModificationCount() {
    // Example: own counter 3 with two files whose counts are 5 and 7 gives 15, so editing any
    // tracked file changes the result.
    long own = super.getModificationCount();
    for (VirtualFile file : getFiles()) {
      own += file.getModificationCount();
    }
    return own;
  }

  /**
   * Compares parent ID and URL lists, including their order, and ignores name and unique ID.
   */
  public boolean equalConfiguration(@NotNull SqlDataSourceImpl o) {
    if (!StringUtil.equals(myParentID, o.myParentID)) return false;
    if (!getUrls().equals(o.getUrls())) return false;
    return true;
  }

  /**
   * Bean persisted by the component framework; urls may be null and is treated as empty on load.
   */
  public static class State {
    public String id;
    public String name;
    public String parent;
    public String[] urls;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    SqlDataSourceImpl that = (SqlDataSourceImpl)o;

    // Identity rests only on the unique ID, so two instances that both have a null ID compare
    // equal.
    if (myUniqueID != null ? !myUniqueID.equals(that.myUniqueID) : that.myUniqueID != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    return myUniqueID != null ? myUniqueID.hashCode() : 0;
  }
}
