/*
 * Holds a fixed outcome of a build; toString gives, for example, "succeeded: done", or just
 * "failed" when the message is null.
 */
package com.jetbrains.cidr.execution.build;

import org.jetbrains.annotations.Nullable;

/**
 * How a build (or clean) ended, and its closing message.
 */
public final class CidrBuildResult {
  private final boolean mySucceeded;
  private final String myMessage;

  public CidrBuildResult(boolean succeeded, @Nullable String message) {
    mySucceeded = succeeded;
    myMessage = message;
  }

  public boolean getSucceeded() {
    return mySucceeded;
  }

  public @Nullable String getMessage() {
    return myMessage;
  }

  @Override
  public String toString() {
    return (mySucceeded ? "succeeded" : "failed") + (myMessage == null ? "" : ": " + myMessage);
  }
}
