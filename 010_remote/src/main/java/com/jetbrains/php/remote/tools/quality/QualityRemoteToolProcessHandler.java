/*
 * Process handler for a quality tool running on a remote host through a Jsch process. Each chunk
 * of output text goes to a QualityToolOutputProcessor built around the given message processor.
 * Termination is reported to that processor before the base handler handles it.
 */
package com.jetbrains.php.remote.tools.quality;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.encoding.EncodingManager;
import com.jetbrains.php.tools.quality.QualityToolMessageProcessor;
import com.jetbrains.php.tools.quality.QualityToolOutputProcessor;
import com.jetbrains.plugins.remotesdk.BaseRemoteProcessHandler;
import com.jetbrains.plugins.remotesdk.transport.JschProcess;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QualityRemoteToolProcessHandler extends BaseRemoteProcessHandler
{
	private QualityToolOutputProcessor myOutputProcessor;

	public QualityRemoteToolProcessHandler(@NotNull final JschProcess process, @NotNull final QualityToolMessageProcessor messageProcessor, @Nullable final String
			commandLine)
	{
		// Remote output is decoded with the IDE's default charset.
		super(process, commandLine, EncodingManager.getInstance().getDefaultCharset());
		myOutputProcessor = new QualityToolOutputProcessor(messageProcessor);
	}

	@Override
	public void notifyTextAvailable(String line, Key outputType)
	{
		// super is not called, so output text reaches only the output processor.
		myOutputProcessor.notifyTextAvailable(line, outputType);
	}

	@Override
	protected void notifyProcessTerminated(int exitCode)
	{
		// The output processor is told first, so it has handled the exit code before the base
		// class runs its termination handling.
		myOutputProcessor.notifyProcessTerminated(exitCode);
		super.notifyProcessTerminated(exitCode);
	}
}
