/*
 * Connects the data source manager's DataSource objects to the database PSI layer. A listener
 * registered in the constructor keeps the inherited element map in step with additions, removals
 * and changes, and clears the facade caches after each one. Adding and removing go through
 * processAddOrRemove, which wraps the change in an undoable write command. createDataSourceByFiles
 * turns database storage files into data sources through a detector registry and collects the
 * resulting elements through a callback.
 */
package com.intellij.database.psi;

import com.intellij.database.DatabaseMessages;
import com.intellij.database.autoconfig.DataSourceConfigUtil;
import com.intellij.database.autoconfig.DataSourceConfiguration;
import com.intellij.database.autoconfig.DataSourceDetector;
import com.intellij.database.autoconfig.DataSourceRegistry;
import com.intellij.database.autoconfig.JdbcDriversMappings;
import com.intellij.database.dataSource.DataSource;
import com.intellij.database.dataSource.DataSourceConfigurable;
import com.intellij.database.dataSource.DataSourceListener;
import com.intellij.database.dataSource.DataSourceManager;
import com.intellij.database.dataSource.DataSourceManagerEx;
import com.intellij.database.dataSource.DataSourceTemplate;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.model.info.DatabaseConnectionInfo;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.vfs.DbStorageFileType;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.command.undo.GlobalUndoableAction;
import com.intellij.openapi.command.undo.UndoManager;
import com.intellij.openapi.command.undo.UndoableAction;
import com.intellij.openapi.command.undo.UnexpectedUndoException;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import icons.DatabaseIcons;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DefaultDbPsiManager extends BasicDbPsiManager<DataSource> {
  /**
   * One shared template instance; getDataSourceTemplates returns it as the only entry.
   */
  private static final DataSourceTemplate DEFAULT_TEMPLATE = new LocalDataSourceTemplate();
  private final DataSourceManagerEx myDataSourceManager;

  public DefaultDbPsiManager(final DbPsiFacade dbFacade, DataSourceManager dataSourceManager) {
    super(dbFacade, dataSourceManager.getDataSources());
    // The constructor needs the extended manager interface, so a plain DataSourceManager makes
    // this cast throw ClassCastException.
    myDataSourceManager = (DataSourceManagerEx)dataSourceManager;
    myDataSourceManager.addDataSourceListener(new DataSourceListener() {
      @Override
      public void dataSourceAdded(@NotNull DataSource dataSource) {
        // Each new data source gets its own wrapper element from the facade. Then
        // clearCaches(null) drops every cache, because the set of sources has changed.
        getElementsMap().put(dataSource, ((DbPsiFacadeImpl)myDbFacade).createDataSourceWrapperElement(dataSource, DefaultDbPsiManager.this));
        myDbFacade.clearCaches(null);
      }

      @Override
      public void dataSourceRemoved(@NotNull DataSource dataSource) {
        getElementsMap().remove(dataSource);
        myDbFacade.clearCaches(null);
      }

      @Override
      public void dataSourceChanged(@Nullable DataSource dataSource) {
        // A null source means the change is not tied to one source, so the whole map is rebuilt
        // from the manager's current list.
        if (dataSource == null) {
          resetElementMap(myDataSourceManager.getDataSources());
          myDbFacade.clearCaches(null);
        } else {
          // Only the caches of the changed source's element are cleared. If the source has no
          // element in the map, get yields null, the same argument the other branches pass.
          myDbFacade.clearCaches(getElementsMap().get(dataSource));
        }
      }
    }, myDbFacade.getProject());
  }

  @Override
  public void removeDataSource(DbDataSourceElement element) {
    Object delegate = element.getDelegate();
    // Only elements that wrap a DataSource can be removed; any other delegate throws.
    if (!(delegate instanceof DataSource)) throw new UnsupportedOperationException();
    DataSource dataSource = (DataSource)delegate;
    // Passing false makes the undoable action remove on redo and add back on undo.
    processAddOrRemove(dataSource, false);
  }

  @Override
  public void setDataSourceName(@NotNull DbDataSourceElement element, String name) {
    Object delegate = element.getDelegate();
    if (!(delegate instanceof DataSource)) throw new UnsupportedOperationException();
    DataSource dataSource = (DataSource)delegate;
    // The name is set on the shared object first; then the manager, found through the element's
    // project, is told about the update.
    dataSource.setName(name);
    DataSourceManagerEx.getInstanceEx(element.getProject()).updateDataSource(dataSource);
  }

  @NotNull
  @Override
  public ModificationTracker getModificationTracker(@NotNull DbElement element) {
    // Every element reports the same tracker, the manager itself, so a modification count kept by
    // the manager covers all elements at once.
    return myDataSourceManager;
  }

  @Override
  @NotNull
  public Configurable createDataSourceEditor(DbDataSourceElement template) {
    // The delegate must be a LocalDataSource: another type fails the cast, and a null delegate
    // fails assertNotNull.
    LocalDataSource dataSource = ObjectUtils.assertNotNull((LocalDataSource)template.getDelegate());
    return new DataSourceConfigurable(this, dataSource, template.getProject());
  }

  @NotNull
  @Override
  public List<DataSourceTemplate> getDataSourceTemplates() {
    return Collections.<DataSourceTemplate>singletonList(DEFAULT_TEMPLATE);
  }

  @Override
  public boolean canCreateDataSourceByFiles(Collection<VirtualFile> files) {
    // Returns true at the first file whose type is a database storage type; an empty collection
    // gives false. This is the same test createDataSourceByFiles uses to choose files.
    for (VirtualFile file : files) {
      if (file.getFileType() instanceof DbStorageFileType) {
        return true;
      }
    }
    return false;
  }

  @NotNull
  @Override
  public Collection<DbDataSourceElement> createDataSourceByFiles(Collection<VirtualFile> files) {
    final List<DbDataSourceElement> result = ContainerUtil.newArrayList();
    DataSourceRegistry registry = new DataSourceRegistry(myDbFacade.getProject());
    DataSourceDetector.Callback callback = new DataSourceDetector.Callback() {
      @Override
      public void onCreated(@NotNull DataSourceInfo dataSource) {
        // The new source's element is looked up by unique id; a null lookup is skipped, so result
        // holds only elements that were found.
        ContainerUtil.addIfNotNull(result, myDbFacade.findDataSource(dataSource.getUniqueId()));
      }
    };
    for (VirtualFile file : files) {
      FileType type = file.getFileType();
      if (type instanceof DbStorageFileType) {
        String databaseName = ((DbStorageFileType)type).getDatabaseName();
        JdbcDriversMappings.JdbcMapping mapping = JdbcDriversMappings.findMappingByDatabaseName(databaseName);
        // Files whose database name has no JDBC mapping are skipped without error.
        if (mapping != null) {
          // The base name is the file name without its extension, so "shop.db" gives "shop".
          String defaultName = DbImplUtil.createNewDataSourceName(myDbFacade.getProject(), file.getNameWithoutExtension());
          mapping.createDataSource(null, databaseName, defaultName, new FileBasedConfiguration(file), registry.getBuilder().onCreate(callback));
        }
      }
    }
    // The registry is configured only after every file has been passed to it. The list is returned
    // after this step, and it is empty when no file matched.
    DataSourceConfigUtil.configureDetectedDataSources(myDbFacade.getProject(), registry, true);
    return result;
  }

  public void fireDataSourceUpdated(@NotNull DbDataSourceElement element) {
    // Casts the delegate, so the element must wrap a DataSource.
    fireDataSourceUpdated((DataSource)element.getDelegate());
  }

  public void fireDataSourceUpdated(@NotNull DataSource dataSource) {
    myDataSourceManager.updateDataSource(dataSource);
  }

  /**
   * The flag picks the direction: true adds the source and false removes it. redo performs that
   * change, and undo reverses it.
   */
  public void processAddOrRemove(@NotNull final DataSource dataSource, final boolean added) {
    final Project project = myDbFacade.getProject();

    final UndoableAction action = new GlobalUndoableAction() {
      @Override
      public void undo() throws UnexpectedUndoException {
        if (added) {
          myDataSourceManager.removeDataSource(dataSource);
        } else {
          myDataSourceManager.addDataSource(dataSource);
        }
      }

      @Override
      public void redo() throws UnexpectedUndoException {
        if (added) {
          myDataSourceManager.addDataSource(dataSource);
        } else {
          myDataSourceManager.removeDataSource(dataSource);
        }
      }
    };

    new WriteCommandAction(project, added ? DatabaseMessages.message("command.name.add.data.source") : DatabaseMessages.message("command.name.remove.data.source")) {
      @Override
      protected void run(@NotNull Result result) throws Throwable {
        // The change is made through redo, so the first run and a later redo share one code path;
        // the action is then reported to the undo manager, so undo can reverse it.
        action.redo();
        UndoManager.getInstance(project).undoableActionPerformed(action);
      }

      @Override
      protected UndoConfirmationPolicy getUndoConfirmationPolicy() {
        // The undo manager is told to ask for confirmation before undoing this command.
        return UndoConfirmationPolicy.REQUEST_CONFIRMATION;
      }
    }.execute();
  }

  @Override
  public DatabaseDialectEx getDatabaseDialect(@NotNull DbDataSourceElement element) {
    Object delegate = element.getDelegate();
    // Delegates that are not connection info get no dialect, so the result is null.
    return delegate instanceof DatabaseConnectionInfo? DbImplUtil.guessDatabaseDialect((DatabaseConnectionInfo)delegate) : null;
  }

  /** The settings of a data source of a database file: the file's path. */
  public static class FileBasedConfiguration implements DataSourceConfiguration {
    private final VirtualFile myFile;

    public FileBasedConfiguration(VirtualFile file) {
      myFile = file;
    }

    @Nullable
    @Override
    public String getDatabase() {
      // The database setting is the file's absolute local path.
      return VfsUtil.virtualToIoFile(myFile).getAbsolutePath();
    }

    @Nullable
    @Override
    public String getHost() {
      // A file-based database has no host, port, credentials, options or application root, so
      // these getters return null.
      return null;
    }

    @Nullable
    @Override
    public String getPort() {
      return null;
    }

    @Nullable
    @Override
    public String getUserName() {
      return null;
    }

    @Nullable
    @Override
    public String getPassword() {
      return null;
    }

    @Nullable
    @Override
    public String getOption(String name) {
      return null;
    }

    @Nullable
    @Override
    public VirtualFile getApplicationRoot() {
      return null;
    }
  }

  /**
   * The root template shown for creating data sources: its children are the driver manager's root
   * drivers, and it cannot create a data source itself.
   */
  private static class LocalDataSourceTemplate implements DataSourceTemplate {
    @NotNull
    @Override
    public String getName() {
      return "Data Source";
    }

    @NotNull
    @Override
    public String getFullName() {
      return getName();
    }

    @NotNull
    @Override
    public List<DataSourceTemplate> getSubConfigurations() {
      // A new list is built from the root drivers on each call.
      return ContainerUtil.newArrayList(DatabaseDriverManager.getInstance().getRootDrivers());
    }

    @NotNull
    @Override
    public DataSourceInfo createDataSource(@NotNull Project project, @Nullable DataSourceInfo copyFrom, @Nullable String newName) {
      // Creation must go through a sub-configuration; calling this on the root template always
      // throws.
      throw new UnsupportedOperationException("Abstract DataSource creation not supported");
    }

    @Override
    public Icon getIcon(@Iconable.IconFlags int flags) {
      return DatabaseIcons.DB;
    }
  }
}
