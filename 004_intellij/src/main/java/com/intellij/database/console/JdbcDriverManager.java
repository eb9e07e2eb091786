package com.intellij.database.console;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.ModificationTrackerListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps track of the run configurations whose drivers serve the data sources of a project: a driver counts as
 * started once a connection was opened through it, and as stopped once released. Listeners hear of each change.
 */
public class JdbcDriverManager implements ModificationTracker {
  private final Project myProject;
  private final Map<String, Set<ConsoleRunConfiguration>> myActive = new ConcurrentHashMap<>();
  private final Map<String, ConsoleRunConfiguration> myDefaults = new ConcurrentHashMap<>();
  private final List<ModificationTrackerListener<JdbcDriverManager>> myListeners = new CopyOnWriteArrayList<>();
  private volatile long myModificationCount;

  public JdbcDriverManager(Project project) {
    myProject = project;
  }

  public static JdbcDriverManager getDriverManager(@NotNull Project project) {
    return ServiceManager.getService(project, JdbcDriverManager.class);
  }

  /** The configuration connections of the data source use when none is given; one per data source. */
  @NotNull
  public ConsoleRunConfiguration getDefaultRunConfiguration(@NotNull LocalDataSource dataSource) {
    return myDefaults.computeIfAbsent(dataSource.getUniqueId(), id -> ConsoleRunConfiguration.newConfiguration(myProject));
  }

  @NotNull
  public Collection<ConsoleRunConfiguration> getActiveConfigurations(@NotNull LocalDataSource dataSource) {
    Set<ConsoleRunConfiguration> set = myActive.get(dataSource.getUniqueId());
    return set == null ? Collections.emptyList() : new ArrayList<>(set);
  }

  /** Records that a connection of the data source was opened through the configuration. */
  public void driverStarted(@NotNull LocalDataSource dataSource, @Nullable ConsoleRunConfiguration configuration) {
    ConsoleRunConfiguration c = configuration != null ? configuration : getDefaultRunConfiguration(dataSource);
    if (myActive.computeIfAbsent(dataSource.getUniqueId(), id -> java.util.Collections.synchronizedSet(new LinkedHashSet<>())).add(c)) {
      changed();
    }
  }

  /** Stops the configuration's driver for the data source; all of them when no configuration is given. */
  public void releaseDriver(@NotNull LocalDataSource dataSource, @Nullable ConsoleRunConfiguration configuration) {
    Set<ConsoleRunConfiguration> set = myActive.get(dataSource.getUniqueId());
    if (set == null) return;
    boolean removed;
    if (configuration == null) {
      removed = !set.isEmpty();
      set.clear();
    }
    else {
      removed = set.remove(configuration);
    }
    if (removed) changed();
  }

  public void addModificationTrackerListener(@NotNull final ModificationTrackerListener<JdbcDriverManager> listener, @NotNull Disposable parent) {
    myListeners.add(listener);
    Disposer.register(parent, new Disposable() {
      @Override
      public void dispose() {
        myListeners.remove(listener);
      }
    });
  }

  private void changed() {
    myModificationCount++;
    for (ModificationTrackerListener<JdbcDriverManager> listener : myListeners) {
      listener.modificationCountChanged(this);
    }
  }

  @Override
  public long getModificationCount() {
    return myModificationCount;
  }
}
