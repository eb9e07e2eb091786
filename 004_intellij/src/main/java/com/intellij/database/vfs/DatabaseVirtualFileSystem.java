/*
 * Provides the "dbDummy" file system, which turns paths into DatabaseElementVirtualFileImpl
 * objects and keeps their writability in step with data sources. getPath builds "db" + type + ":/"
 * + project id + "/" + data source id + "/" + name, and findFileByPathInner parses that form back,
 * checking that the project and data source exist before creating a file. When a project opens, it
 * installs the editor listener and registers a data-source listener. That listener's change
 * callback copies each local data source's read-only flag onto the cached files that refer to it.
 */
package com.intellij.database.vfs;

import com.intellij.database.dataSource.DataSource;
import com.intellij.database.dataSource.DataSourceListener;
import com.intellij.database.dataSource.DataSourceManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbElementType;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.ex.dummy.DummyCachingFileSystem;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * VFS for virtual database files
 */
public class DatabaseVirtualFileSystem extends DummyCachingFileSystem<VirtualFile> {
  @NonNls private static final String PROTOCOL = "dbDummy";
  @NonNls private static final String PATH_PREFIX = "db";
  @NonNls private static final String PROTOCOL_SEPARATOR = ":/";

  public static DatabaseVirtualFileSystem getDatabaseFileSystem() {
    return (DatabaseVirtualFileSystem)VirtualFileManager.getInstance().getFileSystem(PROTOCOL);
  }

  /**
   * Throws AssertionError instead of returning null when the id maps to no open project.
   */
  @NotNull
  static Project getProjectSafe(String projectId) {
    DatabaseVirtualFileSystem fs = DatabaseVirtualFileSystem.getDatabaseFileSystem();
    Project project = fs.getProject(projectId);
    if (project == null) throw new AssertionError("project not found");
    return project;
  }

  public DatabaseVirtualFileSystem() {
    super(PROTOCOL);
  }

  @Override
  public void onProjectOpened(final Project project) {
    super.onProjectOpened(project);
    // Deferred until the project is initialized, while the data-source listener below is
    // registered at once. Only changes to LocalDataSource instances are acted on; additions and
    // removals are ignored.
    StartupManager.getInstance(project).runWhenProjectIsInitialized(new Runnable() {
      @Override
      public void run() {
        DatabaseEditorHelper.installEditorFactoryListener(project);
      }
    });
    DataSourceManager.getInstance(project).addDataSourceListener(new DataSourceListener() {
      @Override
      public void dataSourceAdded(@NotNull DataSource dataSource) {
      }

      @Override
      public void dataSourceRemoved(@NotNull DataSource dataSource) {
      }

      @Override
      public void dataSourceChanged(@Nullable DataSource dataSource) {
        if (dataSource instanceof LocalDataSource) {
          dataSourceUpdated((LocalDataSource)dataSource);
        }
      }
    });
  }

  @Override
  protected String getPresentableUrl(@NotNull VirtualFile file) {
    if (file instanceof DatabaseElementVirtualFileImpl) {
      DbDataSourceElement ds = ((DatabaseElementVirtualFileImpl)file).findDataSource();
      return file.getName() + (ds == null ? "" : " [" + ds.getName() + "]");
    }
    return super.getPresentableUrl(file);
  }

  @Override
  protected VirtualFile findFileByPathInner(@NotNull final String path) {
    if (!path.startsWith(PATH_PREFIX)) return null;
    int pind = path.indexOf(PROTOCOL_SEPARATOR);
    if (pind == -1) return null;
    String type = path.substring(PATH_PREFIX.length(), pind);

    // "Element" is accepted as an alias for the table type name.
    if ("Element".equals(type)) type = DbElementType.TABLE.getName();

    int dsIdStart = pind + PROTOCOL_SEPARATOR.length();
    int dsIdEnd = path.indexOf('/', dsIdStart);
    if (dsIdEnd == -1) return null;
    String dsId = path.substring(dsIdStart, dsIdEnd);
    int dbIdStart = dsIdEnd + 1;
    int dbIdEnd = path.indexOf('/', dbIdStart);
    if (dbIdEnd == -1) return null;
    int nameStart = path.lastIndexOf('/');
    if (nameStart == -1 || nameStart <= dsIdEnd) return null;
    final String name = unescapeSlash(path.substring(nameStart + 1));
    String dbId = path.substring(dbIdStart, nameStart);
    Project project = getProject(dsId);
    if (project == null) return null;
    DbDataSourceElement ds = DbPsiFacade.getInstance(project).findDataSource(dbId);
    if (ds == null) return null;
    if ("-console".equals(type)) return null;
    // Each call creates a new object. Writability starts from the data source's read-only flag
    // when its delegate is a DataSource and stays true otherwise; it is set without firing an
    // event.
    VirtualFile result = new DatabaseElementVirtualFileImpl(dsId, dbId, name, type);
    if (ds.getDelegate() instanceof DataSource) {
      ((DatabaseElementVirtualFileImpl)result).setWritableInner(!((DataSource)ds.getDelegate()).isReadOnly());
    }
    return result;
  }

  @NotNull
  public static String getPath(Project project, String ds, String name, String type) {
    // The project's location hash serves as the project id in the path.
    return getPath(project.getLocationHash(), ds, name, type);
  }

  @NotNull
  public static String getPath(String dsId, String ds, String name, String type) {
    return PATH_PREFIX + type + PROTOCOL_SEPARATOR + dsId + "/" + ds + "/" + escapeSlash(name);
  }

  public boolean isReadOnly() {
    return false;
  }

  @Override
  public void renameFile(Object requestor, @NotNull VirtualFile vFile, @NotNull String newName) throws IOException {
    throw new UnsupportedOperationException("renameFile not supported");
  }

  /**
   * Visits only the cached files of the changed data source and calls setWritable where the flag
   * differs. setWritable queries the data source again, so a file stays read-only if the data
   * source isn't found or isn't writable; when the flag does change, it fires the property event.
   */
  private void dataSourceUpdated(LocalDataSource ds) {
    boolean writable = !ds.isReadOnly();
    String dsId = ds.getUniqueId();
    for (VirtualFile vf : getCachedFiles()) {
      if (!(vf instanceof DatabaseElementVirtualFileImpl) ||
          !Comparing.equal(dsId, ((DatabaseElementVirtualFileImpl)vf).getDataSourceId())) {
        continue;
      }
      if (vf.isWritable() != writable) {
        ((DatabaseElementVirtualFileImpl)vf).setWritable(writable);
      }
    }
  }
}
