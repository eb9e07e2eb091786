// Part of the host stand-in: `qualityCheck phpcs|phpmd FILE` checks the file (relative to the project) with the quality
// tool as the editor's check does: with the tool's configuration for the project's interpreter, on this machine or,
// for a remote interpreter, on its host over SSH (the file where its path mappings place it), the output read by
// QualityRemoteToolProcessHandler. Prints each problem (line: severity: message); exits 1 when the tool could not run.
package host.verbs;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.project.Project;
import com.jetbrains.php.config.PhpProjectConfigurationFacade;
import com.jetbrains.php.config.interpreters.PhpInterpreter;
import com.jetbrains.php.tools.quality.QualityToolConfiguration;
import com.jetbrains.php.tools.quality.QualityToolConfigurationManager;
import com.jetbrains.php.tools.quality.QualityToolMessage;
import com.jetbrains.php.tools.quality.QualityToolRunner;
import com.jetbrains.php.tools.quality.phpcs.PhpCSConfigurationManager;
import com.jetbrains.php.tools.quality.phpmd.PhpMDConfigurationManager;
import host.Verb;

import java.io.File;
import java.util.List;

public class QualityCheckVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) {
    QualityToolConfigurationManager<?> manager = args.size() != 2 ? null
                                                 : args.get(0).equals("phpcs") ? PhpCSConfigurationManager.getInstance(project)
                                                 : args.get(0).equals("phpmd") ? PhpMDConfigurationManager.getInstance(project) : null;
    if (manager == null) {
      System.err.println("usage: qualityCheck phpcs|phpmd FILE");
      return 2;
    }
    PhpInterpreter interpreter = PhpProjectConfigurationFacade.getInstance(project).getInterpreter();
    QualityToolConfiguration configuration = manager.getConfiguration(interpreter);
    if (configuration == null) {
      System.err.println(args.get(0) + " is not set up for the interpreter " + interpreter.getName());
      return 1;
    }
    String path = new File(args.get(1)).isAbsolute() ? args.get(1) : new File(project.getBasePath(), args.get(1)).getPath();
    try {
      System.out.println(configuration.getPresentableName() + ":");
      for (QualityToolMessage message : QualityToolRunner.check(project, configuration, path)) {
        System.out.println(message);
      }
      return 0;
    }
    catch (ExecutionException e) {
      System.err.println(e.getMessage());
      return 1;
    }
  }
}
