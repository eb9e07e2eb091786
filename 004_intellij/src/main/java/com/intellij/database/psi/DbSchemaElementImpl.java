/*
 * Represents one schema inside a catalog, holding the schema name, the parent catalog and the
 * schema info objects added to it. Tables and modules are computed on first request by picking
 * from the data source's elements those whose parent is this schema. They are then cached, and
 * both getters check validity first. Children are visited in order: modules, then tables, then
 * procedures.
 */
package com.intellij.database.psi;

import com.intellij.database.model.info.DatabaseSchemaInfo;
import com.intellij.openapi.util.AtomicNotNullLazyValue;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbSchemaElementImpl extends DbGroupElementImpl implements DbSchemaElement {
  private final DbCatalogElement myParent;
  private final String mySchemaName;
  /**
   * Every schema info added to this element; the first one serves as the delegate.
   */
  private final List<DatabaseSchemaInfo> myDelegates = ContainerUtil.newSmartList();
  /**
   * Computed once by filtering all tables of the data source; later calls return the cached list
   * even if the source changes.
   */
  private final AtomicNotNullLazyValue<List<DbTableElement>> myTables;
  private final AtomicNotNullLazyValue<List<DbModuleElement>> myModules;

  protected DbSchemaElementImpl(final DbCatalogElement parent, final String schemaName) {
    myParent = parent;
    mySchemaName = schemaName;
    myTables = new AtomicNotNullLazyValue<List<DbTableElement>>() {
      @NotNull
      @Override
      protected List<DbTableElement> compute() {
        return Arrays.asList(DbDataSourceElementImpl.getAllElementsWithParent(getDataSource().getTables(), DbSchemaElementImpl.this, DbTableElement.class));
      }
    };
    myModules = new AtomicNotNullLazyValue<List<DbModuleElement>>() {
      @NotNull
      @Override
      protected List<DbModuleElement> compute() {
        return Arrays.asList(DbDataSourceElementImpl.getAllElementsWithParent(getDataSource().getModules(), DbSchemaElementImpl.this, DbModuleElement.class));
      }
    };
  }

  @Override
  @NotNull
  public List<DatabaseSchemaInfo> getDelegates() {
    return myDelegates;
  }

  /**
   * Appends without checking for duplicates; the order of additions decides which info getDelegate
   * returns.
   */
  void addDelegate(DatabaseSchemaInfo delegate) {
    myDelegates.add(delegate);
  }

  @Override
  public boolean processDbChildren(@NotNull Processor<? super DbElement> processor) {
    // Short-circuits: once the processor returns false, the remaining groups are not visited and
    // false is returned.
    return  ContainerUtil.process(getModules(), processor) &&
            ContainerUtil.process(getTables(), processor) &&
            ContainerUtil.process(getProcedures(), processor);
  }

  @Override
  public String getName() {
    return mySchemaName;
  }

  @Override
  public String getCatalog() {
    return myParent.getName();
  }

  @Override
  @Nullable
  public Object getDelegate() {
    // Null while no delegate has been added.
    return ContainerUtil.getFirstItem(myDelegates);
  }

  @NotNull
  @Override
  public DbElementType getType() {
    return DbElementType.SCHEMA;
  }

  @Override
  public DbCatalogElement getDbParent() {
    return myParent;
  }

  @Override
  public List<DbTableElement> getTables() {
    checkValid();
    return myTables.getValue();
  }

  public List<DbModuleElement> getModules() {
    checkValid();
    return myModules.getValue();
  }
}
