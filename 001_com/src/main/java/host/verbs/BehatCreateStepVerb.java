// Part of the host stand-in: `behatCreateStep FEATURE LINE` does what the "create step definition" fix does for the
// step on that line of the .feature file: it finds the bootstrap folder of the features (made when there is none), the
// FeatureContext.php in it (made when there is none), and adds to that class the step definition made for the step.
// Prints the context file after. A step that is defined already (a method's pattern matches it) is refused, exit code 1.
package host.verbs;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.behat.steps.BehatStepDefinitionCreator;
import host.HostFiles;
import host.Verb;
import org.jetbrains.plugins.cucumber.CucumberBundle;
import org.jetbrains.plugins.cucumber.psi.GherkinStep;

import java.util.List;

public class BehatCreateStepVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) {
    if (args.size() != 2) {
      System.err.println("usage: behatCreateStep FEATURE LINE");
      return 2;
    }
    VirtualFile file = LocalFileSystem.getInstance().findFileByPath(BehatVerbs.absolute(project, args.get(0)));
    PsiFile feature = file == null ? null : PsiManager.getInstance(project).findFile(file);
    if (feature == null) {
      System.err.println("no file " + args.get(0));
      return 1;
    }
    GherkinStep step = stepAtLine(feature, Integer.parseInt(args.get(1)));
    if (step == null) {
      System.err.println("no step at line " + args.get(1));
      return 1;
    }
    // the fix is the undefined step's: a step that a method's pattern matches (as behatSteps finds it) has none
    String definition = BehatStepsVerb.definition(step, BehatStepsVerb.patterns(PhpIndex.getInstance(project).getAllClassLikes(), false));
    if (!definition.equals("undefined")) {
      System.err.println("no fix " + HostFiles.quote(CucumberBundle.message("cucumber.quick.fix.create.step.command.name.add")) +
                         " for the step at line " + args.get(1) + ": it is defined by " + definition);
      return 1;
    }
    BehatStepDefinitionCreator creator = new BehatStepDefinitionCreator();
    PsiDirectory dir = creator.getDefaultStepDefinitionFolder(step);
    PsiFile container = creator.createStepDefinitionContainer(dir, creator.getDefaultStepFileName(step));
    if (!creator.createStepDefinition(step, container)) {
      System.err.println("not a PHP file: " + container.getVirtualFile().getPath());
      return 1;
    }
    System.out.println("--- " + container.getVirtualFile().getPath());
    System.out.print(container.getViewProvider().getContents());
    return 0;
  }

  private static GherkinStep stepAtLine(PsiFile file, int line) {
    CharSequence text = file.getViewProvider().getContents();
    int offset = 0;
    for (int l = 1; l < line && offset < text.length(); offset++) {
      if (text.charAt(offset) == '\n') l++;
    }
    while (offset < text.length() && Character.isWhitespace(text.charAt(offset))) offset++;
    for (PsiElement e = file.findElementAt(offset); e != null; e = e.getParent()) {
      if (e instanceof GherkinStep) return (GherkinStep)e;
    }
    return null;
  }
}
