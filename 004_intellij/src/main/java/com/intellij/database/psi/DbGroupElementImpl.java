package com.intellij.database.psi;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The base of elements that hold others. The routines of the group are those of the data source
 * whose parent it is.
 */
public abstract class DbGroupElementImpl extends DbElementImpl implements DbGroupElement {
  @NotNull
  @Override
  public List<DbProcedureElement> getProcedures() {
    checkValid();
    return Arrays.asList(DbDataSourceElementImpl.getAllElementsWithParent(getDataSource().getProcedures(), this, DbProcedureElement.class));
  }
}
