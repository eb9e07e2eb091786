// Part of the host stand-in: `behatSteps [FILE]...` prints the step patterns of the methods of the project's PHP classes
// (or of the classes in the given .php files), as regular expressions made from their @Given/@When/@Then tags; for a
// .feature file it prints each step with the method whose pattern matches it, or "undefined".
package host.verbs;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.behat.steps.BehatPatternExtractor;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import host.Verb;
import org.jetbrains.plugins.cucumber.psi.GherkinFeature;
import org.jetbrains.plugins.cucumber.psi.GherkinFile;
import org.jetbrains.plugins.cucumber.psi.GherkinStep;
import org.jetbrains.plugins.cucumber.psi.GherkinStepsHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class BehatStepsVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) {
    List<PhpClass> classes = new ArrayList<>();
    List<GherkinFile> features = new ArrayList<>();
    for (String arg : args) {
      VirtualFile file = LocalFileSystem.getInstance().findFileByPath(BehatVerbs.absolute(project, arg));
      PsiFile psiFile = file == null ? null : PsiManager.getInstance(project).findFile(file);
      if (psiFile instanceof PhpFile) classes.addAll(PhpPsiUtil.findAllClasses(psiFile));
      else if (psiFile instanceof GherkinFile) features.add((GherkinFile)psiFile);
      else {
        System.err.println("not a PHP or feature file: " + arg);
        return 1;
      }
    }
    if (classes.isEmpty()) classes.addAll(PhpIndex.getInstance(project).getAllClassLikes());
    Map<String, String> patterns = new LinkedHashMap<>();
    for (PhpClass aClass : classes) {
      for (Method method : aClass.getMethods()) {
        List<String> found = BehatPatternExtractor.getAllPatternsFromStepDefinition(method);
        if (found == null) continue;
        for (String pattern : found) {
          patterns.put(pattern, aClass.getName() + "::" + method.getName());
          if (features.isEmpty()) System.out.println(aClass.getName() + "::" + method.getName() + " " + pattern);
        }
      }
    }
    for (GherkinFile file : features) {
      for (GherkinFeature feature : file.getFeatures()) {
        for (GherkinStepsHolder scenario : feature.getScenarios()) {
          for (GherkinStep step : scenario.getSteps()) {
            String definition = "undefined";
            for (Map.Entry<String, String> entry : patterns.entrySet()) {
              if (matches(entry.getKey(), step.getStepName())) definition = entry.getValue();
            }
            System.out.println(step.getKeyword().getText() + " " + step.getStepName() + " -> " + definition);
          }
        }
      }
    }
    return 0;
  }

  private static boolean matches(String regex, String text) {
    try {
      return Pattern.compile(regex).matcher(text).find();
    }
    catch (PatternSyntaxException e) {
      return false;
    }
  }
}
