// Stand-in for the host platform's OrderRootType: a kind of the roots of a library.
package com.intellij.openapi.roots;

public final class OrderRootType {
  public static final OrderRootType CLASSES = new OrderRootType("CLASSES");
  public static final OrderRootType SOURCES = new OrderRootType("SOURCES");

  private final String myName;

  private OrderRootType(String name) {
    myName = name;
  }

  @Override
  public String toString() {
    return myName;
  }
}
