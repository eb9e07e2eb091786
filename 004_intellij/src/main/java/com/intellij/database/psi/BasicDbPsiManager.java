package com.intellij.database.psi;

import com.intellij.database.model.info.DataSourceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * A manager that keeps one element for each of its data sources, in the order of its data sources.
 */
public abstract class BasicDbPsiManager<T> implements DbPsiManagerSpi {
  protected final DbPsiFacade myDbFacade;
  private final Map<T, DbDataSourceElement> myElements = Collections.synchronizedMap(new LinkedHashMap<T, DbDataSourceElement>());

  protected BasicDbPsiManager(@NotNull DbPsiFacade dbFacade, @NotNull List<? extends T> dataSources) {
    myDbFacade = dbFacade;
    resetElementMap(dataSources);
  }

  /** The element of each data source, by data source. */
  @NotNull
  protected Map<T, DbDataSourceElement> getElementsMap() {
    return myElements;
  }

  /** Makes the map hold the given data sources: elements of those kept stay, the others are made or dropped. */
  protected void resetElementMap(@NotNull List<? extends T> dataSources) {
    synchronized (myElements) {
      Map<T, DbDataSourceElement> old = new LinkedHashMap<T, DbDataSourceElement>(myElements);
      myElements.clear();
      for (T dataSource : dataSources) {
        DbDataSourceElement element = old.get(dataSource);
        myElements.put(dataSource, element != null ? element : createDataSourceElement(dataSource));
      }
    }
  }

  @NotNull
  public List<DbDataSourceElement> getDataSources() {
    synchronized (myElements) {
      return new ArrayList<DbDataSourceElement>(myElements.values());
    }
  }

  /** A new element over the data source, managed by this manager. */
  @NotNull
  protected DbDataSourceElement createDataSourceElement(@NotNull T dataSource) {
    return new DbDataSourceElementImpl(myDbFacade.getProject(), (DataSourceInfo)dataSource, this);
  }

  @Override
  public boolean isDataSourceElementValid(@NotNull DbDataSourceElement element) {
    return myElements.get(element.getDelegate()) == element;
  }
}
