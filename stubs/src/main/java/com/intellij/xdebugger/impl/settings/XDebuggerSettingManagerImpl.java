// Stand-in for the host platform's XDebuggerSettingManagerImpl: the debugger's settings of this run; of the data views,
// whether the frames of libraries (without sources) are shown.
package com.intellij.xdebugger.impl.settings;

import org.jetbrains.annotations.NotNull;

public class XDebuggerSettingManagerImpl {
  private static final XDebuggerSettingManagerImpl INSTANCE = new XDebuggerSettingManagerImpl();
  private final DataViewSettings myDataViewSettings = new DataViewSettings();

  public static @NotNull XDebuggerSettingManagerImpl getInstanceImpl() {
    return INSTANCE;
  }

  public @NotNull DataViewSettings getDataViewSettings() {
    return myDataViewSettings;
  }

  public static class DataViewSettings {
    private volatile boolean myShowLibraryStackFrames = true;

    public boolean isShowLibraryStackFrames() {
      return myShowLibraryStackFrames;
    }

    public void setShowLibraryStackFrames(boolean value) {
      myShowLibraryStackFrames = value;
    }
  }
}
