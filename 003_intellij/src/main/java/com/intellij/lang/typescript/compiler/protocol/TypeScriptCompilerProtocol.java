/*
 * Starts a Node.js process running the bridge.js script, waits for it to announce readiness on
 * stdout, then connects to it over a local TCP socket with Netty and exchanges messages framed as
 * JSON objects. createCompilerProcessAndConnection builds the command line from project settings,
 * launches the process, waits for the "<sessionId> ready" line and then opens the channel. Each
 * incoming answer goes to the callback registered under its command name, or to a logging default
 * consumer when none is registered. writeWithCallback registers such a callback and writes the
 * request followed by an end marker. The session id prefixes both the stdout control lines and the
 * end markers, and dispose closes the channel.
 */
package com.intellij.lang.typescript.compiler.protocol;

import com.google.common.base.Charsets;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.ide.macro.Macro;
import com.intellij.ide.macro.ProjectFileDirMacro;
import com.intellij.ide.macro.ProjectNameMacro;
import com.intellij.ide.macro.ProjectPathMacro;
import com.intellij.ide.macro.UnixSeparatorsMacro;
import com.intellij.javascript.nodejs.NodeDetectionUtil;
import com.intellij.lang.javascript.compiler.JSLanguageExternalCompilerImpl;
import com.intellij.lang.javascript.compiler.protocol.JSLanguageCompilerAnswer;
import com.intellij.lang.javascript.compiler.protocol.JSLanguageCompilerAnswerConsumer;
import com.intellij.lang.javascript.compiler.protocol.JSLanguageCompilerProtocol;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.net.NetUtils;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.json.JsonObjectDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.util.CharsetUtil;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.io.ChannelExceptionHandler;
import org.jetbrains.io.ChannelRegistrar;
import org.jetbrains.io.NettyUtil;
import org.jetbrains.io.SimpleChannelInboundHandlerAdapter;

public class TypeScriptCompilerProtocol implements JSLanguageCompilerProtocol {

  /**
   * The category is named after JSLanguageExternalCompilerImpl rather than after this class.
   */
  public static final Logger LOGGER =
    Logger.getInstance("#com.intellij.lang.javascript.compiler.JSLanguageExternalCompilerImpl");
  /**
   * Status words the bridge prints on stdout, each after the session id and a space (see
   * toSystemCommand); "ready" must be the whole trimmed line, while "error" is a prefix whose
   * remainder becomes the initialization error.
   */
  private static final String ANSWER_READY = "ready";
  private static final String ANSWER_ERROR = "error";
  public static final String SOURCE_MAP = "--sourceMap";

  /**
   * Largest JSON object, in bytes, the decoder accepts in one frame: 52428800 = 50 * 1024 * 1024,
   * that is 50 MiB.
   */
  public static final int OBJECT_LENGTH = 52428800;

  /**
   * Macros expanded in the out directory setting; each is matched as $Name$ and replaced with its
   * expansion in the project data context.
   */
  private static final Set<Macro> PROJECT_LEVEL_MACRO = ContainerUtil.newHashSet(
    new UnixSeparatorsMacro(),
    new ProjectFileDirMacro(),
    new ProjectNameMacro(),
    new ProjectPathMacro()
  );

  private final Project myProject;

  /**
   * Receives answers whose command has no pending callback; it only logs them at debug level and
   * ignores null.
   */
  private JSLanguageCompilerAnswerConsumer myDefaultConsumer = new JSLanguageCompilerAnswerConsumer() {
    @Override
    public void consume(JSLanguageCompilerAnswer message) {
      if (message != null) {
        LOGGER.debug(message.toString());
      }
    }
  };

  /**
   * Set once the connection succeeds and cleared by dispose; write drops data while it is null.
   */
  private Channel myChannel;
  /**
   * Pending callbacks keyed by command name, so at most one per command: registering another for
   * the same command replaces the first, and each is removed when its first answer arrives.
   */
  private final ConcurrentMap<String, JSLanguageCompilerAnswerConsumer> myCallbacks = ContainerUtil.newConcurrentMap();

  /**
   * Creation time in milliseconds, passed to the bridge as -id and used as the prefix of control
   * lines and end markers.
   */
  private final long mySessionId;

  /**
   * Remainder of the last "<id> error" stdout line seen during startup; stays null when none
   * appears.
   */
  @Nullable
  private String myInitializeError;

  public TypeScriptCompilerProtocol(final Project project) {
    myProject = project;
    mySessionId = System.currentTimeMillis();
  }

  /**
   * Returns null when no node interpreter is found or the process does not report ready within 30
   * seconds, and throws when bridge.js is missing or the connection fails. The port is chosen
   * before launch because the bridge receives it as -port, and the client connects only after
   * "ready".
   */
  @Override
  public ProcessHandler createCompilerProcessAndConnection() throws Exception {
    int socketPort = NetUtils.findAvailableSocketPort();
    String localHostString = NetUtils.getLocalHostString();
    GeneralCommandLine line = createCommandLine(socketPort, localHostString);

    if (line == null) {
      LOGGER.debug("Cannot create command line for typescript compiler");
      return null;
    }

    // Constructing the handler starts the process; its output is read only after startNotify
    // inside waitingReadyNotification.
    final OSProcessHandler processHandler = new OSProcessHandler(line);
    if (!waitingReadyNotification(processHandler)) {
      processHandler.destroyProcess();
      return null;
    }

    Bootstrap bootstrap = NettyUtil.nioClientBootstrap();
    LOGGER.debug("Initialize Channel connection");
    // Counted down in a finally block once the pipeline is built, even if building it throws, so
    // the wait below ends after channel initialization.
    final CountDownLatch latch = new CountDownLatch(1);
    bootstrap.handler(new ChannelInitializer() {
                        @Override
                        protected void initChannel(Channel ch) throws Exception {
                          try {

                            ChannelPipeline pipeline = ch.pipeline();

                            // Inbound order: JsonObjectDecoder splits the byte stream into whole
                            // JSON objects of at most OBJECT_LENGTH bytes, StringDecoder turns
                            // each into a UTF-8 string, the handler dispatches it, and
                            // ChannelExceptionHandler comes last.
                            pipeline.addLast(new ChannelRegistrar(),
                                             new JsonObjectDecoder(OBJECT_LENGTH),
                                             new StringDecoder(CharsetUtil.UTF_8),
                                             new SimpleChannelInboundHandlerAdapter<String>() {
                                               @Override
                                               protected void messageReceived(final ChannelHandlerContext context, final String msg)
                                                 throws Exception {
                                                 long start = System.currentTimeMillis();
                                                 final JSLanguageCompilerAnswer answer = new JSLanguageCompilerAnswer(msg);
                                                 String command = answer.getCommand();

                                                 // remove rather than get makes each callback
                                                 // one-shot, so later answers with the same command
                                                 // fall through to the default consumer.
                                                 JSLanguageCompilerAnswerConsumer consumer = myCallbacks.remove(command);

                                                 if (consumer != null) {
                                                   consumer.consume(answer);
                                                   JSLanguageExternalCompilerImpl.LOGGER.debug("Consume end at " + (System.currentTimeMillis() - start));
                                                   return;
                                                 }

                                                 myDefaultConsumer.consume(answer);
                                               }
                                             },
                                             ChannelExceptionHandler.getInstance());

                            // Outbound strings from write are encoded as UTF-8.
                            pipeline.addLast(new StringEncoder(Charsets.UTF_8));
                            JSLanguageExternalCompilerImpl.LOGGER.debug("INIT HANDLER");
                          }
                          finally {
                            latch.countDown();
                          }
                        }
                      }
    );

    InetSocketAddress address = new InetSocketAddress(localHostString, socketPort);
    JSLanguageExternalCompilerImpl.LOGGER.debug(address.toString());
    myChannel = NettyUtil.connect(bootstrap, address, null);
    // The already-ready process is destroyed before throwing, so no bridge stays running without a
    // connection.
    if (myChannel == null) {
      processHandler.destroyProcess();
      throw new RuntimeException("Cannot establish connection to compiler server");
    }
    LOGGER.debug("Start waiting channel connection");
    // The result of await is ignored: after 30 seconds without initialization the handler is
    // returned anyway.
    latch.await(30, TimeUnit.SECONDS);
    LOGGER.debug("End waiting channel connection");

    return processHandler;
  }

  /**
   * Returns true only when a trimmed stdout line equals "<sessionId> ready"; process termination
   * or 30 seconds without it yields false. Error lines do not end the wait, they only record
   * myInitializeError: with id 42, "42 error bad option" stores " bad option", leading space
   * included.
   */
  private boolean waitingReadyNotification(final OSProcessHandler processHandler) {
    final CountDownLatch countDownLatch = new CountDownLatch(1);
    final Ref<Boolean> result = new Ref<Boolean>(false);
    ProcessAdapter listener = new ProcessAdapter() {
      @Override
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        if (outputType == ProcessOutputTypes.STDOUT && !StringUtil.isEmpty(event.getText())) {
          LOGGER.debug("TS COMPILER OUT(1): " + event.getText());
          String text = event.getText().trim();
          if (toSystemCommand(ANSWER_READY).equals(text)) {
            result.set(true);
            countDownLatch.countDown();
          }
          String prefix = toSystemCommand(ANSWER_ERROR);
          if (text.startsWith(prefix)) {
            LOGGER.debug("Error parsing options " + text);
            myInitializeError = text.substring(prefix.length());
          }
        }
      }

      @Override
      public void processTerminated(ProcessEvent event) {
        countDownLatch.countDown();
      }
    };
    processHandler.addProcessListener(listener);
    // The listener is added before startNotify begins reading output, so no early line is missed.
    processHandler.startNotify();
    try {
      LOGGER.debug("Start waiting for ready start");
      countDownLatch.await(30, TimeUnit.SECONDS);
      LOGGER.debug("End waiting for process starting. Result " + result.get());
    }
    catch (InterruptedException e) {
      LOGGER.debug("Process interrupted while waiting ready state");
    }
    // Removed so later stdout can no longer change result or myInitializeError.
    processHandler.removeProcessListener(listener);
    return result.get();
  }

  /**
   * Argument order: interpreter, bridge.js, -id, -servicePath, -port and -host, then optional
   * -mainFilePath, -projectPath with -outPathTemplate, --sourceMap, the user parameters and
   * finally -out. Returns null only when no interpreter is configured or found on PATH.
   */
  @Nullable
  private GeneralCommandLine createCommandLine(int socketPort, String localHostString)
    throws Exception {
    TypeScriptCompilerSettings settings = TypeScriptCompilerSettings.getSettings(myProject);
    String interpreter = settings.getNodeInterpreter();
    if (interpreter == null) {
      File file = NodeDetectionUtil.findInterpreterInPath();
      if (file == null) {
        return null;
      }
      interpreter = file.getAbsolutePath();
    }
    final GeneralCommandLine commandLine = new GeneralCommandLine(interpreter);

    File file = new File(TypeScriptUtil.getTypeScriptCompilerFolderFile(), "bridge.js");
    if (!file.exists()) {
      throw new RuntimeException("Cannot find resource bridge.js: " + file.getAbsolutePath());
    }
    commandLine.withWorkDirectory(myProject.getBasePath());
    commandLine.addParameter(file.getAbsolutePath());

    commandLine.addParameters(getSessionIdParam(), getServicePathParam(), getPortParam(socketPort), getHostParam(localHostString));

    // A main file counts only when it is enabled and its path is non-empty.
    boolean hasMainFile = settings.isUseMainFile() && !StringUtil.isEmpty(settings.getMainFilePath());

    if (hasMainFile) {
      String mainFilePath = FileUtil.toSystemDependentName(settings.getMainFilePath());
      commandLine.addParameter("-mainFilePath=" + mainFilePath);
    }

    String outFile = null;

    if (settings.isHasOutDirectory() && !StringUtil.isEmpty(settings.getOutDirectory())) {
      // Normalised to '/' separators first, so the '/' search below works on every OS.
      String outWithExpandedProjectMacro = FileUtil.toSystemIndependentName(settings.getOutDirectory());

      DataContext context = SimpleDataContext.getProjectContext(myProject);

      for (Macro macro : PROJECT_LEVEL_MACRO) {
        String macroName = '$' + macro.getName() + '$';
        if (outWithExpandedProjectMacro.contains(macroName)) {
          String expand = macro.expand(context);
          // A macro that expands to null is replaced by an empty string.
          if (expand == null) expand = "";
          outWithExpandedProjectMacro = StringUtil.replace(outWithExpandedProjectMacro, macroName, expand);
        }
      }

      // -projectPath is sent only when an out directory is configured.
      commandLine.addParameter(getProjectPath());

      // with a main file, an out path whose last segment has an extension names the single output file
      if (hasMainFile) {
        // Examples: "out/app.js" has its dot at 7 and its slash at 3, giving outFile "app.js" and
        // template "out"; "app.js" has no slash, so it becomes outFile and no template is sent;
        // "out.d/js" keeps its dot before the slash and stays a directory. A dot at index 0, as in
        // ".build", is not treated as an extension.
        int indexOfDot = outWithExpandedProjectMacro.lastIndexOf('.');
        if (indexOfDot > 0) {
          int indexOfSeparator = outWithExpandedProjectMacro.lastIndexOf('/');
          if (indexOfDot > indexOfSeparator) {
            if (indexOfSeparator >= 0) {
              outFile = VfsUtil.extractFileName(outWithExpandedProjectMacro);
              outWithExpandedProjectMacro = VfsUtil.getParentDir(outWithExpandedProjectMacro);
            }
            else {
              outFile = outWithExpandedProjectMacro;
              outWithExpandedProjectMacro = null;
            }
          }
        }
      }
      // Null in the file-only case and empty otherwise both skip -outPathTemplate.
      if (!StringUtil.isEmpty(outWithExpandedProjectMacro)) {
        commandLine.addParameter(getOutPath(FileUtil.toSystemDependentName(outWithExpandedProjectMacro)));
      }
    }

    if (settings.isGenerateSourceMap()) {
      commandLine.addParameter(SOURCE_MAP);
    }

    boolean existsCommandLineOutParam = false;

    if (null != settings.getTypeScriptCompilerParams()) {
      String[] parse = ParametersList.parse(settings.getTypeScriptCompilerParams());

      // Only an exact "-out" token counts; forms such as "-out=x" do not stop the derived -out
      // from being added.
      for (String s : parse) {
        if ("-out".equals(s)) {
          existsCommandLineOutParam = true;
          break;
        }
      }

      // User parameters follow all generated ones.
      commandLine.addParameters(parse);
    }

    // Appended last, with the file name derived above, unless the user parameters already contain
    // -out.
    if (!StringUtil.isEmpty(outFile) && !existsCommandLineOutParam) {
      commandLine.addParameter("-out");
      commandLine.addParameter(FileUtilRt.toSystemDependentName(outFile));
    }

    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("Commandline " + commandLine.toString());
    }
    return commandLine;
  }

  private String getSessionIdParam() {
    return "-id=" + mySessionId;
  }

  private String getProjectPath() {
    String path = myProject.getBaseDir().getCanonicalPath();
    assert path != null;
    return "-projectPath=" + FileUtil.toSystemDependentName(path);
  }

  private static String getOutPath(String path) {
    return "-outPathTemplate=" + path;
  }

  private String getServicePathParam() {
    TypeScriptCompilerSettings settings = TypeScriptCompilerSettings.getSettings(myProject);
    return "-servicePath=" + TypeScriptCompilerSettings.getOSDependTypeScriptServicesFilePathByDirectory(
      settings.getTypeScriptServiceDirectoryOrDefault());
  }

  /**
   * With session id 42, "ready" becomes "42 ready".
   */
  private String toSystemCommand(String command) {
    return mySessionId + " " + command;
  }

  private static String getPortParam(int socketPort) {
    return "-port=" + socketPort;
  }

  private static String getHostParam(String host) {
    return "-host=" + host;
  }

  /**
   * Flushed immediately so the data is sent now; dropped before connection or after dispose.
   */
  private void write(final String data) {
    if (myChannel != null) {
      myChannel.write(data);
      myChannel.flush();
    }
  }

  /**
   * The callback is registered before writing so that a fast answer cannot arrive first. With id
   * 42 and command "compile", the request is written as data + "\n42 end compile\n", and the
   * trailing line marks where the request ends.
   */
  @Override
  public void writeWithCallback(@NotNull String command,
                                @NotNull String data,
                                @NotNull JSLanguageCompilerAnswerConsumer callable) {
    myCallbacks.put(command, callable);

    write(data + '\n' + toSystemCommand("end " + command) + '\n');
  }

  @Override
  @Nullable
  public String getInitializeError() {
    return myInitializeError;
  }

  /**
   * Closes only the channel and clears it so later writes are dropped; the process is left to
   * whoever holds the returned handler. Exceptions are swallowed, and a second call does nothing.
   */
  public void dispose() {
    try {
      if (myChannel != null) {
        myChannel.close();
        myChannel = null;
      }
    }
    catch (Exception ignored) {
    }
  }
}
