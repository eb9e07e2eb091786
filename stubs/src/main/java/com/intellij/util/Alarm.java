// Stand-in for the host platform's Alarm: runs requests after a delay.
package com.intellij.util;

public class Alarm {
}
