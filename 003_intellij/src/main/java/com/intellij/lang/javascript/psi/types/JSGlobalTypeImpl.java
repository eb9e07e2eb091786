package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Marker type for the global scope; it matches only another global type.
 */
public class JSGlobalTypeImpl extends JSTypeBaseImpl {
  public static final String GLOBAL_TYPE_TEXT = "--global-type--";

  public JSGlobalTypeImpl(final JSTypeSource source) {
    super(source);
  }

  @NotNull
  public String getTypeText(final TypeTextFormat format) {
    return GLOBAL_TYPE_TEXT;
  }

  public @Nullable JSClass resolveClass() {
    return null;
  }

  /**
   * Any non-global value, and also null, is rejected.
   */
  public boolean isDirectlyAssignableType(@Nullable JSType c, @Nullable ProcessingContext context) {
    return c instanceof JSGlobalTypeImpl;
  }

  public boolean isEquivalentTo(@Nullable JSType c, @Nullable ProcessingContext context) {
    return c instanceof JSGlobalTypeImpl;
  }
}
