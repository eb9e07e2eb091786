package com.intellij.dbm.serialization;

import com.google.common.collect.ImmutableList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One saved object, apart from the model classes: its id, the id of its parent (null for a root), its kind code,
 * its name and its properties as text.
 */
final class DbmObjectMem {
  @NotNull final Integer id;
  @NotNull final String kind;
  @NotNull final ImmutableList<NameAndValue<String>> properties;
  @Nullable final Integer parentId;
  @Nullable final String name;

  DbmObjectMem(@NotNull Integer id, @NotNull String kind, @NotNull ImmutableList<NameAndValue<String>> properties,
               @Nullable Integer parentId, @Nullable String name) {
    this.id = id;
    this.kind = kind;
    this.properties = properties;
    this.parentId = parentId;
    this.name = name;
  }

  @Override
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append(kind).append(" #").append(id);
    if (parentId != null) b.append(" in #").append(parentId);
    if (name != null) b.append(' ').append(name);
    b.append('\n');
    for (NameAndValue<String> p : properties) b.append("  ").append(p).append('\n');
    return b.toString();
  }
}
