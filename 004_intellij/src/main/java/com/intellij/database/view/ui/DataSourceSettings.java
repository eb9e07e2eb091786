package com.intellij.database.view.ui;

import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbPsiFacade;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the data sources dialog edits: the project's data sources, those added in the dialog (not yet the project's)
 * and the drivers made for them, and the data source shown first.
 */
public class DataSourceSettings {
  private final DbPsiFacade myFacade;
  private final List<DbDataSourceElement> myNewDataSources = new ArrayList<DbDataSourceElement>();
  private final List<DatabaseDriver> myNewDrivers = new ArrayList<DatabaseDriver>();
  private DbDataSourceElement myCurrentDataSource;

  public DataSourceSettings(@NotNull DbPsiFacade facade, @Nullable DbDataSourceElement selection) {
    myFacade = facade;
    myCurrentDataSource = selection;
  }

  @NotNull
  public DbPsiFacade getFacade() {
    return myFacade;
  }

  /** The project's data sources, then those added in the dialog. */
  @NotNull
  public List<DbDataSourceElement> getDataSources() {
    List<DbDataSourceElement> result = new ArrayList<DbDataSourceElement>(myFacade.getDataSources());
    for (DbDataSourceElement element : myNewDataSources) {
      if (!result.contains(element)) result.add(element);
    }
    return result;
  }

  @NotNull
  public List<DbDataSourceElement> getNewDataSources() {
    return myNewDataSources;
  }

  public void addNewDataSource(@NotNull DbDataSourceElement element) {
    myNewDataSources.add(element);
  }

  public void removeNewDataSource(@NotNull DbDataSourceElement element) {
    myNewDataSources.remove(element);
  }

  @NotNull
  public List<DatabaseDriver> getNewDrivers() {
    return myNewDrivers;
  }

  public void addNewDriver(@NotNull DatabaseDriver driver) {
    myNewDrivers.add(driver);
  }

  @Nullable
  public DbDataSourceElement getCurrentDataSource() {
    return myCurrentDataSource;
  }

  public void setCurrentDataSource(@Nullable DbDataSourceElement element) {
    myCurrentDataSource = element;
  }
}
