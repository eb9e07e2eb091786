// Stand-in for the host platform's SMTestProxy: one node of the test tree (a suite or a test) with its state.
package com.intellij.execution.testframework.sm.runner;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class SMTestProxy {
  /**
   * These are six states in ordinal order, the last being the worst; the platform keeps test
   * states in TestStateInfo.Magnitude, which has more, such as SKIPPED and TERMINATED.
   */
  public enum Magnitude { NOT_RUN, RUNNING, PASSED, IGNORED, FAILED, ERROR }

  private final String myName;
  private final boolean mySuite;
  private final List<SMTestProxy> myChildren = new ArrayList<>();
  private Magnitude myMagnitude = Magnitude.NOT_RUN;
  private String myErrorMessage;

  public SMTestProxy(@NotNull String name, boolean isSuite) {
    myName = name;
    mySuite = isSuite;
  }

  public @NotNull String getName() {
    return myName;
  }

  public boolean isSuite() {
    return mySuite;
  }

  public void addChild(@NotNull SMTestProxy child) {
    myChildren.add(child);
  }

  public @NotNull List<SMTestProxy> getChildren() {
    return myChildren;
  }

  public void setStarted() {
    myMagnitude = Magnitude.RUNNING;
  }

  public void setFinished() {
    if (myMagnitude == Magnitude.RUNNING || myMagnitude == Magnitude.NOT_RUN) myMagnitude = Magnitude.PASSED;
  }

  public void setTestFailed(@Nullable String message, boolean error) {
    myMagnitude = error ? Magnitude.ERROR : Magnitude.FAILED;
    myErrorMessage = message;
  }

  public void setTestIgnored(@Nullable String message) {
    myMagnitude = Magnitude.IGNORED;
    myErrorMessage = message;
  }

  public @Nullable String getErrorMessage() {
    return myErrorMessage;
  }

  /** A suite's state is the worst of its children's. */
  public @NotNull Magnitude getMagnitude() {
    if (!mySuite || myChildren.isEmpty()) return myMagnitude;
    Magnitude worst = Magnitude.NOT_RUN;
    for (SMTestProxy child : myChildren) {
      Magnitude m = child.getMagnitude();
      if (m.ordinal() > worst.ordinal()) worst = m;
    }
    return worst;
  }

  public boolean isPassed() {
    return getMagnitude() == Magnitude.PASSED;
  }

  public boolean isDefect() {
    return getMagnitude() == Magnitude.FAILED || getMagnitude() == Magnitude.ERROR;
  }

  public boolean isIgnored() {
    return getMagnitude() == Magnitude.IGNORED;
  }

  public @NotNull List<SMTestProxy> getAllTests() {
    List<SMTestProxy> result = new ArrayList<>();
    result.add(this);
    for (SMTestProxy child : myChildren) result.addAll(child.getAllTests());
    return result;
  }

  @Override
  public String toString() {
    return myName;
  }
}
