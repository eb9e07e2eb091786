package com.intellij.database.psi;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The project's data sources as elements, gathered from the project's data source managers (the project components
 * that are DbPsiManagers). Each manager keeps the elements of its kind of data sources and clears the caches here
 * when they change.
 */
public class DbPsiFacadeImpl extends DbPsiFacade {
  private final Project myProject;
  private final List<ModificationTrackerListener<DbPsiFacade>> myListeners = ContainerUtil.createLockFreeCopyOnWriteList();
  private volatile long myModificationCount;
  private volatile List<DbPsiManager> myManagers;

  public DbPsiFacadeImpl(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  @Override
  public Project getProject() {
    return myProject;
  }

  /** The managers, asked for once: each one takes this facade when it is made. */
  @NotNull
  @Override
  public List<DbPsiManager> getDbManagers() {
    List<DbPsiManager> managers = myManagers;
    if (managers == null) {
      managers = new ArrayList<DbPsiManager>(myProject.getComponents(DbPsiManager.class));
      myManagers = managers;
    }
    return managers;
  }

  @NotNull
  @Override
  public List<DbDataSourceElement> getDataSources() {
    List<DbDataSourceElement> result = new ArrayList<DbDataSourceElement>();
    for (DbPsiManager manager : getDbManagers()) {
      if (manager instanceof BasicDbPsiManager) result.addAll(((BasicDbPsiManager<?>)manager).getDataSources());
    }
    return result;
  }

  @Nullable
  @Override
  public DbDataSourceElement findDataSource(@Nullable String dataSourceId) {
    if (dataSourceId == null) return null;
    for (DbDataSourceElement element : getDataSources()) {
      if (dataSourceId.equals(element.getUniqueId())) return element;
    }
    return null;
  }

  /** A new element over the data source, kept by the manager. */
  @NotNull
  public DbDataSourceElement createDataSourceWrapperElement(@NotNull Object dataSource, @NotNull DbPsiManager manager) {
    //noinspection unchecked
    return ((BasicDbPsiManager<Object>)manager).createDataSourceElement(dataSource);
  }

  /**
   * Forgets what the element's data source made from its model, or with no element what every data source made, and
   * tells the listeners.
   */
  @Override
  public void clearCaches(@Nullable DbElement element) {
    if (element != null) {
      element.getDataSource().clearCaches();
    }
    else {
      for (DbDataSourceElement dataSource : getDataSources()) dataSource.clearCaches();
    }
    myModificationCount++;
    for (ModificationTrackerListener<DbPsiFacade> listener : myListeners) {
      listener.modificationCountChanged(this);
    }
  }

  @Override
  public long getModificationCount() {
    return myModificationCount;
  }

  @Override
  public void addModificationTrackerListener(@NotNull final ModificationTrackerListener<DbPsiFacade> listener, @NotNull Disposable parentDisposable) {
    myListeners.add(listener);
    Disposer.register(parentDisposable, new Disposable() {
      @Override
      public void dispose() {
        myListeners.remove(listener);
      }
    });
  }
}
