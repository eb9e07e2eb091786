// Part of the host stand-in: the reference search: the references to an element in the project's files (the files of
// the project folder, less hidden folders and node_modules), in the order of their paths and offsets.
package host;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public final class Usages {
  private Usages() {
  }

  public static @NotNull List<PsiReference> findReferences(@NotNull Project project, @NotNull PsiElement target) {
    List<PsiReference> result = new ArrayList<>();
    Path base = Path.of(project.getBasePath());
    List<Path> paths;
    try (Stream<Path> walk = Files.walk(base)) {
      paths = walk.filter(p -> Files.isRegularFile(p) && base.relativize(p).toString().replace('\\', '/').matches("([^./][^/]*/)*[^/]+") &&
                               !p.toString().contains("node_modules")).sorted().toList();
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    for (Path path : paths) {
      VirtualFile file = LocalFileSystem.getInstance().findFileByPath(path.toString());
      PsiFile psiFile = file == null ? null : PsiManager.getInstance(project).findFile(file);
      if (psiFile != null) collect(psiFile, target, result);
    }
    return result;
  }

  private static void collect(PsiElement element, PsiElement target, List<PsiReference> result) {
    for (PsiReference reference : element.getReferences()) {
      if (reference.isReferenceTo(target)) result.add(reference);
    }
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) collect(child, target, result);
  }
}
