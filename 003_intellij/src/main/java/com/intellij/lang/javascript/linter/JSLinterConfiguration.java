package com.intellij.lang.javascript.linter;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A linter's settings in a project, kept with the project (as the component's element: the enabled flag as an
 * attribute, the settings as the linter writes them). A project service of each linter.
 */
public abstract class JSLinterConfiguration<T extends JSLinterState> implements PersistentStateComponent<Element> {
  private static final String ENABLED = "enabled";

  private boolean myEnabled;
  @Nullable private T myState;

  @NotNull
  public static <T extends JSLinterState> JSLinterConfiguration<T> getInstance(@NotNull Project project,
                                                                             @NotNull Class<? extends JSLinterConfiguration<T>> configurationClass) {
    return ServiceManager.getService(project, configurationClass);
  }

  @NotNull
  public ExtendedLinterState<T> getExtendedState() {
    return getExtendedState(false);
  }

  /**
   * The settings with the enabled flag.
   *
   * @param updateEnabledStatus whether the enabled flag is to be read again from where it is kept rather than taken as
   *                            last set; the flag is kept with the settings, so both give the same
   */
  @NotNull
  public synchronized ExtendedLinterState<T> getExtendedState(boolean updateEnabledStatus) {
    return ExtendedLinterState.create(myEnabled, myState != null ? myState : getDefaultState());
  }

  public synchronized void setExtendedState(@NotNull ExtendedLinterState<T> state) {
    myEnabled = state.isEnabled();
    myState = state.getState();
  }

  @NotNull
  protected abstract T getDefaultState();

  /**
   * Writes the settings into the component's element.
   */
  protected abstract void writeState(@NotNull T state, @NotNull Element element);

  /**
   * Reads the settings from the component's element.
   */
  @NotNull
  protected abstract T readState(@NotNull Element element);

  @Nullable
  @Override
  public synchronized Element getState() {
    Element element = new Element("linter");
    if (myEnabled) element.setAttribute(ENABLED, "true");
    if (myState != null && !myState.equals(getDefaultState())) writeState(myState, element);
    return element;
  }

  @Override
  public synchronized void loadState(Element state) {
    myEnabled = Boolean.parseBoolean(state.getAttributeValue(ENABLED));
    myState = readState(state);
  }
}
