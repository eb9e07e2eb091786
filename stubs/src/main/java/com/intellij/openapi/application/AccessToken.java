// Stand-in for the host platform's AccessToken: a lock taken until finish() is called. The stand-in keeps no read and
// write locks (see Application), so its tokens hold nothing.
package com.intellij.openapi.application;

public abstract class AccessToken {
  public static final AccessToken EMPTY_ACCESS_TOKEN = new AccessToken() {
    @Override
    public void finish() {
    }
  };

  public abstract void finish();
}
