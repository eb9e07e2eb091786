/*
 * Checks that the interpreter manager keeps a remote interpreter's SSH connection, interpreter
 * path and path mappings through a save and load of its state, and that remote data lacking a host
 * or an interpreter path fails validation. The first test stores one local and one remote
 * interpreter, loads a copy of the saved XML state into a second manager and compares what that
 * manager reads back.
 */
package com.jetbrains.php;

import com.jetbrains.php.config.interpreters.PhpInterpreter;
import com.jetbrains.php.config.interpreters.PhpInterpretersManager;
import com.jetbrains.php.config.interpreters.PhpSdkAdditionalData;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;
import com.intellij.remote.RemoteCredentialsHolder;

import org.jdom.Element;
import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

public class PhpInterpretersTest {
  @Test
  public void remoteInterpreterIsStoredAndReadBackWithItsConnection() {
    RemoteCredentialsHolder credentials = new RemoteCredentialsHolder();
    credentials.setHost("build");
    // The port shows up again in the expected home path and in the connection name asserted below.
    credentials.setPort(2022);
    credentials.setUserName("ci");
    PhpRemoteSdkAdditionalData data = new PhpRemoteSdkAdditionalData("/usr/bin/php8");
    data.setSshCredentials(credentials);
    data.getPathMappings().addMapping("/home/me/app", "/srv/app");
    PhpInterpretersManager manager = new PhpInterpretersManager();
    // The local interpreter sits in the same saved state, so the test can also check that loading
    // does not mark every interpreter remote.
    manager.addInterpreter("local", "/usr/bin/php", new PhpSdkAdditionalData());
    PhpInterpreter remote = manager.addInterpreter("build", data.getFullInterpreterPath(), data);

    PhpInterpretersManager loaded = new PhpInterpretersManager();
    // JDOM's clone is a deep copy, so the second manager loads from its own element and not from
    // the first manager's state.
    loaded.loadState((Element)manager.getState().clone());

    PhpInterpreter read = loaded.findInterpreterById(remote.getId());
    assertThat(read.getHomePath()).isEqualTo("ssh://ci@build:2022/usr/bin/php8");
    assertThat(read.isRemote()).isTrue();
    assertThat(loaded.findInterpreter("local").isRemote()).isFalse();
    PhpRemoteSdkAdditionalData readData = (PhpRemoteSdkAdditionalData)read.getPhpSdkAdditionalData();
    assertThat(readData).isEqualTo(data);
    assertThat(readData.getRemoteConnectionPresentableName()).isEqualTo("build:2022");
    // Worked through the mapping added above: the prefix /home/me/app is swapped for /srv/app,
    // giving /srv/app/features/a.feature.
    assertThat(readData.getPathMappings().convertToRemote("/home/me/app/features/a.feature")).isEqualTo("/srv/app/features/a.feature");
  }

  @Test
  public void remoteDataIsRefusedWithoutHostOrInterpreterPath() {
    PhpRemoteSdkAdditionalData data = new PhpRemoteSdkAdditionalData("");
    data.setSshCredentials(new RemoteCredentialsHolder());

    // With neither host nor path, the host is what validation reports; only after a host is set
    // does the empty path become the reported error.
    assertThat(data.validate(null, null)).startsWith("Remote host is not specified or invalid");
    RemoteCredentialsHolder credentials = new RemoteCredentialsHolder();
    credentials.setHost("build");
    data.setSshCredentials(credentials);
    assertThat(data.validate(null, null)).startsWith("Remote interpreter path is not specified or invalid");
  }
}
