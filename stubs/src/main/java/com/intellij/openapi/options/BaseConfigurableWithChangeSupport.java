// Stand-in for the host platform's BaseConfigurableWithChangeSupport: a settings page that tells its change listeners
// when its values change.
package com.intellij.openapi.options;

import org.jetbrains.annotations.NotNull;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseConfigurableWithChangeSupport implements Configurable {
  private final List<ChangeListener> myListeners = new CopyOnWriteArrayList<>();

  public void addChangeListener(@NotNull ChangeListener listener) {
    myListeners.add(listener);
  }

  public void removeChangeListener(@NotNull ChangeListener listener) {
    myListeners.remove(listener);
  }

  public void fireStateChanged() {
    ChangeEvent event = new ChangeEvent(this);
    for (ChangeListener listener : myListeners) listener.stateChanged(event);
  }
}
