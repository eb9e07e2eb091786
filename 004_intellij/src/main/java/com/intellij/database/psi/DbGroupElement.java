package com.intellij.database.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * An element that holds others: a catalog, a schema, a module.
 */
public interface DbGroupElement extends DbElement {
  /** The model objects the element stands for; several infos of the same name make one element. */
  @NotNull
  List<?> getDelegates();

  @NotNull
  List<DbProcedureElement> getProcedures();
}
