// Part of the host stand-in: `phpInterpreter` lists the PHP interpreters (kept in the application's php.xml) and the
// project's; `phpInterpreter add NAME HOME [key=FILE] [LOCAL=REMOTE]...` adds or changes one, as the interpreter dialog
// does, where HOME is the php executable or, for a remote interpreter, ssh://USER@HOST:PORT/PATH/TO/php with the private
// key to log in with and path mappings; its helpers folder is ~/.phpstorm_helpers on the host. An interpreter whose
// data does not validate is refused with the message. `phpInterpreter use NAME` makes it the project's interpreter
// (kept in .idea/php.xml).
package host.verbs;

import com.intellij.openapi.project.Project;
import com.intellij.remote.RemoteCredentialsHolder;
import com.intellij.remote.RemoteSdkCredentialsHolder;
import com.intellij.util.PathMappingSettings;
import com.jetbrains.php.config.PhpProjectConfigurationFacade;
import com.jetbrains.php.config.interpreters.PhpInterpreter;
import com.jetbrains.php.config.interpreters.PhpInterpretersManager;
import com.jetbrains.php.config.interpreters.PhpSdkAdditionalData;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;
import host.Verb;

import java.net.URI;
import java.util.List;

public class PhpInterpreterVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) {
    PhpInterpretersManager manager = PhpInterpretersManager.getInstance();
    PhpProjectConfigurationFacade facade = PhpProjectConfigurationFacade.getInstance(project);
    if (!args.isEmpty() && args.get(0).equals("add") && args.size() >= 3) {
      String name = args.get(1);
      String home = args.get(2);
      PhpSdkAdditionalData data;
      if (home.startsWith("ssh://")) {
        URI uri = URI.create(home);
        RemoteCredentialsHolder credentials = new RemoteCredentialsHolder();
        credentials.setHost(uri.getHost());
        credentials.setPort(uri.getPort() < 0 ? 22 : uri.getPort());
        credentials.setUserName(uri.getUserInfo());
        PhpRemoteSdkAdditionalData remote = new PhpRemoteSdkAdditionalData(RemoteSdkCredentialsHolder.getInterpreterPathFromFullPath(home));
        remote.setSshCredentials(credentials);
        remote.setHelpersPath("~/" + remote.getDefaultHelpersName());
        PathMappingSettings mappings = new PathMappingSettings();
        for (String mapping : args.subList(3, args.size())) {
          int eq = mapping.indexOf('=');
          if (mapping.startsWith("key=")) credentials.setPrivateKeyFile(mapping.substring(4));
          else if (eq > 0) mappings.addMapping(mapping.substring(0, eq), mapping.substring(eq + 1));
        }
        remote.setPathMappings(mappings);
        data = remote;
        home = remote.getFullInterpreterPath();
      }
      else {
        data = new PhpSdkAdditionalData();
      }
      String error = data.validate(project, null);
      if (error != null) {
        System.err.println(error);
        return 1;
      }
      manager.addInterpreter(name, home, data);
    }
    else if (args.size() == 2 && args.get(0).equals("use")) {
      if (manager.findInterpreter(args.get(1)) == null) {
        System.err.println("no PHP interpreter " + args.get(1));
        return 1;
      }
      facade.setInterpreterName(args.get(1));
    }
    else if (!args.isEmpty()) {
      System.err.println("usage: phpInterpreter [add NAME HOME [key=FILE] [LOCAL=REMOTE]... | use NAME]");
      return 2;
    }
    for (PhpInterpreter interpreter : manager.getInterpreters()) {
      System.out.println((interpreter.getName().equals(facade.getInterpreterName()) ? "* " : "  ") + interpreter.getName() + " " +
                         interpreter.getHomePath() + (interpreter.isRemote() ? " (remote)" : ""));
    }
    return 0;
  }
}
