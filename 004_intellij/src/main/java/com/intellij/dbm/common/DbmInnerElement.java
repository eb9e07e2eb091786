/*
 * Named object that sits inside a parent object and always reports that parent and its kind.
 */
package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;

public interface DbmInnerElement extends DbmNamedObject {

  @NotNull
  DbmObject parent();

  @Override
  @NotNull
  ObjectKind kind();
}
