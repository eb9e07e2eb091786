package com.intellij.database.dataSource;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.project.Project;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The settings of the data sources that stay on this machine (DataSource.SaveMode.LOCAL_CONFIG): in the project's
 * workspace file, or for the IDE's data sources in the application's settings.
 */
@State(name = "dataSourceStorageLocal", storages = @Storage(file = StoragePathMacros.WORKSPACE_FILE))
public class DataSourceStorageLocal implements PersistentStateComponent<Element> {
  private Element myState;

  /** The local storage of the project, or of the application when the project is null. */
  @NotNull
  public static DataSourceStorageLocal getInstance(@Nullable Project project) {
    return project == null ? ServiceManager.getService(App.class) : ServiceManager.getService(project, DataSourceStorageLocal.class);
  }

  @Nullable
  @Override
  public Element getState() {
    return myState;
  }

  @Override
  public void loadState(@NotNull Element state) {
    myState = state;
  }

  @State(name = "dataSourceStorageLocal", storages = @Storage(file = "$APP_CONFIG$/dataSources.local.xml"))
  public static class App extends DataSourceStorageLocal {
  }
}
