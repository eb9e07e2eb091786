/*
 * Launches a separate Java process for a query console. Callers must attach a RunContext to the
 * ExecutionEnvironment under RUN_CONTEXT_KEY before getState. Inside a read action, the returned
 * CommandLineState builds SimpleJavaParameters from that context: charset, VM options, class path,
 * JDK, working directory and main class, with the context jar placed first. It then starts an OS
 * process, unless ConsoleRunner runs a context that is itself a Runnable, which then runs in the
 * current process. VM_PARAMETERS is the only field carried, copied by clone and neither read nor
 * written externally.
 */
package com.intellij.database.run;

import com.intellij.database.DatabaseJavaHelper;
import com.intellij.database.DatabaseMessages;
import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.CommandLineState;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunProfileWithCompileBeforeLaunchOption;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.configurations.SimpleJavaParameters;
import com.intellij.execution.configurations.UnknownConfigurationType;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.JdkUtil;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SimpleJavaSdkType;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NullableComputable;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.encoding.EncodingProjectManager;
import com.intellij.util.SystemProperties;

import java.util.Arrays;
import java.util.jar.Attributes;

import javax.swing.Icon;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConsoleRunConfiguration extends RunConfigurationBase implements RunProfileWithCompileBeforeLaunchOption {
  /**
   * getState throws an ExecutionException when no RunContext is stored under this key.
   */
  public static final Key<RunContext> RUN_CONTEXT_KEY = Key.create("RUN_CONTEXT_KEY");

  /**
   * Template configurations from this factory are always named "Default", and newConfiguration
   * casts the factory's result back to this class.
   */
  public static final ConfigurationFactory FACTORY = new ConfigurationFactory(new UnknownConfigurationType() {
    @Override
    public Icon getIcon() {
      return AllIcons.RunConfigurations.Ql_console;
    }
  }) {
    @Override
    public RunConfiguration createTemplateConfiguration(final Project project) {
      return new ConsoleRunConfiguration(project, "Default");
    }
  };

  @NotNull
  public static ConsoleRunConfiguration newConfiguration(@NotNull Project project) {
    return (ConsoleRunConfiguration)FACTORY.createTemplateConfiguration(project);
  }

  /**
   * Raw VM option string added to the child JVM's options before anything else.
   */
  public String VM_PARAMETERS;

  public ConsoleRunConfiguration(Project project, String name) {
    super(project, FACTORY, name);
  }

  @NotNull
  @Override
  public SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
    throw new UnsupportedOperationException();
  }

  @Override
  public RunProfileState getState(@NotNull Executor executor, @NotNull final ExecutionEnvironment env) throws ExecutionException {
    final RunContext runContext = env.getUserData(RUN_CONTEXT_KEY);
    if (runContext == null) {
      throw new ExecutionException(DatabaseMessages.message("console.run.configuration.no.context.specified"));
    }

    return new CommandLineState(env) {
      final SimpleJavaParameters createJavaParameters() throws ExecutionException {
        Module module = runContext.getModule();
        Project project = getProject();
        // Parameters are built when the process starts, later than getState, so a project or
        // module disposed in between cancels the run.
        if (project.isDisposed() || module != null && module.isDisposed()) throw new ExecutionException("Execution cancelled");

        final SimpleJavaParameters params = new SimpleJavaParameters();
        params.setCharset(EncodingProjectManager.getInstance(project).getDefaultCharset());
        final ParametersList vm = params.getVMParametersList();
        vm.addParametersString(VM_PARAMETERS);
        // Passes the IDE's own preferIPv4Stack=true setting to the child JVM; if the property is
        // absent or any other value, nothing is added.
        if (Boolean.TRUE.equals(Boolean.valueOf(System.getProperty("java.net.preferIPv4Stack", "false")))) {
          vm.add("-Djava.net.preferIPv4Stack=true");
        }

        Sdk projectJdk = ProjectRootManager.getInstance(project).getProjectSdk();
        // A JDK made from the IDE's running Java home, which serves as the floor in getMaxJdk.
        Sdk ideaJdk = new SimpleJavaSdkType().createJdk("tmp", SystemProperties.getJavaHome());

        final String[] classPath = runContext.getClassPath();
        if (classPath != null) {
          params.getClassPath().addAll(Arrays.asList(classPath));
        }

        Sdk contextJdk;
        if (module != null) {
          Sdk jdk = ModuleRootManager.getInstance(module).getSdk();
          // The module JDK is used only when its home directory exists and is valid; otherwise the
          // project SDK is used, and if that is null getMaxJdk falls back to the IDE JDK.
          VirtualFile homeDirectory = jdk == null ? null : jdk.getHomeDirectory();
          contextJdk = homeDirectory != null && homeDirectory.isValid() ? jdk : projectJdk;

          DatabaseJavaHelper helper = DatabaseJavaHelper.getJavaHelper();
          if (helper != null) {
            // Module class path entries are appended after any entries the context supplied.
            helper.collectModuleClasspath(module, params.getClassPath());
          }
        }
        else {
          contextJdk = projectJdk;
        }

        params.setJdk(getMaxJdk(ideaJdk, contextJdk));
        params.setWorkingDirectory(PathManager.getBinPath());

        params.setMainClass(runContext.getMainClassName());
        // addFirst puts the context jar ahead of every entry collected above.
        params.getClassPath().addFirst(runContext.getJarPath());

        // tuneParams runs after JDK, working directory, main class and class path are set, so the
        // context sees and can change all of them.
        runContext.tuneParams(params);
        params.setUseDynamicClasspath(JdkUtil.useDynamicClasspath(project));
        return params;
      }

      @NotNull
      @Override
      public ExecutionResult execute(@NotNull final Executor executor, @NotNull final ProgramRunner runner) throws ExecutionException {
        // In this branch no process is started and null is returned instead of an execution
        // result.
        if (runner instanceof ConsoleRunner && runContext instanceof Runnable) {
          ((Runnable)runContext).run();
          return null;
        }

        ProcessHandler processHandler = startProcess();

        return new DefaultExecutionResult(null, processHandler, AnAction.EMPTY_ARRAY);
      }

      @NotNull
      @Override
      protected OSProcessHandler startProcess() throws ExecutionException {
        final Ref<ExecutionException> exRef = Ref.create(null);
        // ExecutionException cannot leave compute, so it is stored in exRef and rethrown after the
        // read action finishes.
        final SimpleJavaParameters params = ApplicationManager.getApplication().runReadAction(new NullableComputable<SimpleJavaParameters>() {
          @Nullable
          @Override
          public SimpleJavaParameters compute() {
            try {
              return createJavaParameters();
            }
            catch (ExecutionException e) {
              exRef.set(e);
              return null;
            }
          }
        });
        if (exRef.isNull()) {
          // With no stored exception, compute returned createJavaParameters' result.
          return params.createOSProcessHandler();
        }
        throw exRef.get();
      }
    };
  }

  // Chooses the context JDK only if its implementation version is newer than the IDE's one.
  static Sdk getMaxJdk(Sdk ideaJdk, Sdk contextJdk) {
    // Without a context JDK the IDE JDK is used.
    if (contextJdk == null) return ideaJdk;
    String v1 = JdkUtil.getJdkMainAttribute(ideaJdk, Attributes.Name.IMPLEMENTATION_VERSION);
    String v2 = JdkUtil.getJdkMainAttribute(contextJdk, Attributes.Name.IMPLEMENTATION_VERSION);
    // Versions are compared as values from each JDK's main attributes; ties and older context
    // versions keep the IDE JDK. Example: IDE "1.8.0_40" against context "1.8.0_25" gives a
    // negative result, so the IDE JDK is chosen.
    return Comparing.compare(v2, v1) <= 0 ? ideaJdk : contextJdk;
  }

  @Override
  public void checkConfiguration() throws RuntimeConfigurationException { }

  @NotNull
  @Override
  public Module[] getModules() {
    return Module.EMPTY_ARRAY;
  }

  @Override
  public void readExternal(Element element) throws InvalidDataException { }

  @Override
  public void writeExternal(Element element) throws WriteExternalException { }

  @Override
  public ConsoleRunConfiguration clone() {
    ConsoleRunConfiguration result = (ConsoleRunConfiguration)super.clone();
    result.VM_PARAMETERS = VM_PARAMETERS;
    return result;
  }

  /**
   * Supplies the launch inputs: an optional module, which adds the module JDK and class path when
   * present; the main class; extra class path entries, which may be null; the jar placed first;
   * and a final hook over the built parameters.
   */
  public interface RunContext {
    @Nullable
    Module getModule();
    String getMainClassName();
    String[] getClassPath() throws ExecutionException;
    String getJarPath();
    void tuneParams(@NotNull SimpleJavaParameters params) throws ExecutionException;
  }
}
