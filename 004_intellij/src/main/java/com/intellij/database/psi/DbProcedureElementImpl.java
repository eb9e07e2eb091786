/*
 * Wraps a routine info under the element that holds it, a schema or a module, and answers naming,
 * typing and signature queries from the info. The parent only fixes the routine's place in the
 * tree; catalog, schema and package are read from the info, not from the parent.
 */
package com.intellij.database.psi;

import com.intellij.database.model.ProcedureType;
import com.intellij.database.model.info.DatabaseProcedureInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A routine of a schema or module, over its model info.
 */
public class DbProcedureElementImpl extends DbElementImpl implements DbProcedureElement {
  private final DbElement myParent;
  private final DatabaseProcedureInfo myDelegate;

  public DbProcedureElementImpl(@NotNull DbElement parent, @NotNull DatabaseProcedureInfo delegate) {
    myParent = parent;
    myDelegate = delegate;
  }

  @Override
  public DbElement getDbParent() {
    return myParent;
  }

  @NotNull
  @Override
  public DatabaseProcedureInfo getDelegate() {
    return myDelegate;
  }

  @Override
  public String getName() {
    return myDelegate.getName();
  }

  @NotNull
  @Override
  public DbElementType getType() {
    // Shown as a function when the info's procedure type has a result, otherwise as a procedure;
    // the type is asked for again on each call.
    return myDelegate.getProcedureType().hasResult() ? DbElementType.FUNCTION : DbElementType.PROCEDURE;
  }

  @Nullable
  @Override
  public String getCatalog() {
    return myDelegate.getCatalog();
  }

  @Nullable
  @Override
  public String getSchema() {
    return myDelegate.getSchema();
  }

  @Override
  public String getPackage() {
    return myDelegate.getPackage();
  }

  @NotNull
  @Override
  public ProcedureType getProcedureType() {
    return myDelegate.getProcedureType();
  }

  @NotNull
  @Override
  public List<? extends Prototype> getPrototypes() {
    return myDelegate.getPrototypes();
  }

  @Override
  public String getRemarks() {
    return myDelegate.getRemarks();
  }
}
