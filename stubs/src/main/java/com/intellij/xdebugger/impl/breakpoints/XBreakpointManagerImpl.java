// Stand-in for the host platform's XBreakpointManagerImpl: the breakpoints of a project for this run (not kept with the
// project), and the listeners told of their changes.
package com.intellij.xdebugger.impl.breakpoints;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointListener;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;
import com.intellij.xdebugger.breakpoints.XBreakpointType;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.breakpoints.XLineBreakpointType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XBreakpointManagerImpl implements XBreakpointManager {
  private final List<XBreakpoint<?>> myBreakpoints = new CopyOnWriteArrayList<>();
  private final List<XBreakpointListener<XBreakpoint<?>>> myListeners = new CopyOnWriteArrayList<>();

  @Override
  public <T extends XBreakpointProperties> @NotNull XLineBreakpoint<T> addLineBreakpoint(@NotNull XLineBreakpointType<T> type, @NotNull String fileUrl,
                                                                                        int line, @Nullable T properties) {
    return add(new XLineBreakpointImpl<>(type, this, fileUrl, line, properties));
  }

  @Override
  public <T extends XBreakpointProperties> @NotNull XBreakpoint<T> addBreakpoint(@NotNull XBreakpointType<XBreakpoint<T>, T> type, @Nullable T properties) {
    return add(new XBreakpointBase<XBreakpoint<T>, T, Object>(type, this, properties));
  }

  private <B extends XBreakpoint<?>> B add(B breakpoint) {
    myBreakpoints.add(breakpoint);
    // Only listeners registered through addBreakpointListener hear of the new breakpoint in this
    // stub; the platform also publishes breakpoint events on the project's message bus
    // (XBreakpointListener.TOPIC).
    for (XBreakpointListener<XBreakpoint<?>> listener : myListeners) listener.breakpointAdded(breakpoint);
    return breakpoint;
  }

  @Override
  public void removeBreakpoint(@NotNull XBreakpoint<?> breakpoint) {
    if (!myBreakpoints.remove(breakpoint)) return;
    for (XBreakpointListener<XBreakpoint<?>> listener : myListeners) listener.breakpointRemoved(breakpoint);
  }

  void fireBreakpointChanged(@NotNull XBreakpoint<?> breakpoint) {
    if (!myBreakpoints.contains(breakpoint)) return;
    for (XBreakpointListener<XBreakpoint<?>> listener : myListeners) listener.breakpointChanged(breakpoint);
  }

  @Override
  public XBreakpoint<?> @NotNull [] getAllBreakpoints() {
    return myBreakpoints.toArray(new XBreakpoint<?>[0]);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <B extends XBreakpoint<?>> @NotNull Collection<? extends B> getBreakpoints(@NotNull Class<? extends XBreakpointType<B, ?>> typeClass) {
    List<B> result = new ArrayList<>();
    for (XBreakpoint<?> each : myBreakpoints) {
      if (typeClass.isInstance(each.getType())) result.add((B)each);
    }
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <P extends XBreakpointProperties> @Nullable XLineBreakpoint<P> findBreakpointAtLine(@NotNull XLineBreakpointType<P> type,
                                                                                            @NotNull VirtualFile file, int line) {
    for (XBreakpoint<?> each : myBreakpoints) {
      if (each instanceof XLineBreakpoint<?> lineBreakpoint && lineBreakpoint.getType() == type && lineBreakpoint.getLine() == line &&
          lineBreakpoint.getFileUrl().equals(file.getUrl())) {
        return (XLineBreakpoint<P>)lineBreakpoint;
      }
    }
    return null;
  }

  @Override
  public void addBreakpointListener(@NotNull XBreakpointListener<XBreakpoint<?>> listener, @NotNull Disposable parentDisposable) {
    myListeners.add(listener);
    Disposer.register(parentDisposable, () -> myListeners.remove(listener));
  }
}
