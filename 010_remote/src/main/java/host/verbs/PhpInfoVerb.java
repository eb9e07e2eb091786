// Part of the host stand-in: `phpInfo [NAME]` shows what the PHP interpreters page shows of the remote interpreter NAME
// (the project's by default) once it is reloaded: the PHP version, the configuration file (and the further .ini files
// read), the folder php.ini is looked for in, the include path and the loaded extensions, read by running its php over
// SSH (PhpRemoteInfoUtil: the phpinfo.php helper, uploaded to its helpers folder first, and php --ini).
package host.verbs;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.project.Project;
import com.jetbrains.php.config.PhpProjectConfigurationFacade;
import com.jetbrains.php.config.interpreters.PhpInterpreter;
import com.jetbrains.php.config.interpreters.PhpInterpretersManager;
import com.jetbrains.php.config.phpInfo.PhpInfo;
import com.jetbrains.php.remote.interpreter.PhpRemoteInfoUtil;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;
import host.Verb;

import java.util.Collections;
import java.util.List;

public class PhpInfoVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) throws ExecutionException {
    PhpInterpreter interpreter = args.isEmpty() ? PhpProjectConfigurationFacade.getInstance(project).getInterpreter()
                                                : PhpInterpretersManager.getInstance().findInterpreter(args.get(0));
    if (interpreter == null) {
      System.err.println(args.isEmpty() ? "the project has no PHP interpreter" : "no PHP interpreter " + args.get(0));
      return 1;
    }
    if (!(interpreter.getPhpSdkAdditionalData() instanceof PhpRemoteSdkAdditionalData)) {
      System.err.println(interpreter.getName() + " is not a remote interpreter");
      return 1;
    }
    PhpRemoteSdkAdditionalData data = (PhpRemoteSdkAdditionalData)interpreter.getPhpSdkAdditionalData();
    PhpInfo info = PhpRemoteInfoUtil.getRemotePhpInfoWithProgress(project, data, Collections.emptyList(), null);
    String configurationDir = info == null ? null : PhpRemoteInfoUtil.getPhpConfigurationDir(project, data);
    if (info == null) {
      System.err.println("cannot read the PHP info of " + interpreter.getName());
      return 1;
    }
    System.out.println("PHP version: " + info.getVersion());
    System.out.println("Configuration file: " + (info.getConfigurationFile() == null ? "(none)" : info.getConfigurationFile()));
    for (String file : info.getAdditionalConfigurationFiles()) {
      System.out.println("Additional .ini file: " + file);
    }
    System.out.println("Configuration folder: " + configurationDir);
    System.out.println("Include path: " + String.join(":", info.getIncludePath()));
    System.out.println("Loaded extensions: " + String.join(", ", info.getLoadedExtensions()));
    return 0;
  }
}
