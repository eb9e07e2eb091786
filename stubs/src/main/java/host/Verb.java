// Part of the host stand-in: one thing a user of the host does, named on the start's command line.
// The verb NAME is the class host.verbs.<Name>Verb.
package host;

import com.intellij.openapi.project.Project;

import java.util.List;

public interface Verb {
  /** Returns the exit code of the program. */
  int run(Project project, List<String> args) throws Exception;
}
