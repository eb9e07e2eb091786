/*
 * Places a module of routines under a schema element, with at most one module info behind it. The
 * name is passed in separately, so a module known only from its routines can exist with a null
 * delegate. Catalog and schema come from the parent schema element, and the children are the
 * routines that the group base finds for this element.
 */
package com.intellij.database.psi;

import com.intellij.database.model.info.DatabaseModuleInfo;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A module (package) of routines in a schema; its info delegate may be missing when only its
 * routines name it.
 */
public class DbModuleElementImpl extends DbGroupElementImpl implements DbModuleElement {
  private final DbSchemaElement myParent;
  private final String myName;
  private final DatabaseModuleInfo myDelegate;

  public DbModuleElementImpl(@NotNull DbSchemaElement parent, @NotNull String name, @Nullable DatabaseModuleInfo delegate) {
    myParent = parent;
    myName = name;
    myDelegate = delegate;
  }

  @NotNull
  @Override
  public List<DatabaseModuleInfo> getDelegates() {
    // Empty for a module with no info, otherwise an immutable list holding exactly one item.
    return myDelegate == null ? Collections.<DatabaseModuleInfo>emptyList() : Collections.singletonList(myDelegate);
  }

  @Nullable
  @Override
  public Object getDelegate() {
    return myDelegate;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Nullable
  @Override
  public String getCatalog() {
    return myParent.getCatalog();
  }

  @Nullable
  @Override
  public String getSchema() {
    // The schema is the parent element's name, not a value read from the module info.
    return myParent.getName();
  }

  @NotNull
  @Override
  public DbElementType getType() {
    return DbElementType.MODULE;
  }

  @Override
  public DbSchemaElement getDbParent() {
    return myParent;
  }

  @Override
  public boolean processDbChildren(@NotNull Processor<? super DbElement> processor) {
    return ContainerUtil.process(getProcedures(), processor);
  }
}
