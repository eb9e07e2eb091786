// Stand-in for the host platform's XValueChildrenList: named values given to a node as its children.
package com.intellij.xdebugger.frame;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XValueChildrenList {
  public static final XValueChildrenList EMPTY = new XValueChildrenList(Collections.emptyList(), Collections.emptyList());

  private final List<String> myNames;
  private final List<XValue> myValues;

  public XValueChildrenList() {
    this(new ArrayList<>(), new ArrayList<>());
  }

  private XValueChildrenList(List<String> names, List<XValue> values) {
    myNames = names;
    myValues = values;
  }

  public void add(@NotNull String name, @NotNull XValue value) {
    myNames.add(name);
    myValues.add(value);
  }

  public void add(@NotNull XNamedValue value) {
    add(value.getName(), value);
  }

  public int size() {
    return myValues.size();
  }

  public @NotNull String getName(int i) {
    return myNames.get(i);
  }

  public @NotNull XValue getValue(int i) {
    return myValues.get(i);
  }
}
