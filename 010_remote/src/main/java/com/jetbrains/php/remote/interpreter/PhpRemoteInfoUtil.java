/*
 * Runs a PHP interpreter on a remote host with the SDK's remote credentials and parses what it
 * prints to stdout. getRemotePhpInfoWithProgress runs the helpers' phpinfo.php script under a
 * modal progress on the UI thread and returns the parsed PhpInfo. It returns null when no remote
 * interpreter manager exists or the run fails. getPhpConfigurationDir runs the interpreter with
 * --ini, parses the configuration directory from the output, and rethrows interruption as
 * ExecutionException.
 */
package com.jetbrains.php.remote.interpreter;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.phpInfo.PhpInfo;
import com.jetbrains.php.config.phpInfo.PhpInfoUtil;
import com.jetbrains.php.remote.PhpRemoteProcessUtil;
import com.jetbrains.php.run.PhpConfigurationOption;
import com.jetbrains.php.run.remote.PhpRemoteInterpreterManager;

import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpRemoteInfoUtil
{
	private PhpRemoteInfoUtil()
	{
	}

	/**
	 * Null comes back in three cases: no manager instance, an ExecutionException, or an
	 * InterruptedException while the remote process runs.
	 */
	@Nullable
	public static PhpInfo getRemotePhpInfoWithProgress(@NotNull final Project project, @NotNull final PhpRemoteSdkAdditionalData remoteData, @NotNull final
	List<PhpConfigurationOption> configurationOptions, @Nullable final JComponent parentComponent)
	{
		final PhpRemoteInterpreterManager remoteInterpreterManager = PhpRemoteInterpreterManager.getInstance();
		// With no manager instance, no remote process is started at all.
		if(remoteInterpreterManager == null)
		{
			return null;
		}

		// The Ref carries the result out of the nested anonymous runnables, because captured
		// locals must be final.
		final Ref<PhpInfo> phpInfoRef = new Ref<PhpInfo>();

		// invokeAndWaitIfNeeded blocks the caller until the runnable has finished on the event
		// dispatch thread, so phpInfoRef is filled before it is read at the end.
		UIUtil.invokeAndWaitIfNeeded(new Runnable()
		{
			@Override
			public void run()
			{
				// The task runs synchronously under a modal progress titled from the bundle; the
				// false argument makes it not cancellable, and parentComponent parents the
				// progress window.
				ProgressManager.getInstance().runProcessWithProgressSynchronously(new Runnable()
				{
					public void run()
					{
						try
						{
							final String interpreterPath = remoteData.getInterpreterPath();
							// The script path is joined with a forward slash for the remote host,
							// for example helpers path /opt/helpers gives
							// /opt/helpers/phpinfo.php.
							final String phpInfoPath = remoteData.getHelpersPath() + "/" + "phpinfo.php";
							final String[] command = new String[]{interpreterPath, phpInfoPath};
							final ProcessOutput output = PhpRemoteProcessUtil.getProcessOutput(project, remoteData.getRemoteSdkCredentials(false), command);
							// Only stdout is parsed; stderr and the exit code are not looked at.
							phpInfoRef.set(PhpInfoUtil.parsePhpInfoConfiguration(output.getStdout()));
						}
						catch(ExecutionException e)
						{
							// Failures are reported to the caller as a null result rather than
							// thrown.
							phpInfoRef.set(null);
						}
						catch(InterruptedException e)
						{
							phpInfoRef.set(null);
						}
					}
				}, PhpBundle.message("analyzing.php.sdk"), false, project, parentComponent);
			}
		});
		return phpInfoRef.get();
	}

	@Nullable
	public static String getPhpConfigurationDir(@NotNull final Project project, @NotNull final PhpRemoteSdkAdditionalData remoteData) throws ExecutionException
	{
		final String interpreterPath = remoteData.getInterpreterPath();
		final String[] command = new String[]{interpreterPath, "--ini"};
		final ProcessOutput output;
		try
		{
			output = PhpRemoteProcessUtil.getProcessOutput(project, remoteData.getRemoteSdkCredentials(false), command);
			// The parser's result may be null, which this method passes through as its own result.
			return PhpInfoUtil.parsePhpIniOutput(output.getStdout());
		}
		catch(InterruptedException e)
		{
			// Wrapping the interruption means callers only have to handle ExecutionException.
			throw new ExecutionException(e);
		}
	}
}
