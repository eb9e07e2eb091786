package com.intellij.database.view;

import com.intellij.database.psi.DbCatalogElement;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbGroupElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbSchemaElement;
import com.intellij.database.psi.DbTableElement;
import com.intellij.database.psi.DbTableKey;
import com.intellij.ide.util.treeView.AbstractTreeStructure;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The tree of the database view: the project's data sources (the DbPsiFacade is the root), under each its schemas (the
 * catalogs are not shown: a schema's name is qualified by its catalog), under them tables and routines, under a table
 * its columns, keys, indexes and triggers. Flattened, a data source holds the tables and routines of all its schemas.
 */
public class DatabaseStructure extends AbstractTreeStructure {
  private final DbPsiFacade myFacade;
  private final DatabaseViewOptions myViewOptions;

  public DatabaseStructure(@NotNull DbPsiFacade facade, @NotNull DatabaseViewOptions viewOptions) {
    myFacade = facade;
    myViewOptions = viewOptions;
  }

  public DatabaseViewOptions getViewOptions() {
    return myViewOptions;
  }

  @NotNull
  @Override
  public Object getRootElement() {
    return myFacade;
  }

  @NotNull
  @Override
  public Object[] getChildElements(@NotNull Object element) {
    if (element == myFacade) return myFacade.getDataSources().toArray();
    final List<Object> result = new ArrayList<Object>();
    if (element instanceof DbElement) {
      processChildrenImpl((DbElement)element, myViewOptions.FLATTEN, new Processor<Object>() {
        @Override
        public boolean process(Object o) {
          if (myViewOptions.SHOW_TABLE_CONSTRAINTS || !(o instanceof DbTableKey)) result.add(o);
          return true;
        }
      });
    }
    return result.toArray();
  }

  @Nullable
  @Override
  public Object getParentElement(@NotNull Object element) {
    if (!(element instanceof DbElement)) return null;
    if (element instanceof DbDataSourceElement) return myFacade;
    DbElement parent = getParentImpl((DbElement)element);
    return myViewOptions.FLATTEN && parent instanceof DbSchemaElement ? parent.getDataSource() : parent;
  }

  @NotNull
  @Override
  public NodeDescriptor createDescriptor(@NotNull Object element, @Nullable NodeDescriptor parentDescriptor) {
    if (element == myFacade) return new DbRootNodeDescriptor(myFacade, myViewOptions);
    return new DbNodeDescriptor((DbElement)element, parentDescriptor);
  }

  @Override
  public void commit() {
  }

  @Override
  public boolean hasSomethingToCommit() {
    return false;
  }

  @Override
  public boolean isAlwaysLeaf(@NotNull Object element) {
    return element != myFacade && isAlwaysLeafImpl(element);
  }

  /** The element's node in the tree above it: a schema's is its data source. */
  @Nullable
  public static DbElement getParentImpl(@NotNull DbElement element) {
    DbElement parent = element.getDbParent();
    return parent instanceof DbCatalogElement ? parent.getDataSource() : parent;
  }

  /** Columns, keys, routines and triggers hold nothing. */
  public static boolean isAlwaysLeafImpl(Object element) {
    return !(element instanceof DbDataSourceElement || element instanceof DbGroupElement || element instanceof DbTableElement);
  }

  /** Hands the element's children in the tree to the processor (flattened: a data source's tables and routines). */
  public static boolean processChildrenImpl(@NotNull DbElement element, final boolean flatten, @NotNull final Processor<Object> processor) {
    if (!(element instanceof DbDataSourceElement)) return element.processDbChildren(processor);
    for (DbCatalogElement catalog : ((DbDataSourceElement)element).getCatalogs()) {
      for (DbSchemaElement schema : catalog.getSchemas()) {
        if (!(flatten ? schema.processDbChildren(processor) : processor.process(schema))) return false;
      }
    }
    return true;
  }
}
