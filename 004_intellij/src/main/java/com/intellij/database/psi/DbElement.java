package com.intellij.database.psi;

import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.util.Processor;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An object of a data source's database as an element: a catalog, schema, table, column, routine,
 * or the data source itself. Its info delegate is what the database model knows of it.
 */
public interface DbElement extends DbElementInfo, NavigatablePsiElement, PsiNamedElement {
  @NotNull
  DbDataSourceElement getDataSource();

  @Override
  @Nullable
  DbElement getDbParent();

  /** The model object the element wraps. */
  @Nullable
  Object getDelegate();

  /** The kind of the element as the user reads it. */
  String getTypeName();

  @Nullable
  Icon getIcon();

  DbPsiManager getDbManager();

  /** Where the element sorts among its siblings in views; lighter first. */
  int getWeight();

  /** Hands each child element to the processor until it returns false; true when it took all. */
  boolean processDbChildren(@NotNull Processor<? super DbElement> processor);
}
