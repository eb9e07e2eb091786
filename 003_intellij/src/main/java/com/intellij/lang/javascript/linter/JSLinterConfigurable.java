/*
 * Bridges a project-level linter configuration and a settings view that subclasses create. The
 * view is built on demand, is compared against the stored extended state to decide whether
 * anything changed, and has state copied into it on reset and out of it on apply. Every read of
 * the stored state goes through getExtendedState, which asks the configuration to reload the
 * enabled flag only on the first read after construction. When the full-mode flag is set, each
 * reset also arranges one resize of the enclosing settings dialog when the view is next shown.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.options.ex.SingleConfigurableEditor;
import com.intellij.openapi.options.newEditor.SettingsDialog;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.util.ui.SwingHelper;
import com.intellij.util.ui.update.Activatable;
import com.intellij.util.ui.update.UiNotifyConnector;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JSLinterConfigurable<T extends JSLinterState> implements SearchableConfigurable {

  private final Project myProject;
  private final Class<? extends JSLinterConfiguration<T>> myConfigurationClass;
  private final boolean myFullModeDialog;

  // true, when you need forcibly to reload enabled - disabled state for the next activation
  private volatile boolean myUpdateEnabledStatus;
  /**
   * Null until createComponent runs and again after disposeUIResources, so every method that uses
   * the field checks it for null first.
   */
  @Nullable private JSLinterBaseView<T> myView;

  protected JSLinterConfigurable(@NotNull Project project,
                                 @NotNull Class<? extends JSLinterConfiguration<T>> configurationClass,
                                 boolean fullModeDialog) {
    myProject = project;
    myConfigurationClass = configurationClass;
    myFullModeDialog = fullModeDialog;
    myUpdateEnabledStatus = true;
  }

  @Override
  public String getHelpTopic() {
    return getId();
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    // A repeated call disposes the previous view's resources before replacing it, so only the
    // newest view keeps its resources.
    if (myView != null) {
      myView.disposeResources();
    }
    myView = createView();
    return myView.getComponent();
  }

  @NotNull
  protected abstract JSLinterBaseView<T> createView();

  @Override
  public boolean isModified() {
    if (myView == null) {
      return false;
    }
    final ExtendedLinterState<T> oldState = getExtendedState();
    final ExtendedLinterState<T> newState = myView.getExtendedState();
    // The result relies on ExtendedLinterState equality, so any differing part of the state,
    // including the enabled flag, counts as a modification.
    return !oldState.equals(newState);
  }

  @Override
  public void apply() throws ConfigurationException {
    if (myView != null) {
      setExtendedState(myView.getExtendedState());
    }
  }

  @Override
  public void reset() {
    if (myView != null) {
      myView.setExtendedState(getExtendedState());
      resizeDialogToFitPreferredSize(myView);
    }
  }

  @Override
  public void disposeUIResources() {
    if (myView != null) {
      myView.disposeResources();
      myView = null;
    }
  }

  @NotNull
  public final ExtendedLinterState<T> getExtendedState() {
    final JSLinterConfiguration<T> configuration = JSLinterConfiguration.getInstance(myProject, myConfigurationClass);
    // The flag is copied into a local and cleared before the configuration is asked. The first
    // call therefore passes true and later calls pass false.
    final boolean updateEnableStatus = myUpdateEnabledStatus;
    if (updateEnableStatus) {
      myUpdateEnabledStatus = false;
    }
    return configuration.getExtendedState(updateEnableStatus);
  }

  public void setExtendedState(@NotNull ExtendedLinterState<T> state) {
    final JSLinterConfiguration<T> configuration = JSLinterConfiguration.getInstance(myProject, myConfigurationClass);
    configuration.setExtendedState(state);
  }

  private void resizeDialogToFitPreferredSize(@NotNull final JSLinterBaseView<T> view) {
    if (myFullModeDialog) {
      final Component component = view.getComponent();
      // The Once connector runs the callback only the first time the component becomes shown, so
      // each reset adds at most one resize.
      new UiNotifyConnector.Once(component, new Activatable.Adapter() {
        @Override
        public void showNotify() {
          final DialogWrapper dialogWrapper = DialogWrapper.findInstance(component);
          // Only these two settings dialog types are resized; any other wrapper, or none, leaves
          // the size unchanged.
          if (dialogWrapper instanceof SettingsDialog || dialogWrapper instanceof SingleConfigurableEditor) {
            // The resize is posted with invokeLater, so it runs after the current show
            // notification has finished.
            SwingUtilities.invokeLater(new Runnable() {
              @Override
              public void run() {
                SwingHelper.adjustDialogSizeToFitPreferredSize(dialogWrapper);
              }
            });
          }
        }
      });
    }
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  public boolean isFullModeDialog() {
    return myFullModeDialog;
  }

  /**
   * Opens this configurable in its own settings editor for the project.
   */
  public void showEditDialog() {
    ShowSettingsUtil.getInstance().editConfigurable(myProject, this);
  }
}
