// Part of the host stand-in: `surround FILE START END [TEXT]` does what Code | Surround With does on the selection
// [START, END) of the file: asks the surround descriptors registered for its language (<lang.surroundDescriptor>) for
// the elements to surround and their surrounders, and prints each surrounder's text (of the first descriptor that finds
// elements); with TEXT, surrounds the elements with that surrounder in a write command, prints the range it selects
// after and the file.
package host.verbs;

import com.intellij.lang.LanguageSurrounders;
import com.intellij.lang.surroundWith.SurroundDescriptor;
import com.intellij.lang.surroundWith.Surrounder;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.HostFiles;
import host.Verb;

import java.util.List;

public class SurroundVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) throws Exception {
    if (args.size() < 3) {
      System.err.println("usage: surround FILE START END [TEXT]");
      return 2;
    }
    VirtualFile file = HostFiles.findFile(project, args.get(0));
    if (file == null) return 1;
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    int start = Integer.parseInt(args.get(1));
    int end = Integer.parseInt(args.get(2));
    for (SurroundDescriptor descriptor : LanguageSurrounders.INSTANCE.allForLanguage(psiFile.getLanguage())) {
      PsiElement[] elements = descriptor.getElementsToSurround(psiFile, start, end);
      if (elements.length == 0) continue;
      for (Surrounder surrounder : descriptor.getSurrounders()) {
        if (!surrounder.isApplicable(elements)) continue;
        if (args.size() < 4) {
          System.out.println(surrounder.getTemplateDescription());
        }
        else if (surrounder.getTemplateDescription().equals(args.get(3))) {
          Editor editor = HostFiles.openEditor(project, file, start, end);
          TextRange[] selected = new TextRange[1];
          WriteCommandAction.runWriteCommandAction(project, () -> selected[0] = surrounder.surroundElements(project, editor, elements));
          System.out.println("selected " + (selected[0] == null ? "nothing" : HostFiles.range(selected[0])));
          HostFiles.printFiles(project, List.of(file));
          return 0;
        }
      }
      if (args.size() < 4) return 0;
    }
    System.err.println(args.size() < 4 ? "nothing to surround there" : "no surrounder " + HostFiles.quote(args.get(3)) + " there");
    return 1;
  }
}
