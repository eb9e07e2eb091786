// Stand-in for the host platform's XBreakpointManager: the breakpoints of a project (impl.breakpoints.XBreakpointManagerImpl).
package com.intellij.xdebugger.breakpoints;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

public interface XBreakpointManager {
  <T extends XBreakpointProperties> @NotNull XLineBreakpoint<T> addLineBreakpoint(@NotNull XLineBreakpointType<T> type,
                                                                                 @NotNull String fileUrl, int line, @Nullable T properties);

  <T extends XBreakpointProperties> @NotNull XBreakpoint<T> addBreakpoint(@NotNull XBreakpointType<XBreakpoint<T>, T> type, @Nullable T properties);

  void removeBreakpoint(@NotNull XBreakpoint<?> breakpoint);

  XBreakpoint<?> @NotNull [] getAllBreakpoints();

  <B extends XBreakpoint<?>> @NotNull Collection<? extends B> getBreakpoints(@NotNull Class<? extends XBreakpointType<B, ?>> typeClass);

  <P extends XBreakpointProperties> @Nullable XLineBreakpoint<P> findBreakpointAtLine(@NotNull XLineBreakpointType<P> type,
                                                                                     @NotNull VirtualFile file, int line);

  void addBreakpointListener(@NotNull XBreakpointListener<XBreakpoint<?>> listener, @NotNull Disposable parentDisposable);
}
