// Part of the host stand-in: `behatSettings [NAME] [path=P] [config=C] [useConfig=true|false]` changes the Behat
// settings NAME (Local, the default, or the name of a remote PHP interpreter, whose settings are made from the local
// ones when it has none yet) as the Behat settings page does, then prints every Behat settings entry. The settings are
// kept in the project (.idea) when the program ends and read back at the next start.
package host.verbs;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.php.behat.BehatByInterpreterLoader;
import com.jetbrains.php.behat.BehatByInterpreterSettings;
import com.jetbrains.php.behat.BehatSettings;
import com.jetbrains.php.behat.BehatSettingsManager;
import com.jetbrains.php.config.interpreters.PhpInterpreter;
import com.jetbrains.php.config.interpreters.PhpInterpretersManager;
import host.Verb;

import java.util.ArrayList;
import java.util.List;

public class BehatSettingsVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) {
    BehatSettingsManager manager = BehatSettingsManager.getInstance(project);
    List<String> rest = new ArrayList<>(args);
    if (!rest.isEmpty() && !rest.get(0).contains("=")) {
      String name = rest.remove(0);
      BehatSettings settings;
      if (name.equals(BehatSettings.LOCAL)) {
        settings = manager.getLocalSettings(project);
      }
      else {
        PhpInterpreter interpreter = PhpInterpretersManager.getInstance().findInterpreter(name);
        if (interpreter == null || !interpreter.isRemote()) {
          System.err.println("no remote PHP interpreter " + name);
          return 1;
        }
        settings = manager.getSettingsByInterpreter(interpreter);
        if (settings == null) {
          settings = new BehatByInterpreterLoader().createSettings(project, interpreter.getId());
          manager.getAllSettings(project).add(settings);
        }
      }
      if (!apply(settings, rest, project)) return 2;
    }
    else if (!apply(manager.getLocalSettings(project), rest, project)) {
      return 2;
    }
    for (BehatSettings settings : manager.getAllSettings(project)) {
      System.out.println(settings.getDefaultName() + ": path=" + StringUtil.notNullize(settings.getBehatPath()) +
                         " executable=" + StringUtil.notNullize(settings.getBehatExecutablePath()) +
                         " config=" + StringUtil.notNullize(settings.getConfigurationFilePath()) +
                         " useConfig=" + settings.isUseConfigurationFile() +
                         (settings instanceof BehatByInterpreterSettings ? " interpreter_id=" + ((BehatByInterpreterSettings)settings).getInterpreterId() : ""));
    }
    return 0;
  }

  private static boolean apply(BehatSettings settings, List<String> args, Project project) {
    boolean local = !(settings instanceof BehatByInterpreterSettings);
    for (String arg : args) {
      int eq = arg.indexOf('=');
      String key = eq < 0 ? arg : arg.substring(0, eq);
      String value = eq < 0 ? "" : arg.substring(eq + 1);
      switch (key) {
        case "path" -> settings.setBehatPath(local ? BehatVerbs.absolute(project, value) : value);
        case "config" -> settings.setConfigurationFilePath(local ? BehatVerbs.absolute(project, value) : value);
        case "useConfig" -> settings.setUseConfigurationFile(Boolean.parseBoolean(value));
        default -> {
          System.err.println("usage: behatSettings [NAME] [path=P] [config=C] [useConfig=true|false]");
          return false;
        }
      }
    }
    return true;
  }
}
