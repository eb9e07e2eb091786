// Part of the host stand-in: the PsiManager of a project; it keeps one view provider per file, made by the factory
// registered for the file's language (com.intellij.lang.fileViewProviderFactory), else a single-root one. The tree
// listeners hear of a file whose text was parsed again as a change of the file's children.
package host;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.FileViewProviderFactory;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiTreeChangeEvent;
import com.intellij.psi.PsiTreeChangeListener;
import com.intellij.psi.SingleRootFileViewProvider;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

public class HostPsiManager extends PsiManager {
  private static final LanguageExtension<FileViewProviderFactory> VIEW_PROVIDER_FACTORIES =
    new LanguageExtension<>("com.intellij.lang.fileViewProviderFactory");

  private final Project myProject;
  private final Map<VirtualFile, FileViewProvider> myViewProviders = new HashMap<>();

  public HostPsiManager(@NotNull Project project) {
    myProject = project;
  }

  @Override
  public @NotNull Project getProject() {
    return myProject;
  }

  @Override
  public synchronized @Nullable FileViewProvider findViewProvider(@NotNull VirtualFile file) {
    if (file.isDirectory() || !file.isValid()) return null;
    return myViewProviders.computeIfAbsent(file, f -> {
      if (f.getFileType() instanceof LanguageFileType type) {
        Language language = type.getLanguage();
        FileViewProviderFactory factory = VIEW_PROVIDER_FACTORIES.forLanguage(language);
        if (factory != null) return factory.createFileViewProvider(f, language, this, true);
      }
      return new SingleRootFileViewProvider(this, f);
    });
  }

  /** Forgets the file's view provider, so that the file is read again when next asked for. */
  public synchronized void dropViewProvider(@NotNull VirtualFile file) {
    myViewProviders.remove(file);
  }

  @Override
  public @Nullable PsiFile findFile(@NotNull VirtualFile file) {
    FileViewProvider provider = findViewProvider(file);
    return provider == null ? null : provider.getPsi(provider.getBaseLanguage());
  }

  @Override
  public @Nullable PsiDirectory findDirectory(@NotNull VirtualFile file) {
    return file.isDirectory() ? new HostPsiDirectory(this, file) : null;
  }

  /** Tells the tree listeners that the file's children changed: its text was parsed again. */
  public void fireChildrenChanged(@NotNull PsiFile file) {
    PsiTreeChangeEvent event = new PsiTreeChangeEvent(this);
    event.setParent(file);
    event.setFile(file);
    for (PsiTreeChangeListener listener : myTreeChangeListeners) listener.childrenChanged(event);
  }
}
