// Stand-in for the host platform's RoamingType: whether a stored file follows the user to other machines.
package com.intellij.openapi.components;

public enum RoamingType {
  DEFAULT, PER_OS, DISABLED
}
