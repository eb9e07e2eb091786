package com.jetbrains.php.tools.quality;

import com.intellij.util.xmlb.annotations.Attribute;
import com.jetbrains.php.config.interpreters.PhpInterpretersManager;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How a quality tool (a checker of PHP files) is run: the path to the tool, how long it may take, and the remote
 * interpreter it runs with (none: on this machine). Subclasses give the tool's arguments and read its output.
 */
public abstract class QualityToolConfiguration implements Cloneable {
  public static final int DEFAULT_TIMEOUT = 30 * 1000;

  private String myToolPath;
  private int myTimeout = DEFAULT_TIMEOUT;
  private String myInterpreterId;

  @Attribute("tool_path")
  @Nullable
  public String getToolPath() {
    return myToolPath;
  }

  public void setToolPath(@Nullable String toolPath) {
    myToolPath = toolPath;
  }

  /** In milliseconds. */
  @Attribute("timeout")
  public int getTimeout() {
    return myTimeout;
  }

  public void setTimeout(int timeout) {
    myTimeout = timeout;
  }

  @Attribute("interpreter_id")
  @Nullable
  public String getInterpreterId() {
    return myInterpreterId;
  }

  public void setInterpreterId(@Nullable String interpreterId) {
    myInterpreterId = interpreterId;
  }

  /** "Local", or "Interpreter: NAME" for a remote interpreter's ("Undefined interpreter" when it is gone). */
  @NotNull
  public String getPresentableName() {
    if (myInterpreterId == null) {
      return "Local";
    }
    String name = PhpInterpretersManager.getInstance().findInterpreterName(myInterpreterId);
    return name == null ? "Undefined interpreter" : "Interpreter: " + name;
  }

  /** The tool's arguments that check the file (its path as the tool sees it). */
  @NotNull
  public abstract List<String> getArguments(@NotNull String filePath);

  @NotNull
  public abstract QualityToolMessageProcessor createMessageProcessor();

  @Override
  public QualityToolConfiguration clone() {
    try {
      return (QualityToolConfiguration)super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
}
