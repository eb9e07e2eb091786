// Part of the host stand-in: the verb "runTasks TOOL BUILDFILE TASK...". Runs the tasks of the build file (a path
// relative to the project) as the task tree's Run action does: through a run configuration of the tool, found or made
// for them and kept with the project. Prints the console as the run goes, then the links the console found in it; the
// exit code is the process's.
package host.verbs;

import com.intellij.execution.ExecutionResult;
import com.intellij.execution.ProgramRunnerUtil;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.lang.javascript.buildTools.base.JsbtExecutor;
import com.intellij.lang.javascript.buildTools.base.JsbtFileStructure;
import com.intellij.lang.javascript.buildTools.base.JsbtService;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskSet;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import host.Verb;

import java.util.List;

public class RunTasksVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) throws Exception {
    if (args.size() < 3) {
      System.err.println("usage: runTasks Gulp|Grunt BUILDFILE TASK...");
      return 2;
    }
    JsbtService service = BuildTools.service(args.get(0));
    VirtualFile buildfile = project.getBaseDir().findFileByRelativePath(args.get(1));
    if (buildfile == null) {
      System.err.println("no file " + args.get(1));
      return 2;
    }
    JsbtFileStructure structure = service.createEmptyFileStructure(buildfile);
    JsbtTaskSet taskSet = new JsbtTaskSet(structure, args.subList(2, args.size()));
    int before = ProgramRunnerUtil.getStartedRuns().size();
    ApplicationManager.getApplication().invokeAndWait(() -> new JsbtExecutor(project, service, taskSet).run());
    List<ExecutionResult> runs = ProgramRunnerUtil.getStartedRuns();
    if (runs.size() == before) {
      System.err.println("nothing was run");
      return 1;
    }
    ExecutionResult result = runs.get(runs.size() - 1);
    ProcessHandler handler = result.getProcessHandler();
    handler.waitFor();
    if (result.getExecutionConsole() instanceof ConsoleViewImpl) {
      ConsoleViewImpl console = (ConsoleViewImpl)result.getExecutionConsole();
      String text = console.getText();
      System.out.println("-- links:");
      List<int[]> ranges = console.getHyperlinkRanges();
      for (int i = 0; i < ranges.size(); i++) {
        int[] range = ranges.get(i);
        System.out.println("  " + text.substring(range[0], range[1]) + " -> " + console.getHyperlinks().get(i));
      }
      for (Object[] fold : console.getFolds()) {
        System.out.println("-- folded: " + text.substring((Integer)fold[0], (Integer)fold[1]) + " -> " + fold[2]);
      }
    }
    Integer exitCode = handler.getExitCode();
    return exitCode == null ? 1 : exitCode;
  }
}
