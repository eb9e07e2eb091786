// Stand-in for the host platform's DiagramProvider (extension point com.intellij.diagram.Provider): a kind of diagram:
// its element manager, the data model it makes for an element, and its helpers.
package com.intellij.diagram;

import com.intellij.diagram.extras.DiagramExtras;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DiagramProvider<T> {
  public static final ExtensionPointName<DiagramProvider> EP_NAME = ExtensionPointName.create("com.intellij.diagram.Provider");

  public abstract String getID();

  public abstract DiagramVisibilityManager createVisibilityManager();

  public abstract DiagramNodeContentManager getNodeContentManager();

  public abstract DiagramElementManager<T> getElementManager();

  public abstract DiagramVfsResolver<T> getVfsResolver();

  public abstract DiagramRelationshipManager<T> getRelationshipManager();

  public abstract DiagramDataModel<T> createDataModel(@NotNull Project project, @Nullable T element, @Nullable VirtualFile file,
                                                      DiagramPresentationModel presentationModel);

  public @NotNull DiagramExtras<T> getExtras() {
    return new DiagramExtras<>();
  }

  public abstract String getActionName(boolean popup);

  public abstract String getPresentableName();
}
