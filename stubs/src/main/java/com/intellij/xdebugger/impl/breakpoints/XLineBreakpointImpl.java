// Stand-in for the host platform's XLineBreakpointImpl: a breakpoint on a line (from 0) of a file.
package com.intellij.xdebugger.impl.breakpoints;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.breakpoints.XLineBreakpointType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XLineBreakpointImpl<P extends XBreakpointProperties> extends XBreakpointBase<XLineBreakpoint<P>, P, Object> implements XLineBreakpoint<P> {
  private final XLineBreakpointType<P> myType;
  private final String myFileUrl;
  private final int myLine;

  public XLineBreakpointImpl(@NotNull XLineBreakpointType<P> type, @NotNull XBreakpointManagerImpl manager, @NotNull String fileUrl, int line,
                             @Nullable P properties) {
    super(type, manager, properties);
    myType = type;
    myFileUrl = fileUrl;
    myLine = line;
  }

  @Override public int getLine() { return myLine; }
  @Override public @NotNull String getFileUrl() { return myFileUrl; }
  @Override public @NotNull XLineBreakpointType<P> getType() { return myType; }

  public @Nullable VirtualFile getFile() {
    return VirtualFileManager.getInstance().findFileByUrl(myFileUrl);
  }

  @Override
  public @NotNull String getPresentableFilePath() {
    VirtualFile file = getFile();
    return file == null ? myFileUrl : file.getPath();
  }

  @Override
  public @Nullable XSourcePosition getSourcePosition() {
    VirtualFile file = getFile();
    return file == null ? null : XDebuggerUtil.getInstance().createPosition(file, myLine);
  }

  @Override
  public String toString() {
    return getPresentableFilePath() + ":" + (myLine + 1);
  }
}
