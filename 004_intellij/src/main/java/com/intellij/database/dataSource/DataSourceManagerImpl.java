/*
 * Manages a project's data sources by passing lookup, add, remove, update, listeners and
 * modification count to one DataSourceStorage it owns. The storage is disposed with the project.
 * Its contents are saved and restored as an XML element through the persistent-state methods. The
 * class also imports data sources read from a server, with a modal progress task, and opens the
 * data-source dialogs.
 */
package com.intellij.database.dataSource;

import com.intellij.database.DatabaseMessages;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.view.ui.DataSourceManagerDialog;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StorageScheme;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Saved in the project file, or in dataSources.xml under the config directory for directory-based
 * projects.
 */
@State(name = "DataSourceManagerImpl", storages = {@Storage(file = "$PROJECT_FILE$"),
  @Storage(scheme = StorageScheme.DIRECTORY_BASED, file = "$PROJECT_CONFIG_DIR$/dataSources.xml")})
public class DataSourceManagerImpl extends DataSourceManagerEx implements PersistentStateComponent<Element> {
  private final Project myProject;
  private final DataSourceStorage myStorage;

  public DataSourceManagerImpl(Project project) {
    myProject = project;
    // Wraps whatever DataSourceStorage.getStorage() returns in a new storage object for this
    // project.
    myStorage = new DataSourceStorage(DataSourceStorage.getStorage());
    Disposer.register(project, myStorage);
  }

  @Override
  public List<DataSource> getDataSources() {
    return myStorage.getDataSources();
  }

  @Override
  public void addDataSource(DataSource dataSource) {
    myStorage.addDataSource(dataSource);
    // Credentials are stored after the data source is added, using this manager's project.
    DatabaseCredentials.getInstance().persistCredentials(myProject, dataSource);
  }

  @Override
  @Nullable
  public DataSource getDataSourceByName(String name) {
    return myStorage.getDataSourceByName(name);
  }

  // The argument is matched against data-source ids, not names.
  @Nullable
  public DataSource getDataSourceByID(String name) {
    return myStorage.getDataSourceById(name);
  }

  @Override
  public void removeDataSource(DataSource dataSource) {
    myStorage.removeDataSource(dataSource);
  }

  @Override
  public void addDataSourceListener(DataSourceListener listener) {
    myStorage.addDataSourceListener(listener);
  }

  @Override
  public void addDataSourceListener(DataSourceListener listener, Disposable disposable) {
    myStorage.addDataSourceListener(listener, disposable);
  }

  public void removeDataSourceListener(DataSourceListener listener) {
    myStorage.removeDataSourceListener(listener);
  }

  @Override
  public void updateDataSource(DataSource dataSource) {
    myStorage.updateDataSource(dataSource);
  }

  public void importDataSources(final DataSourceProvider dataSourceProvider, final ServerInstance serverInstance) {
    // A hash set, so a data source returned more than once by the server is kept only once.
    final Collection<LocalDataSource> dataSources = new THashSet<LocalDataSource>();

    // The true makes the task cancellable. The modal task runs to completion before queue returns,
    // so the set is filled before the check below.
    new Task.Modal(myProject, DatabaseMessages.message("message.text.refreshing.data.source"), true) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        // Only LocalDataSource results are kept; other kinds the provider returns are dropped.
        dataSources.addAll(ContainerUtil.findAll(dataSourceProvider.loadDataSourcesFromServer(serverInstance), LocalDataSource.class));
      }
    }.queue();

    // Nothing found, including after a cancel, shows a warning and skips the import dialog.
    if (dataSources.isEmpty()) {
      Messages.showMessageDialog(
        myProject,
        DatabaseMessages.message("message.no.datasources.to.import.found"),
        DatabaseMessages.message("dialog.title.import.datasources"),
        Messages.getWarningIcon()
      );
      return;
    }

    DataSourceManagerDialog.showLocalDataSourcesDialog(DbPsiFacade.getInstance(myProject), dataSources);
  }

  public void manageDatasources() {
    DataSourceManagerDialog.showDialog(myProject, null);
  }

  @Override
  public long getModificationCount() {
    return myStorage.getModificationCount();
  }

  public DataSourceStorage getStorage() {
    return myStorage;
  }

  @Override
  public Element getState() {
    // The root element name matches the @State name, and the storage writes its data sources into
    // it.
    Element element = new Element("DataSourceManagerImpl");
    myStorage.writeState(myProject, element);
    return element;
  }

  @Override
  public void loadState(Element element) {
    // Rebuilds the storage's contents from the saved element for this project.
    myStorage.readState(myProject, element);
  }
}
