/*
 * Lets a user run or debug the program of an executable CMake target. The configuration type
 * registers one factory that makes CMakeAppRunConfiguration. The configuration stores a target
 * name and a build type, resolves them through CMakeWorkspace into a CMakeBuildConfiguration, and
 * checks that result before running. getState hands a CMakeLauncher to the command-line state; the
 * launcher waits for the workspace to load, builds the target, and then starts the program or a
 * debug process on it. The editor shows only the target name and the program arguments.
 */
package com.jetbrains.cidr.cpp.cmake

import com.intellij.execution.ExecutionException
import com.intellij.execution.Executor
import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.execution.configurations.ConfigurationTypeBase
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.configurations.ParametersList
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.configurations.RuntimeConfigurationError
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.options.SettingsEditor
import com.intellij.openapi.project.Project
import com.intellij.util.ui.FormBuilder
import com.jetbrains.cidr.execution.BuildTargetAndConfigurationData
import com.jetbrains.cidr.execution.CidrBuildConfigurationHelper
import com.jetbrains.cidr.execution.CidrCommandLineState
import com.jetbrains.cidr.execution.CidrLauncher
import com.jetbrains.cidr.execution.CidrRunConfiguration
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import javax.swing.JComponent
import javax.swing.JTextField

/** Runs the program of an executable target of the project's CMake project. */
class CMakeAppRunConfigurationType : ConfigurationTypeBase(ID, "CMake Application", "Runs a program a CMake target builds", null) {
  init {
    addFactory(object : ConfigurationFactory(this) {
      override fun createTemplateConfiguration(project: Project): RunConfiguration = CMakeAppRunConfiguration(project, this, "")
    })
  }

  companion object {
    const val ID: String = "CMakeRunConfiguration"

    /**
     * single() throws unless exactly one registered configuration type is of this class.
     */
    @JvmStatic
    fun getInstance(): CMakeAppRunConfigurationType =
      host.PluginRegistry.getInstance().getExtensions<Any>("com.intellij.configurationType", null).filterIsInstance<CMakeAppRunConfigurationType>().single()
  }
}

class CMakeAppRunConfiguration(project: Project, factory: ConfigurationFactory, name: String)
  : CidrRunConfiguration<CMakeBuildConfiguration, CMakeTarget>(project, factory, name) {

  override fun getHelper(): CidrBuildConfigurationHelper<CMakeBuildConfiguration, CMakeTarget> =
    object : CidrBuildConfigurationHelper<CMakeBuildConfiguration, CMakeTarget>() {
      // The helper's target list holds only executable targets.
      override fun getTargets(): List<CMakeTarget> = CMakeWorkspace.getInstance(project).targets.filter { it.isExecutable }
    }

  /** What the configuration builds and runs, or null when its target or build type is not the project's. */
  fun getBuildConfiguration(): CMakeBuildConfiguration? = targetAndConfigurationData.let {
    // A null target name selects the workspace's first executable target, and a build type other
    // than the workspace's gives null.
    CMakeWorkspace.getInstance(project).getBuildConfiguration(it.targetName, it.configurationName)
  }

  override fun checkConfiguration() {
    // With no target name, trim leaves the message as No CMake target, without a trailing space.
    val configuration = getBuildConfiguration() ?: throw RuntimeConfigurationError("No CMake target ${targetAndConfigurationData.targetName ?: ""}".trim())
    // This check is needed because a named target may be a library: the lookup matches targets by
    // name without checking their kind.
    if (!configuration.target.isExecutable) throw RuntimeConfigurationError("The target ${configuration.target.name} builds no program")
  }

  override fun getState(executor: Executor, environment: ExecutionEnvironment): CidrCommandLineState =
    CidrCommandLineState(environment, CMakeLauncher(this))

  override fun getConfigurationEditor(): SettingsEditor<out RunConfiguration> = object : SettingsEditor<CMakeAppRunConfiguration>() {
    private val target = JTextField()
    private val parameters = JTextField()

    override fun resetEditorFrom(s: CMakeAppRunConfiguration) {
      target.text = s.targetAndConfigurationData.targetName.orEmpty()
      parameters.text = s.programParameters.orEmpty()
    }

    override fun applyEditorTo(s: CMakeAppRunConfiguration) {
      val data = s.targetAndConfigurationData
      // A blank field is stored as null, which makes the lookup fall back to the first executable
      // target; the project name and build type name are kept.
      s.targetAndConfigurationData = BuildTargetAndConfigurationData(data.projectName, target.text.ifBlank { null }, data.configurationName)
      s.programParameters = parameters.text.ifBlank { null }
    }

    override fun createEditor(): JComponent = FormBuilder.createFormBuilder()
      .addLabeledComponent("Target:", target)
      .addLabeledComponent("Program arguments:", parameters)
      .panel
  }
}

/**
 * Starts the target's program (built first) with the configuration's parameters and environment, in
 * the project's folder, or a debug session on it with the debugger of the project's debug profile (its input then read from the configuration's file).
 */
class CMakeLauncher(private val configuration: CMakeAppRunConfiguration) : CidrLauncher() {
  override fun startProcess(state: CidrCommandLineState): ProcessHandler = OSProcessHandler(createCommandLine())

  override fun startDebugProcess(state: CidrCommandLineState, session: XDebugSession): XDebugProcess {
    val commandLine = createCommandLine()
    configuration.inputRedirectFile?.let { commandLine.addParameter("<$it") }
    return CidrDebugProcess(session, getDebuggerConfiguration(configuration.project), CidrDebugProcess.launch(commandLine))
  }

  /** The program's command line once the project is loaded and the program is built. */
  private fun createCommandLine(): GeneralCommandLine {
    val workspace = CMakeWorkspace.getInstance(configuration.project)
    val deadline = System.currentTimeMillis() + LOAD_TIMEOUT_MS
    // Polls every 50 ms for up to LOAD_TIMEOUT_MS, which is two minutes, and then goes on anyway;
    // if the targets are still unknown, the lookup below gives null and the launch fails with No
    // program to run.
    while (!workspace.isInitialized && System.currentTimeMillis() < deadline) Thread.sleep(50)
    val buildConfiguration = configuration.getBuildConfiguration()
    val program = buildConfiguration?.target?.executable ?: throw ExecutionException("No program to run for ${configuration.name}")
    // Blocks until the build finishes, building rather than cleaning and with no output listener;
    // a failed build stops the launch before the program starts.
    val result = CMakeWorkspace.getInstance(configuration.project).build(buildConfiguration, false, null).get()
    if (!result.succeeded) throw ExecutionException("Cannot build ${configuration.name}: ${result.message}")
    val commandLine = GeneralCommandLine(program.toString())
    // The stored argument string is split into separate arguments, and a null string counts as
    // empty.
    commandLine.addParameters(*ParametersList.parse(configuration.programParameters.orEmpty()))
    commandLine.environment.putAll(configuration.envParams)
    // The program runs in the project's folder, not in the build folder.
    commandLine.withWorkDirectory(configuration.project.basePath)
    return commandLine
  }
}

/**
 * Two minutes, in milliseconds.
 */
private const val LOAD_TIMEOUT_MS = 120_000L
