/*
 * Joins catalog infos that share one name into a single element under a data source element. Infos
 * are added after construction through the package-level addDelegate, and the first one added
 * serves as the element's delegate. Schemas and routines are not stored: each call looks them up
 * again from the data source, after a validity check.
 */
package com.intellij.database.psi;

import com.intellij.database.model.info.DatabaseCatalogInfo;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A catalog of a data source: the schemas of the data source whose parent it is. Several catalog
 * infos of the same name make one element.
 */
public class DbCatalogElementImpl extends DbGroupElementImpl implements DbCatalogElement {
  private final DbDataSourceElement myParent;
  private final String myName;
  /**
   * Starts empty, so getDelegate returns null until addDelegate has been called at least once.
   */
  private final List<DatabaseCatalogInfo> myDelegates = ContainerUtil.newSmartList();

  public DbCatalogElementImpl(@NotNull DbDataSourceElement parent, @NotNull String name) {
    myParent = parent;
    myName = name;
  }

  void addDelegate(@NotNull DatabaseCatalogInfo delegate) {
    myDelegates.add(delegate);
  }

  @NotNull
  @Override
  public List<DatabaseCatalogInfo> getDelegates() {
    return myDelegates;
  }

  @Nullable
  @Override
  public Object getDelegate() {
    return ContainerUtil.getFirstItem(myDelegates);
  }

  @Override
  public String getName() {
    return myName;
  }

  @NotNull
  @Override
  public DbElementType getType() {
    return DbElementType.CATALOG;
  }

  @Override
  public DbDataSourceElement getDbParent() {
    return myParent;
  }

  @NotNull
  @Override
  public List<DbSchemaElement> getSchemas() {
    checkValid();
    // Throws PsiInvalidElementAccessException first if the parent chain is no longer valid; the
    // result is a fixed-size list view of the array, so callers cannot add to it.
    return Arrays.asList(DbDataSourceElementImpl.getAllElementsWithParent(getDataSource().getSchemas(), this, DbSchemaElement.class));
  }

  @Override
  public boolean processDbChildren(@NotNull Processor<? super DbElement> processor) {
    // Returns false as soon as the processor rejects a schema, and skips the rest.
    return ContainerUtil.process(getSchemas(), processor);
  }
}
