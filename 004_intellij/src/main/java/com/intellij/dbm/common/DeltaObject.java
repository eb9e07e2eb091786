/*
 * Describes the difference between two versions of one model object, A and B, as a tree made of
 * this object's property differences plus one delta for each changed child. A missing A means the
 * object was created, a missing B means it was deleted, and both present with differing natural
 * names means it was renamed. descriptionLine() gives a one-line summary. describe() writes that
 * line, then recursively writes the indented name change, the property items and the child deltas.
 * toString() chooses between the two.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;
import com.intellij.coding.CodeTextBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dba.utils.Strings;

public final class DeltaObject {

  public final @NotNull ObjectKind kind;

  public final @Nullable DbmObject objectA;

  public final @Nullable DbmObject objectB;

  public final @NotNull ImmutableList<DeltaItem> items;

  public final @NotNull ImmutableList<DeltaObject> inner;

  /**
   * Computed once at construction. It is true only when both sides are present, and every rename,
   * modification and equality check requires it.
   */
  public final transient boolean both;

  public DeltaObject(@Nullable DbmObject objectA, @Nullable DbmObject objectB, @NotNull ImmutableList<DeltaItem> items, @NotNull ImmutableList<DeltaObject> inner) {
    // At least one side must exist, and when both exist their kinds must match, so kind can be
    // taken from whichever side is present.
    assert objectA != null || objectB != null;
    if (objectA != null && objectB != null && objectA.kind() != objectB.kind()) {
      throw new IllegalArgumentException("Cannot compare objects of different kinds: " + objectA.kind() + " and " + objectB.kind());
    }
    this.both = objectA != null && objectB != null;
    this.kind = objectA != null ? objectA.kind() : objectB.kind();
    this.objectA = objectA;
    this.objectB = objectB;
    this.items = items;
    this.inner = inner;
  }

  public @NotNull String identity() {
    if (objectA != null) {
      return objectA.identity();
    }
    else if (objectB != null) {
      return objectB.identity();
    }
    else {
      throw new InternalError("Both objects of an instance of " + getClass().getSimpleName() + " are null");
    }
  }

  @Nullable
  public String getName() {
    String name = null;
    if (objectA != null) {
      name = objectA.getName();
    }
    if (name == null && objectB != null) {
      name = objectB.getName();
    }
    return name;
  }

  public boolean isCreated() {
    return objectA == null;
  }

  public boolean isDeleted() {
    return objectB == null;
  }

  public boolean isRenamed() {
    if (!both) {
      return false;
    }
    assert objectA != null;
    assert objectB != null;
    // An object without a natural name takes part in the comparison as null rather than by its
    // getName() value.
    String nameA = objectA.hasNaturalName() ? objectA.getName() : null;
    String nameB = objectB.hasNaturalName() ? objectB.getName() : null;
    return both && !Strings.eq(nameA, nameB);
  }

  public boolean isModified() {
    return both && (!items.isEmpty() || !inner.isEmpty());
  }

  public boolean areEqual() {
    return both && !isRenamed() && items.isEmpty() && inner.isEmpty();
  }

  public @NotNull String descriptionLine() {
    StringBuilder b = new StringBuilder();
    b.append(identity()).append(':');
    if (isCreated()) {
      b.append(" created");
    }
    if (isDeleted()) {
      b.append(" deleted");
    }
    if (isRenamed()) {
      b.append(" renamed");
    }
    // Example: identity X with one item and three inner deltas yields "X: modified (1 property and
    // 3 children)".
    int m = items.size();
    int n = inner.size();
    if (m > 0 || n > 0) {
      b.append(" modified (");
    }
    if (m == 1) {
      b.append("1 property");
    }
    if (m >= 2) {
      b.append(m).append(" properties");
    }
    if (m > 0 && n > 0) {
      b.append(" and ");
    }
    if (n == 1) {
      b.append("1 child");
    }
    if (n >= 2) {
      b.append(n).append(" children");
    }
    if (m > 0 || n > 0) {
      b.append(")");
    }
    return b.toString();
  }

  public void describe(CodeTextBuilder builder) {
    builder.addText(descriptionLine());
    // The unindent in finally restores the builder's indentation even if a nested describe fails.
    if (isRenamed() || isModified()) {
      builder.indent();
      try {
        if (isRenamed()) {
          assert objectA != null;
          assert objectB != null;
          final String nameA = objectA.hasNaturalName() ? objectA.getNameOrEmpty() : "<unnamed>";
          final String nameB = objectB.hasNaturalName() ? objectB.getNameOrEmpty() : "<unnamed>";
          builder.addText("name: " + nameA + " -- " + nameB);
        }
        for (DeltaItem item : items) {
          builder.addText(item.toString());
        }
        for (DeltaObject deltaObject : inner) {
          deltaObject.describe(builder);
        }
      }
      finally {
        builder.unindent();
      }
    }
  }

  @Override
  public String toString() {
    // A delta that is not modified (created, deleted, equal, or only renamed) gets just the
    // summary line, so a pure rename omits the name line that describe() would add.
    if (isModified()) {
      CodeTextBuilder builder = new CodeTextBuilder();
      describe(builder);
      return builder.getText();
    }
    else {
      return descriptionLine();
    }
  }

}
