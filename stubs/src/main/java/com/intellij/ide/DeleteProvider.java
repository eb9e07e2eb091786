// Stand-in for the host platform's DeleteProvider: deletes what the data context selects when the user presses Delete.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;
import org.jetbrains.annotations.NotNull;

public interface DeleteProvider {
  void deleteElement(@NotNull DataContext dataContext);

  boolean canDeleteElement(@NotNull DataContext dataContext);
}
