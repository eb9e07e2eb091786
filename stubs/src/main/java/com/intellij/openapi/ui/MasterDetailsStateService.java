// Stand-in for the host platform's MasterDetailsStateService: what the master-details pages of a project keep from one
// opening to the next (here the name of the node that was selected), by each page's state key.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MasterDetailsStateService {
  private final Map<String, String> mySelectedNames = new ConcurrentHashMap<>();

  public static MasterDetailsStateService getInstance(@NotNull Project project) {
    return project.getService(MasterDetailsStateService.class);
  }

  public @Nullable String getSelectedName(@NotNull String componentKey) {
    return mySelectedNames.get(componentKey);
  }

  public void setSelectedName(@NotNull String componentKey, @Nullable String name) {
    if (name == null) mySelectedNames.remove(componentKey);
    else mySelectedNames.put(componentKey, name);
  }
}
