// Part of the host stand-in: `phpTransfer NAME upload|download|create|delete ...` moves files between this machine and the
// host of the remote interpreter NAME as the PHP tools do, over SFTP (PhpRemoteTransfer):
//   upload                       uploads the helper scripts to its helpers folder and lists the folder;
//   download [LOCAL=REMOTE]...   copies each remote folder (or file) to its local mapping (the interpreter's path mappings
//                                by default) and lists the local files;
//   create RELATIVE_PATH TEXT    creates the file in the helpers folder (PhpRemoteFileTransferTask) and prints its path;
//   delete PATH [dir]            deletes the remote file (a folder with dir).
package host.verbs;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.project.Project;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.util.PathMappingSettings;
import com.jetbrains.php.config.interpreters.PhpInterpreter;
import com.jetbrains.php.config.interpreters.PhpInterpretersManager;
import com.jetbrains.php.remote.PhpRemoteProcessUtil;
import com.jetbrains.php.remote.PhpRemoteTransfer;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;
import host.Verb;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

public class PhpTransferVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) throws Exception {
    PhpInterpreter interpreter = args.size() < 2 ? null : PhpInterpretersManager.getInstance().findInterpreter(args.get(0));
    if (interpreter == null || !(interpreter.getPhpSdkAdditionalData() instanceof PhpRemoteSdkAdditionalData)) {
      System.err.println(args.size() < 2 ? "usage: phpTransfer NAME upload | download [LOCAL=REMOTE]... | create PATH TEXT | delete PATH [dir]"
                                         : "no remote PHP interpreter " + args.get(0));
      return 2;
    }
    PhpRemoteSdkAdditionalData data = (PhpRemoteSdkAdditionalData)interpreter.getPhpSdkAdditionalData();
    RemoteSdkCredentials credentials = PhpRemoteProcessUtil.getCredentials(data);
    PhpRemoteTransfer transfer = new PhpRemoteTransfer(project, null, credentials);
    List<String> rest = args.subList(2, args.size());
    try {
      switch (args.get(1)) {
        case "upload" -> {
          transfer.uploadHelpers();
          String helpers = credentials.getHelpersPath();
          System.out.print(PhpRemoteProcessUtil.getProcessOutput(project, credentials, new String[]{"ls", "-1", helpers}).getStdout());
        }
        case "download" -> {
          PathMappingSettings mappings = new PathMappingSettings();
          for (String mapping : rest) {
            int eq = mapping.indexOf('=');
            mappings.addMapping(new File(project.getBasePath()).toPath().resolve(mapping.substring(0, eq)).toString(), mapping.substring(eq + 1));
          }
          List<PathMappingSettings.PathMapping> list = rest.isEmpty() ? data.getPathMappings().getPathMappings() : mappings.getPathMappings();
          transfer.downloadFromRemote(list);
          for (PathMappingSettings.PathMapping mapping : list) list(Path.of(mapping.getLocalRoot()));
        }
        case "create" -> System.out.println(transfer.createFile(rest.get(0), rest.get(1)));
        case "delete" -> transfer.deleteFromRemote(rest.get(0), rest.size() > 1 && rest.get(1).equals("dir"));
        default -> {
          System.err.println("no transfer " + args.get(1));
          return 2;
        }
      }
    }
    catch (ExecutionException e) {
      System.err.println(e.getMessage());
      return 1;
    }
    return 0;
  }

  private static void list(Path root) throws IOException {
    if (!Files.exists(root)) {
      System.out.println(root + ": nothing");
      return;
    }
    try (Stream<Path> files = Files.walk(root)) {
      files.filter(Files::isRegularFile).map(Path::toString).sorted().forEach(System.out::println);
    }
  }
}
