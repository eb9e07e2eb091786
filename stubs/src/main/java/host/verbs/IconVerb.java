// Part of the host stand-in: `icon FILE` prints the icon the project view shows for the file: the first one that a
// registered icon provider gives, else its file type's (icons are blank placeholders, printed as the art they stand for).
package host.verbs;

import com.intellij.ide.IconProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.HostFiles;
import host.Verb;

import javax.swing.Icon;
import java.util.List;

public class IconVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) {
    if (args.size() != 1) {
      System.err.println("usage: icon FILE");
      return 2;
    }
    VirtualFile file = HostFiles.findFile(project, args.get(0));
    if (file == null) return 1;
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    Icon icon = null;
    if (psiFile != null) {
      for (IconProvider provider : IconProvider.EXTENSION_POINT_NAME.getExtensionList()) {
        icon = provider.getIcon(psiFile, 0);
        if (icon != null) break;
      }
    }
    if (icon == null) icon = file.getFileType().getIcon();
    System.out.println(icon);
    return 0;
  }
}
