package com.intellij.database.util;

import com.intellij.database.dataSource.LocalDataSource;

import org.jetbrains.annotations.NotNull;

/**
 * What a refresh of a data source loads: the data source, and whether all of it is loaded.
 */
public class LoaderContext {
  private final LocalDataSource myDataSource;
  private final boolean myAll;

  public LoaderContext(@NotNull LocalDataSource dataSource) {
    this(dataSource, false);
  }

  private LoaderContext(@NotNull LocalDataSource dataSource, boolean all) {
    myDataSource = dataSource;
    myAll = all;
  }

  /** Loads every schema and object of the data source. */
  @NotNull
  public static LoaderContext loadAll(@NotNull LocalDataSource dataSource) {
    return new LoaderContext(dataSource, true);
  }

  @NotNull
  public LocalDataSource getDataSource() {
    return myDataSource;
  }

  public boolean isLoadAll() {
    return myAll;
  }
}
