package com.intellij.database.psi;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.ModificationTrackerListener;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The data sources of a project as elements. Its modification count grows whenever the data
 * sources or their models change, so values computed from them can depend on it.
 */
public abstract class DbPsiFacade implements ModificationTracker {
  public static DbPsiFacade getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, DbPsiFacade.class);
  }

  @NotNull
  public abstract Project getProject();

  @NotNull
  public abstract List<DbDataSourceElement> getDataSources();

  @Nullable
  public abstract DbDataSourceElement findDataSource(@Nullable String dataSourceId);

  /** The managers that keep the project's data sources of each kind. */
  @NotNull
  public abstract List<DbPsiManager> getDbManagers();

  /** Forgets the elements made from the model of the element's data source (of every data source with null). */
  public abstract void clearCaches(@Nullable DbElement element);

  /** Tells the listener of each change of the data sources until the disposable is disposed. */
  public abstract void addModificationTrackerListener(@NotNull ModificationTrackerListener<DbPsiFacade> listener, @NotNull Disposable parentDisposable);
}
