// Part of the host stand-in: `behatVersion [NAME] [--reload]` opens the form of the Behat settings NAME (Local by
// default) as the Behat settings page does, which shows the version of Behat at the settings' path: the cached one, or
// with --reload (or when none is cached) the one Behat reports when php runs it with --version. Prints the version or
// the error, and the project's version cache.
package host.verbs;

import com.intellij.openapi.project.Project;
import com.jetbrains.php.behat.BehatByInterpreterLoader;
import com.jetbrains.php.behat.BehatConfigurableForm;
import com.jetbrains.php.behat.BehatSettings;
import com.jetbrains.php.behat.BehatSettingsManager;
import com.jetbrains.php.behat.version.BehatVersionCache;
import host.Verb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BehatVersionVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) {
    List<String> rest = new ArrayList<>(args);
    boolean reload = rest.remove("--reload");
    String name = rest.isEmpty() ? BehatSettings.LOCAL : rest.get(0);
    BehatSettings settings = null;
    for (BehatSettings candidate : BehatSettingsManager.getInstance(project).getAllSettings(project)) {
      if (candidate.getDefaultName().equals(name) || candidate.getDefaultName().equals("Interpreter: " + name)) settings = candidate;
    }
    if (settings == null) {
      System.err.println("no Behat settings " + name);
      return 1;
    }
    BehatConfigurableForm<?> form = new BehatByInterpreterLoader().createConfigurationForm(project, settings);
    if (form == null) form = new BehatConfigurableForm<>(project, settings);
    form.createComponent();
    if (reload) form.reloadBehatVersion(true);
    String text = form.getVersionText();
    form.disposeUIResources();
    System.out.println(settings.getDefaultName() + ": " + text);
    for (Map.Entry<String, String> entry : new TreeMap<>(BehatVersionCache.getInstance(project).getState().getVersionCache()).entrySet()) {
      System.out.println("cached: " + entry.getKey() + " = " + entry.getValue());
    }
    return text.startsWith("Error") ? 1 : 0;
  }
}
