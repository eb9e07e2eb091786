// Part of the host stand-in: `behatRun [--check] [NAME=VALUE]...` makes a Behat run configuration with these settings
// (see BehatVerbs) as the Run/Debug Configurations dialog does, prints its check (the problem, or OK) and the name it
// suggests, then, unless --check, runs it with the Run executor: the test console shows the output and, when Behat
// ends, the tree of features, scenarios and steps with their results.
package host.verbs;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.LocatableConfiguration;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.runners.DefaultProgramRunner;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.jetbrains.php.behat.run.BehatRunConfiguration;
import com.jetbrains.php.behat.run.BehatRunConfigurationType;
import host.Verb;

import java.util.ArrayList;
import java.util.List;

public class BehatRunVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) throws Exception {
    List<String> rest = new ArrayList<>(args);
    boolean checkOnly = rest.remove("--check");
    ConfigurationType type = null;
    for (ConfigurationType candidate : ExtensionPointName.<ConfigurationType>create("com.intellij.configurationType").getExtensionList()) {
      if (candidate.getId().equals(BehatRunConfigurationType.ID)) type = candidate;
    }
    if (type == null) {
      System.err.println("the Behat run configuration type is not registered");
      return 1;
    }
    RunConfiguration configuration = type.getConfigurationFactories()[0].createTemplateConfiguration(project);
    BehatVerbs.applyProperties(((BehatRunConfiguration)configuration).getSettings(), rest, project);
    String name = ((LocatableConfiguration)configuration).suggestedName();
    configuration.setName(name);
    System.out.println("name: " + name);
    try {
      configuration.checkConfiguration();
      System.out.println("check: OK");
    }
    catch (RuntimeConfigurationException e) {
      System.out.println("check: " + e.getMessage());
      if (checkOnly) return 1;
    }
    if (checkOnly) return 0;
    Executor executor = DefaultRunExecutor.getRunExecutorInstance();
    DefaultProgramRunner runner = new DefaultProgramRunner();
    RunProfileState state;
    try {
      state = configuration.getState(executor, new ExecutionEnvironment(executor, runner, configuration, project));
    }
    catch (ExecutionException e) {
      System.out.println("cannot run: " + e.getMessage());
      return 1;
    }
    if (state == null) {
      System.out.println("cannot run: no command");
      return 1;
    }
    ExecutionResult result = state.execute(executor, runner);
    result.getProcessHandler().startNotify();
    result.getProcessHandler().waitFor();
    Integer exitCode = result.getProcessHandler().getExitCode();
    return exitCode == null ? 1 : exitCode;
  }
}
