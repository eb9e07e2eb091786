package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A type that a name stands for, on its static side or for its instances. A serialized name may end with the static
 * suffix {@code ^s} and hold quoted runs ({@link JSType#QUOTE_ESCAPE}).
 */
public abstract class JSNamedType extends JSTypeBaseImpl {
  private static final String STATIC_SUFFIX = "^s";

  @NotNull private final JSTypeContext myContext;

  protected JSNamedType(@Nullable JSTypeSource source, @NotNull JSTypeContext context) {
    super(source != null ? source : JSTypeSource.EMPTY);
    myContext = context;
  }

  @NotNull
  public JSTypeContext getTypeContext() {
    return myContext;
  }

  @NotNull
  public JSContext isStaticOrInstance() {
    return myContext.toJSContext();
  }

  @NotNull
  public static JSType createType(@NotNull String name, @NotNull JSTypeSource source, @NotNull JSContext context) {
    return createType(name, source, JSTypeContext.fromJSContext(context));
  }

  /** The primitive type of the name, else a type resolved by name. */
  @NotNull
  public static JSType createType(@NotNull String name, @NotNull JSTypeSource source, @NotNull JSTypeContext context) {
    if (name.endsWith(STATIC_SUFFIX)) {
      name = name.substring(0, name.length() - STATIC_SUFFIX.length());
      context = JSTypeContext.STATIC;
    }
    name = name.replace(QUOTE_ESCAPE, "\"");
    JSType special = JSSpecialNamedTypeImpl.getSpecialType(name, source, context);
    return special != null ? special : new JSTypeImpl(name, source, context);
  }

  @NotNull
  public static String appendStaticSuffix(@NotNull String typeName) {
    return typeName + STATIC_SUFFIX;
  }
}
