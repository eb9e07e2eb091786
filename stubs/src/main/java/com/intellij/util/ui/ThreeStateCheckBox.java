// Stand-in for the host platform's ThreeStateCheckBox: a check box that cycles through selected, not selected and, when
// the third state is on, "don't care".
package com.intellij.util.ui;

import javax.swing.JCheckBox;

public class ThreeStateCheckBox extends JCheckBox {
  public enum State {SELECTED, NOT_SELECTED, DONT_CARE}

  private State myState = State.NOT_SELECTED;
  private boolean myThirdStateEnabled = true;

  public ThreeStateCheckBox(String text) {
    super(text);
    setModel(new ToggleButtonModel() {
      @Override
      public void setSelected(boolean selected) {
        // a click moves on to the next state
        State next = myState == State.SELECTED ? (myThirdStateEnabled ? State.DONT_CARE : State.NOT_SELECTED)
                   : myState == State.DONT_CARE ? State.NOT_SELECTED : State.SELECTED;
        setState(next);
      }

      @Override
      public boolean isSelected() {
        return myState == State.SELECTED;
      }
    });
  }

  public State getState() {
    return myState;
  }

  public void setState(State state) {
    myState = state;
    fireStateChanged();
    repaint();
  }

  @Override
  public void setSelected(boolean selected) {
    setState(selected ? State.SELECTED : State.NOT_SELECTED);
  }

  public void setThirdStateEnabled(boolean enabled) {
    myThirdStateEnabled = enabled;
  }
}
