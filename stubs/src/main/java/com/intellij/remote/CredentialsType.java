// Stand-in for the host platform's CredentialsType: the kinds of connection to a remote interpreter.
package com.intellij.remote;

public enum CredentialsType {
  SSH_HOST, VAGRANT, WEB_DEPLOYMENT
}
