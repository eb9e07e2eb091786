package com.intellij.database.dataSource;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbPsiManager;
import com.intellij.database.view.ui.DataSourceEditorController;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The settings page of one data source, kept by its manager. Edits go to a copy of the data source (the temp data
 * source) until they are applied; the page tells its listeners of each change and reports errors through the
 * controller of the editor that shows it.
 */
public abstract class AbstractDataSourceConfigurable<M extends DbPsiManager, D extends DataSourceInfo> implements Configurable {
  protected final M myManager;
  protected final D myDataSource;
  protected final Project myProject;
  protected DataSourceEditorController myController;
  private final List<Runnable> myStateListeners = ContainerUtil.createLockFreeCopyOnWriteList();

  protected AbstractDataSourceConfigurable(@NotNull M manager, @NotNull D dataSource, @NotNull Project project) {
    myManager = manager;
    myDataSource = dataSource;
    myProject = project;
  }

  @NotNull
  public D getDataSource() {
    return myDataSource;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  /** The copy of the data source that holds the page's values as they are now. */
  @NotNull
  public abstract D getTempDataSource();

  public void setController(@Nullable DataSourceEditorController controller) {
    myController = controller;
  }

  @Nullable
  public DataSourceEditorController getController() {
    return myController;
  }

  /** The listener is told of each change of the page's values. */
  public void addStateListener(@NotNull Runnable listener) {
    myStateListeners.add(listener);
  }

  protected void fireStateChanged() {
    for (Runnable listener : myStateListeners) listener.run();
  }

  /** Called when the user edits something on the page. */
  public void onUserActivity() {
  }

  /** Called before the page is shown. */
  public void beforeShowNotify() {
  }

  /** Where user names and passwords are kept. */
  @NotNull
  protected DatabaseCredentials getSecretService() {
    return myController != null ? myController.getSecretService() : DatabaseCredentials.getInstance();
  }

  /** Whether the data source is not yet one of the project's. */
  public boolean isNewDataSource() {
    if (myDataSource instanceof DataSource) return !DataSourceManager.getInstance(myProject).getDataSources().contains(myDataSource);
    // a data source of another manager (SQL files): one of the project's when an element of the project stands for it
    for (DbDataSourceElement element : DbPsiFacade.getInstance(myProject).getDataSources()) {
      if (element.getDelegate() == myDataSource) return false;
    }
    return true;
  }

  /** The name, or when another data source has it, the name followed by the first number no other one has. */
  @NotNull
  protected String createUniqueName(@NotNull String name) {
    Set<String> used = new HashSet<String>();
    for (DataSource dataSource : DataSourceManager.getInstance(myProject).getDataSources()) {
      if (dataSource != myDataSource && dataSource.getName() != null) used.add(StringUtil.toLowerCase(dataSource.getName()));
    }
    if (!used.contains(StringUtil.toLowerCase(name))) return name;
    int i = 1;
    while (used.contains(StringUtil.toLowerCase(name + i))) i++;
    return name + i;
  }
}
