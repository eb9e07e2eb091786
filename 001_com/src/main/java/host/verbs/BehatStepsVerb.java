// Part of the host stand-in: `behatSteps [FILE]...` prints the step patterns of the methods of the project's PHP classes
// (or of the classes in the given .php files), as regular expressions made from their @Given/@When/@Then tags; for a
// .feature file it prints each step with the method whose pattern matches it (an outline's step with the values of an
// example row put in for its <placeholders>, as the run has it), or "undefined".
package host.verbs;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.behat.steps.BehatPatternExtractor;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import host.Verb;
import org.jetbrains.plugins.cucumber.psi.GherkinElementTypes;
import org.jetbrains.plugins.cucumber.psi.GherkinFeature;
import org.jetbrains.plugins.cucumber.psi.GherkinFile;
import org.jetbrains.plugins.cucumber.psi.GherkinStep;
import org.jetbrains.plugins.cucumber.psi.GherkinStepsHolder;
import org.jetbrains.plugins.cucumber.psi.GherkinTable;
import org.jetbrains.plugins.cucumber.psi.GherkinTableCell;
import org.jetbrains.plugins.cucumber.psi.GherkinTableRow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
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
    Map<String, String> patterns = patterns(classes, features.isEmpty());
    for (GherkinFile file : features) {
      for (GherkinFeature feature : file.getFeatures()) {
        for (GherkinStepsHolder scenario : feature.getScenarios()) {
          for (GherkinStep step : scenario.getSteps()) {
            System.out.println(step.getKeyword().getText() + " " + step.getStepName() + " -> " + definition(step, patterns));
          }
        }
      }
    }
    return 0;
  }

  /** The step patterns of the classes' methods, each with its Class::method (printed too when print says so). */
  static Map<String, String> patterns(Collection<PhpClass> classes, boolean print) {
    Map<String, String> patterns = new LinkedHashMap<>();
    for (PhpClass aClass : classes) {
      for (Method method : aClass.getMethods()) {
        List<String> found = BehatPatternExtractor.getAllPatternsFromStepDefinition(method);
        if (found == null) continue;
        for (String pattern : found) {
          patterns.put(pattern, aClass.getName() + "::" + method.getName());
          if (print) System.out.println(aClass.getName() + "::" + method.getName() + " " + pattern);
        }
      }
    }
    return patterns;
  }

  /** The Class::method of the patterns that matches the step, or "undefined". */
  static String definition(GherkinStep step, Map<String, String> patterns) {
    String definition = "undefined";
    List<String> names = substitutedNames(step);
    for (Map.Entry<String, String> entry : patterns.entrySet()) {
      if (names.stream().anyMatch(name -> matches(entry.getKey(), name))) definition = entry.getValue();
    }
    return definition;
  }

  /** The step's text as each row of its outline's examples has it (the <placeholders> given the row's values), or as it is. */
  private static List<String> substitutedNames(GherkinStep step) {
    List<String> names = new ArrayList<>();
    for (PsiElement examples : step.getStepHolder().getChildren()) {
      GherkinTable table = PsiTreeUtil.getChildOfType(examples, GherkinTable.class);
      List<GherkinTableRow> rows = PsiTreeUtil.getChildrenOfTypeAsList(table, GherkinTableRow.class);
      if (examples.getNode().getElementType() != GherkinElementTypes.EXAMPLES || rows.isEmpty()) continue;
      List<GherkinTableCell> keys = rows.get(0).getPsiCells();
      for (GherkinTableRow row : rows.subList(1, rows.size())) {
        Map<String, String> values = new LinkedHashMap<>();
        for (int i = 0; i < keys.size() && i < row.getPsiCells().size(); i++) values.put(keys.get(i).getName(), row.getPsiCells().get(i).getName());
        names.add(Pattern.compile("<([^>]+)>").matcher(step.getStepName())
                    .replaceAll(m -> Matcher.quoteReplacement(values.getOrDefault(m.group(1), m.group()))));
      }
    }
    if (names.isEmpty()) names.add(step.getStepName());
    return names;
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
