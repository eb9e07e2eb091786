// Part of the host stand-in: `behatCommand [NAME=VALUE]... [-- ARGUMENT...]` prints the command that a Behat run
// configuration with these settings (see BehatVerbs) runs, as BehatCommandCreator makes it: the command line, its
// working directory and the environment it adds.
package host.verbs;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.project.Project;
import com.jetbrains.php.behat.BehatCommandCreator;
import com.jetbrains.php.behat.run.BehatRunConfiguration;
import com.jetbrains.php.config.commandLine.PhpCommandSettings;
import host.Verb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BehatCommandVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) throws Exception {
    int dashes = args.indexOf("--");
    List<String> settingsArgs = dashes < 0 ? args : args.subList(0, dashes);
    List<String> arguments = dashes < 0 ? new ArrayList<>() : new ArrayList<>(args.subList(dashes + 1, args.size()));
    BehatRunConfiguration.Settings settings = new BehatRunConfiguration.Settings();
    BehatVerbs.applyProperties(settings, settingsArgs, project);
    PhpCommandSettings command =
      BehatCommandCreator.createCommand(project, "behat.php", settings, Collections.emptyMap(), arguments, false);
    if (command == null) return 1;
    GeneralCommandLine commandLine = command.createGeneralCommandLine();
    System.out.println("command: " + commandLine.getCommandLineString());
    System.out.println("working directory: " + command.getWorkingDirectory());
    for (Map.Entry<String, String> env : command.getEnvs().entrySet()) {
      System.out.println("env: " + env.getKey() + "=" + env.getValue());
    }
    return 0;
  }
}
