// Stand-in for the native calling/messaging engine: the login module (register to / unregister from the server).
package com.huawei.usp;

public class UspLogin extends UspModule {
	/** Login states as the Java layer reads them: 0 idle, 1 connected, 2 disconnected, 3 connecting, 4 disconnecting. */
	private static int status = 0;
	private static UspSysCb callback;

	public static int setCallback(UspSysCb cb) {
		callback = cb;
		return 0;
	}

	/** Engine side: the server login status (SciSys.getServerLoginStatus). */
	public static int getStatus() {
		return status;
	}

	/** Engine side: back to idle, as after a new start of the engine. */
	public static void reset() {
		status = 0;
	}

	/** Operations on the login object: 0 login, 1 logout, 2 refresh the registration. */
	static int recvMsg(UspMessage req) {
		final int objId = req.getDstResId();
		switch (req.getMsg()) {
		case 0:
			UspSys.post(new Runnable() {
				public void run() {
					report(objId, 102, 3, 0);
				}
			});
			UspSys.post(new Runnable() {
				public void run() {
					if (status == 3 && com.huawei.sci.SciLogin.accept()) {
						report(objId, 100, 1, 0);
					} else if (status == 3) {
						// refused: disconnected, authentication failed (engine reason 3)
						report(objId, 101, 2, 3);
					}
				}
			});
			return 0;
		case 1:
			UspSys.post(new Runnable() {
				public void run() {
					report(objId, 101, 2, 0);
				}
			});
			return 0;
		case 2:
			return status == 1 ? 0 : 1;
		default:
			return 1;
		}
	}

	private static void report(int objId, int msgType, int newStatus, int reason) {
		int oldStatus = status;
		status = newStatus;
		UspMessage msg = new UspMessage(UspSys.getInitialInstanceId(), 50, objId, 0, msgType);
		msg.addUint(14, oldStatus);
		msg.addUint(15, newStatus);
		msg.addUint(16, reason);
		if (callback != null) {
			callback.onRecvMsg(msg);
		}
	}
}
