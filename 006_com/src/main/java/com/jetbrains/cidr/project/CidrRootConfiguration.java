/*
 * Persists three lists of folder URLs with the project and hands them out as VirtualFileUrl sets.
 * The platform saves the state object under the component name in misc.xml and gives it back
 * through loadState. The static helpers read whichever state is current.
 */
package com.jetbrains.cidr.project;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.platform.workspace.storage.url.VirtualFileUrl;
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The folders a person marked in a C/C++ project as sources, excluded or libraries, kept with the project.
 */
@State(name = "CidrRootsConfiguration", storages = @Storage("misc.xml"))
public class CidrRootConfiguration implements PersistentStateComponent<CidrRootConfiguration.RootsState> {
  public static class RootsState {
    /**
     * These are public mutable fields so the platform's serializer can read and fill them.
     */
    public List<String> sourceUrls = new ArrayList<>();
    public List<String> excludedUrls = new ArrayList<>();
    public List<String> libraryUrls = new ArrayList<>();
  }

  private RootsState myState = new RootsState();

  public static @NotNull CidrRootConfiguration getInstance(@NotNull Project project) {
    return project.getService(CidrRootConfiguration.class);
  }

  public static @NotNull Set<VirtualFileUrl> sourceUrls(@NotNull Project project) {
    return urls(getInstance(project).myState.sourceUrls);
  }

  public static @NotNull Set<VirtualFileUrl> excludedUrls(@NotNull Project project) {
    return urls(getInstance(project).myState.excludedUrls);
  }

  public static @NotNull Set<VirtualFileUrl> libraryUrls(@NotNull Project project) {
    return urls(getInstance(project).myState.libraryUrls);
  }

  /**
   * Turns each URL string into the shared VirtualFileUrl for it. The ordered set keeps the stored
   * order and drops repeats, and changing the returned set does not touch the state.
   */
  private static Set<VirtualFileUrl> urls(List<String> urls) {
    Set<VirtualFileUrl> result = new LinkedHashSet<>();
    for (String url : urls) result.add(VirtualFileUrlManager.INSTANCE.getOrCreateFromUrl(url));
    return result;
  }

  @Override
  public @NotNull RootsState getState() {
    // Returns the live object, not a copy.
    return myState;
  }

  @Override
  public void loadState(@NotNull RootsState state) {
    // Replaces all three lists at once.
    myState = state;
  }
}
