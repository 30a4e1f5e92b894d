// Stand-in for the AVOS Cloud SDK's com.avos.avoscloud.AVInstallation: saving always succeeds
// (done(null)); the installation id is made once per process.
package com.avos.avoscloud;

import java.util.UUID;

public class AVInstallation {
	private static final AVInstallation current = new AVInstallation();

	private final String installationId = UUID.randomUUID().toString().replace("-", "");

	public static AVInstallation getCurrentInstallation() {
		return current;
	}

	public void saveInBackground(SaveCallback callback) {
		callback.done(null);
	}

	public String getInstallationId() {
		return installationId;
	}
}
