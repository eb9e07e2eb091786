package com.intellij.database.autoconfig;

import com.intellij.database.dataSource.DataSource;
import com.intellij.database.dataSource.DataSourceManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The data sources detectors found for a project, each with the callbacks to tell once it is added.
 */
public class DataSourceRegistry {
  private final Project myProject;
  private final List<LocalDataSource> myDataSources = new ArrayList<LocalDataSource>();
  private final Map<LocalDataSource, List<DataSourceDetector.Callback>> myCallbacks = ContainerUtil.newLinkedHashMap();

  public DataSourceRegistry(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public Builder getBuilder() {
    return new Builder(null);
  }

  @NotNull
  public Collection<LocalDataSource> getDataSources() {
    return myDataSources;
  }

  public boolean isEmpty() {
    return myDataSources.isEmpty();
  }

  /** Drops the data sources whose URL a data source of the project has already. */
  public void retainNewOnly() {
    for (Iterator<LocalDataSource> it = myDataSources.iterator(); it.hasNext(); ) {
      LocalDataSource found = it.next();
      for (DataSource existing : DataSourceManager.getInstance(myProject).getDataSources()) {
        if (existing instanceof LocalDataSource && Comparing.equal(((LocalDataSource)existing).getUrl(), found.getUrl())) {
          it.remove();
          myCallbacks.remove(found);
          break;
        }
      }
    }
  }

  @NotNull
  List<DataSourceDetector.Callback> getCallbacks(@NotNull LocalDataSource dataSource) {
    List<DataSourceDetector.Callback> callbacks = myCallbacks.get(dataSource);
    return callbacks == null ? ContainerUtil.<DataSourceDetector.Callback>emptyList() : callbacks;
  }

  /** Adds the data sources a detector makes, with the callback it asks for. */
  public class Builder {
    private final DataSourceDetector.Callback myCallback;

    private Builder(@Nullable DataSourceDetector.Callback callback) {
      myCallback = callback;
    }

    /** A builder whose data sources tell the callback once they are added. */
    @NotNull
    public Builder onCreate(@NotNull DataSourceDetector.Callback callback) {
      return new Builder(callback);
    }

    public void commit(@NotNull LocalDataSource dataSource) {
      myDataSources.add(dataSource);
      List<DataSourceDetector.Callback> callbacks = ContainerUtil.newArrayList();
      if (myCallback != null) callbacks.add(myCallback);
      myCallbacks.put(dataSource, callbacks);
    }
  }
}
