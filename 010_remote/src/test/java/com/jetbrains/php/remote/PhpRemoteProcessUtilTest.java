/*
 * Checks the shell line that buildCommand makes for running on an SSH host: a change to the
 * working folder, environment assignments, the interpreter path in place of the SDK id, and every
 * word single-quoted except a leading ~/.
 */
package com.jetbrains.php.remote;

import com.intellij.remote.RemoteSdkCredentialsHolder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

public class PhpRemoteProcessUtilTest {
  @Test
  public void remoteCommandRunsTheInterpreterPathInItsFolderWithWordsQuotedButTheHome() throws Exception {
    RemoteSdkCredentialsHolder credentials = new RemoteSdkCredentialsHolder(".phpstorm_helpers");
    credentials.setHost("box");
    credentials.setInterpreterPath("/usr/bin/php");
    credentials.setSdkId("ssh://box:22/usr/bin/php");
    Map<String, String> environment = new LinkedHashMap<>();
    environment.put("APP_ENV", "it's");

    // Worked through: the first word equals the SDK id and becomes '/usr/bin/php'; ~/ stays
    // unquoted so the shell expands the home folder; x~/y is quoted whole since ~ is not at its
    // start; it's becomes 'it'\''s'.
    String command = PhpRemoteProcessUtil.buildCommand(credentials, List.of("ssh://box:22/usr/bin/php", "~/.phpstorm_helpers/a b.php", "x~/y"),
                                                       environment, "/srv/app");

    assertThat(command).isEqualTo("cd '/srv/app' && APP_ENV='it'\\''s' '/usr/bin/php' ~/'.phpstorm_helpers/a b.php' 'x~/y'");
    // Credentials with no host are refused before any command is built.
    assertThatThrownBy(() -> PhpRemoteProcessUtil.buildCommand(new RemoteSdkCredentialsHolder(".h"), List.of("php"), null, null))
      .hasMessage("No SSH host to run the remote interpreter on");
  }
}
