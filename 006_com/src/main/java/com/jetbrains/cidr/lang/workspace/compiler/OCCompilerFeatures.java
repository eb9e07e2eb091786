package com.jetbrains.cidr.lang.workspace.compiler;

import org.jetbrains.annotations.NotNull;

/**
 * What a compiler tells of itself, by type: the sizes of types, ...
 */
public final class OCCompilerFeatures {
  private OCCompilerFeatures() {
  }

  public static class Type<T> {
    private final String myName;

    protected Type(@NotNull String name) {
      myName = name;
    }

    @Override
    public String toString() {
      return myName;
    }
  }

  /** The size of a type in bytes. */
  public static final class TypeSize extends Type<Short> {
    public static final TypeSize SIZE_T = new TypeSize("size_t");
    public static final TypeSize LONG = new TypeSize("long");
    public static final TypeSize DOUBLE = new TypeSize("double");
    public static final TypeSize LONG_DOUBLE = new TypeSize("long double");

    private TypeSize(@NotNull String name) {
      super(name);
    }
  }
}
