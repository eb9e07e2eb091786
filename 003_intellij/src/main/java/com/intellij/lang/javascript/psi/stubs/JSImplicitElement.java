package com.intellij.lang.javascript.psi.stubs;

import java.io.IOException;
import java.io.DataOutput;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;
import com.intellij.lang.javascript.psi.JSPsiElementBase;

/**
 * An element that the index learns of from another (a JSDoc tag, a framework's call), which stands in for it.
 */
public interface JSImplicitElement extends JSPsiElementBase {
  JSImplicitElement[] EMPTY_ARRAY = new JSImplicitElement[0];

  /** The kind of element implied. */
  enum Type {
    Class, Interface, Namespace, Function, Variable, Property, Tag;

    /** Whether elements may be members of an element of the kind (so that the index keeps it as a class too). */
    public boolean providesNamespace() {
      return this == Class || this == Interface || this == Namespace;
    }
  }

  enum Property {
    GetFunction, SetFunction, MinorImportance, Constant
  }

  @NotNull
  @Override
  String getName();

  @NotNull
  Type getType();

  /** The type the element has, serialized, or null. */
  @Nullable
  String getTypeString();

  /** Whether the element matters less than a declaration of the same name (a guess of a JSDoc class tag). */
  boolean hasMinorImportance();

  /** Writes the element for JSImplicitElementImpl.deserialize. */
  void serialize(@NotNull DataOutput dataStream) throws IOException;
}
