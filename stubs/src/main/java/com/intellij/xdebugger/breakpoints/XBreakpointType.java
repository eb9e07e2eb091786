// Stand-in for the host platform's XBreakpointType: a kind of breakpoint, registered as <xdebugger.breakpointType>.
package com.intellij.xdebugger.breakpoints;

import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class XBreakpointType<B extends XBreakpoint<P>, P extends XBreakpointProperties> {
  public static final ExtensionPointName<XBreakpointType<?, ?>> EXTENSION_POINT_NAME =
    ExtensionPointName.create("com.intellij.xdebugger.breakpointType");

  private final String myId;
  private final String myTitle;

  protected XBreakpointType(@NotNull String id, @NotNull String title) {
    myId = id;
    myTitle = title;
  }

  public final @NotNull String getId() {
    return myId;
  }

  public @NotNull String getTitle() {
    return myTitle;
  }

  /** The properties of a new breakpoint of the type made without any. */
  public @Nullable P createProperties() {
    return null;
  }

  /** The registered instance of a breakpoint type class. */
  public static <T extends XBreakpointType<?, ?>> @NotNull T find(@NotNull Class<T> typeClass) {
    T type = EXTENSION_POINT_NAME.findExtension(typeClass);
    if (type == null) throw new IllegalArgumentException(typeClass.getName() + " is not registered as a breakpoint type");
    return type;
  }
}
