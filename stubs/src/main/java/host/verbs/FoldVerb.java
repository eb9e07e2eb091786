// Part of the host stand-in: `fold FILE` prints the folding regions of the file as the folding builders registered for
// its language (com.intellij.lang.foldingBuilder) give them: range, the placeholder shown when folded, and whether the
// region starts folded.
package host.verbs;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.folding.FoldingBuilder;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.HostFiles;
import host.Verb;

import java.util.List;

public class FoldVerb implements Verb {
  private static final LanguageExtension<FoldingBuilder> BUILDERS = new LanguageExtension<>("com.intellij.lang.foldingBuilder");

  @Override
  public int run(Project project, List<String> args) {
    if (args.size() != 1) {
      System.err.println("usage: fold FILE");
      return 2;
    }
    VirtualFile file = HostFiles.findFile(project, args.get(0));
    if (file == null) return 1;
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    Document document = FileDocumentManager.getInstance().getDocument(file);
    if (psiFile == null || document == null) return 1;
    for (FoldingBuilder builder : BUILDERS.allForLanguage(psiFile.getLanguage())) {
      for (FoldingDescriptor descriptor : builder.buildFoldRegions(psiFile.getNode(), document)) {
        ASTNode node = descriptor.getElement();
        System.out.println(HostFiles.range(descriptor.getRange()) + " " + HostFiles.quote(builder.getPlaceholderText(node)) +
                           (builder.isCollapsedByDefault(node) ? " folded" : ""));
      }
    }
    return 0;
  }
}
