/*
 * Builds the PHP command that runs Behat through a helper script with a formatter argument.
 * createCommand requires a project interpreter and matching Behat settings with a non-blank
 * executable path; otherwise it shows an error notification and returns null. It then passes the
 * path and cached version to the helper through environment variables, imports the command line
 * settings with a derived working directory, and appends the runner arguments. Arguments are added
 * in this order: runner options, extra arguments, --config, and the scope target. In
 * getConfigurationFile, the run configuration's file takes precedence over the settings' file.
 */
package com.jetbrains.php.behat;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationListener;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PathUtil;
import com.jetbrains.php.behat.run.BehatRunConfiguration;
import com.jetbrains.php.behat.run.BehatRunnerSettings;
import com.jetbrains.php.behat.version.BehatVersionCache;
import com.jetbrains.php.config.PhpProjectConfigurationFacade;
import com.jetbrains.php.config.commandLine.PhpCommandSettings;
import com.jetbrains.php.config.commandLine.PhpCommandSettingsBuilder;
import com.jetbrains.php.config.interpreters.PhpInterpreter;
import com.jetbrains.php.ui.PhpUiUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.psi.GherkinStepsHolder;

public class BehatCommandCreator
{
	private static final Logger LOG = Logger.getInstance("com.jetbrains.php.behat.BehatCommandCreator");

	private static final String BEHAT_HELPER_ENV_DIR = "IDE_BEHAT_DIR";
	private static final String BEHAT_HELPER_ENV_PHAR = "IDE_BEHAT_PHAR";
	private static final String BEHAT_HELPER_ENV_VERSION = "IDE_BEHAT_VERSION";
	private static final String PHPSTORM_FORMATTER_CLASS = "PhpStormBehatFormatter";

	@Nullable
	public static PhpCommandSettings createCommand(@NotNull final Project project, @NotNull String scriptName,
												   @NotNull BehatRunConfiguration.Settings settings,
												   @NotNull Map<String, String> envParameters, @NotNull List<String> arguments,
												   boolean withDebuggerOptions) throws ExecutionException {

		// The builder and script are set up before the checks below, so even a null return has
		// already created the command.
		final PhpCommandSettings command = PhpCommandSettingsBuilder.create(project, withDebuggerOptions);
		command.setScript(BehatUtil.getHelperScriptFile(scriptName, command), false);
		command.addArgument("--format");                            // formatter
		command.addArgument(PHPSTORM_FORMATTER_CLASS);

		final PhpInterpreter interpreter = PhpProjectConfigurationFacade.getInstance(project).getInterpreter();
		if (interpreter == null) {
			BehatUtil.showErrorNotification(project, null,
											BehatBundle.message("php.behat.intrepreter.is.not.provided"));
			return null;
		}

		final BehatSettings behatSettings = BehatSettingsManager.getInstance(project).getSettingsByInterpreter(interpreter);
		if (behatSettings == null || StringUtil.isEmptyOrSpaces(behatSettings.getBehatExecutablePath())) {
			// For a remote command the message names the interpreter, for example "'srv1'
			// interpreter"; otherwise it says "local machine".
			String targetMachineDescription = command.isRemote() ? "'" + interpreter.getName() + "' interpreter" : "local machine";
			String message = BehatBundle.message("php.behat.settings.is.not.provided.or.empty", targetMachineDescription);
			// Activating the notification's link opens the Behat settings page.
			BehatUtil.showErrorNotification(project, new NotificationListener() {
				public void hyperlinkUpdate(@NotNull Notification notification, @NotNull HyperlinkEvent event) {
					if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
						PhpUiUtil.editConfigurable(project, new BehatConfigurable(project));
					}
				}
			}, message);
			return null;
		}

		final String path = StringUtil.notNullize(behatSettings.getBehatExecutablePath());
		// A path ending in .phar, such as "/opt/behat.phar", goes to IDE_BEHAT_PHAR. Any other
		// path, such as "/opt/vendor/bin", goes to IDE_BEHAT_DIR.
		if (StringUtil.endsWith(path, ".phar")) {
			command.addEnv(BEHAT_HELPER_ENV_PHAR, path);
		} else {
			command.addEnv(BEHAT_HELPER_ENV_DIR, path);
		}

		// The cache is keyed by the settings' display name, for example "Interpreter: srv1". The
		// version variable is omitted when no version is cached.
		String version = BehatVersionCache.getInstance(project).getVersion(behatSettings.getDefaultName());
		if (StringUtil.isNotEmpty(version)) {
			command.addEnv(BEHAT_HELPER_ENV_VERSION, version);
		}

		final String workingDirectory = getWorkingDirectory(settings, behatSettings);
		// The working directory passed here may be null when the scope yields no usable path.
		command.importCommandLineSettings(settings.getCommandLineSettings(), workingDirectory);
		command.addEnvs(envParameters);

		fillBehatTestRunnerArguments(project, settings.getRunnerSettings(), arguments, command, behatSettings);
		return command;
	}

	@Nullable
	private static String getWorkingDirectory(@NotNull final BehatRunConfiguration.Settings settings, @Nullable final BehatSettings behatSettings) {
		BehatRunnerSettings testRunnerSettings = settings.getRunnerSettings();
		final BehatRunnerSettings.Scope scope = testRunnerSettings.getScope();
		// Blank paths and unknown scopes break out of the switch to null.
		switch (scope) {
			case File:
			case Scenario:
				final String filePath = testRunnerSettings.getFilePath();
				if (StringUtil.isEmptyOrSpaces(filePath)) {
					break;
				}
				final String featuresDir = PathUtil.getParentPath(filePath);
				String workingDir = PathUtil.getParentPath(featuresDir);
				// Uses the grandparent of the feature file, so "/p/features/a.feature" gives "/p".
				// If the grandparent is blank, the parent is used instead.
				return StringUtil.isEmptyOrSpaces(workingDir) ? featuresDir : workingDir;
			case Directory:
				final String directoryPath = testRunnerSettings.getDirectoryPath();
				if (StringUtil.isEmptyOrSpaces(directoryPath)) {
					break;
				}
				// A directory scope runs from the directory's parent, so "/p/features" gives "/p".
				return PathUtil.getParentPath(directoryPath);
			case Yml:
				final String configurationFilePath = getConfigurationFile(testRunnerSettings, behatSettings);
				if (StringUtil.isEmptyOrSpaces(configurationFilePath)) {
					break;
				}

				final String configDirPath = PathUtil.getParentPath(configurationFilePath);
				final String configDirName = PathUtil.getFileName(configDirPath);
				// A config file inside a "config" directory runs from that directory's parent, so
				// "/p/config/behat.yml" gives "/p". Otherwise, "/p/behat.yml" gives "/p".
				if (StringUtil.equals(configDirName, "config")) {
					workingDir = PathUtil.getParentPath(configDirPath);
					if (!StringUtil.isEmptyOrSpaces(workingDir)) {
						return workingDir;
					}
				}
				return configDirPath;
			default:
				break;
		}
		return null;
	}

	public static void fillBehatTestRunnerArguments(@NotNull final Project project,
													@NotNull final BehatRunnerSettings testRunnerSettings,
													@NotNull final List<String> arguments,
													@NotNull final PhpCommandSettings command,
													@Nullable final BehatSettings behatSettings) {

		String testRunnerOptions = testRunnerSettings.getTestRunnerOptions();
		if (StringUtil.isNotEmpty(testRunnerOptions)) {
			// ParametersList.parse splits the option string into separate arguments, honouring
			// quotes.
			command.addArguments(Arrays.asList(ParametersList.parse(testRunnerOptions)));
		}
		command.addArguments(arguments);

		final String configurationFilePath = getConfigurationFile(testRunnerSettings, behatSettings);
		if (StringUtil.isNotEmpty(configurationFilePath)) {
			command.addArgument("--config");
			// A file chosen in the run configuration is added through addPathArgument. A file
			// taken from the Behat settings is added as a plain argument.
			if (testRunnerSettings.isUseAlternativeConfigurationFile()) {
				command.addPathArgument(configurationFilePath);
			}
			else {
				command.addArgument(configurationFilePath);
			}
		}

		final BehatRunnerSettings.Scope scope = testRunnerSettings.getScope();
		switch (scope) {
			case File:
				command.addPathArgument(StringUtil.notNullize(testRunnerSettings.getFilePath()));
				break;
			case Directory:
				command.addPathArgument(StringUtil.notNullize(testRunnerSettings.getDirectoryPath()));
				break;
			case Scenario:
				final String filePath = testRunnerSettings.getFilePath();
				// An empty file path adds no scenario target at all.
				if (StringUtil.isNotEmpty(filePath)) {
					final String scenarioName = testRunnerSettings.getScenarioName();
					GherkinStepsHolder scenario = BehatUtil.findScenarioByName(project, filePath, scenarioName);
					// Yields -1 when the scenario or its start line is not found. The warning is
					// logged, but the target is still appended as "file:-1". A found scenario
					// gives, for example, "/p/a.feature:12".
					int line = scenario == null ? -1 : BehatUtil.getScenarioStartLine(project, scenario);
					if (line < 0) {
						LOG.warn("Can not find scenario '" + scenarioName + "' in " + filePath);
					}
					command.addPathArgument(StringUtil.notNullize(testRunnerSettings.getFilePath()), ":" + line);
				}
				break;
			default:
				break;
		}
	}

	@Nullable
	public static String getConfigurationFile(@NotNull BehatRunnerSettings testRunnerSettings, @Nullable BehatSettings behatSettings) {
		// The run configuration's own file wins whenever that option is on, even if its path is
		// empty. Otherwise the Behat settings' file is used if enabled, else null.
		if (testRunnerSettings.isUseAlternativeConfigurationFile()) {
			return testRunnerSettings.getConfigurationFilePath();
		}
		if (behatSettings != null && behatSettings.isUseConfigurationFile()) {
			return behatSettings.getConfigurationFilePath();
		}
		return null;
	}
}
