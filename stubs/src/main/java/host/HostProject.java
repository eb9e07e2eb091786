// Part of the host stand-in: a project, that is an opened folder with its own services.
package host;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.file.Path;

public class HostProject extends com.intellij.openapi.project.impl.ProjectImpl {
  private final Path myBase;

  public HostProject(@NotNull Path base) {
    myBase = base.toAbsolutePath().normalize();
  }

  @Override
  protected @Nullable Project getProjectForServices() {
    return this;
  }

  @Override
  public @NotNull String getName() {
    Path name = myBase.getFileName();
    return name == null ? "project" : name.toString();
  }

  @Override
  public @NotNull String getBasePath() {
    return myBase.toString().replace('\\', '/');
  }

  @Override
  public VirtualFile getBaseDir() {
    return LocalFileSystem.getInstance().findFileByPath(getBasePath());
  }

  @Override
  public boolean isOpen() {
    // A project here counts as open until it is disposed; IntelliJ also asks the project manager
    // whether the project was opened.
    return !isDisposed();
  }

  @Override
  public boolean isDefault() {
    return false;
  }

  @Override
  public String toString() {
    return "Project " + getName() + " (" + getBasePath() + ")";
  }
}
