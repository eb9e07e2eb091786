// Stand-in for the host platform's ContentManagerUtil: the tabs a data context lies in.
package com.intellij.ui.content;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ContentManagerUtil {
  private ContentManagerUtil() {
  }

  /** The content manager of the context (requiresVisible: the stand-in's tabs are all shown). */
  public static @Nullable ContentManager getContentManagerFromContext(@NotNull DataContext dataContext, boolean requiresVisible) {
    return PlatformDataKeys.CONTENT_MANAGER.getData(dataContext);
  }
}
