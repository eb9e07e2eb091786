package com.jetbrains.cidr.lang.workspace;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * The resolve configurations of a project, given by its C/C++ workspaces, each under its client key; a workspace
 * changes its own through a modifiable model.
 */
public abstract class OCWorkspace {
  public static @NotNull OCWorkspace getInstance(@NotNull Project project) {
    return project.getService(OCWorkspace.class);
  }

  public abstract @NotNull List<OCResolveConfiguration> getConfigurations();

  public abstract @Nullable OCResolveConfiguration getConfigurationById(@NotNull String id);

  /** A model of the client's configurations (none of them when clear), which commit makes the workspace's. */
  public abstract @NotNull ModifiableModel getModifiableModel(@NotNull String clientKey, boolean clear);

  public interface ModifiableModel extends Disposable {
    @NotNull OCResolveConfiguration.ModifiableModel addConfiguration(@NotNull String id, @NotNull String displayName);

    @Nullable OCResolveConfiguration.ModifiableModel getConfigurationById(@NotNull String id);

    @NotNull List<OCResolveConfiguration.ModifiableModel> getConfigurations();

    void removeConfiguration(@NotNull OCResolveConfiguration.ModifiableModel configuration);

    /** Checks the model before it is committed: the ids of its configurations are unique. */
    void preCommit();

    void commit();
  }
}
