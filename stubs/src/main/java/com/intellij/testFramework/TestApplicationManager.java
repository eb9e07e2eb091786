// Stand-in for the host platform's TestApplicationManager: the test application, with the data provider of the test's
// project that tests set.
package com.intellij.testFramework;

import com.intellij.openapi.actionSystem.DataProvider;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TestApplicationManager {
  private static final TestApplicationManager INSTANCE = new TestApplicationManager();
  private volatile DataProvider myDataProvider;

  public static @NotNull TestApplicationManager getInstance() {
    return INSTANCE;
  }

  public void setDataProvider(@Nullable DataProvider provider) {
    myDataProvider = provider;
  }

  public @Nullable DataProvider getDataProvider() {
    return myDataProvider;
  }
}
