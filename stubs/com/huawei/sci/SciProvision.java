// Stand-in for the native calling/messaging engine: account provisioning; the server accepts every request and reports success (status 0) later on the main looper.
package com.huawei.sci;

import com.huawei.usp.UspSys;

public class SciProvision {
	private static final int OP_REGISTER = 0;
	private static final int OP_RESET_PWD = 1;
	private static final int OP_CHANGE_PWD = 2;
	private static final int OP_REGISTER_WITH_IMSI = 12;
	private static final int OP_GET_SM_RESULT = 13;

	private static int accept(final int opType) {
		UspSys.post(new Runnable() {
			public void run() {
				if (SciProvisionCb.callback != null) {
					SciProvisionCb.callback.sciProvCbPostProvisionResult(opType, 0, "");
				}
			}
		});
		return 0;
	}

	public static int requestVeriyCodeForRegister(String userName, String number) {
		return accept(OP_REGISTER);
	}

	public static int commitRegister(String userName, String password, String confirmPassword, String verifyCode) {
		return accept(OP_REGISTER);
	}

	public static int stopRegister() {
		return 0;
	}

	public static int requestVeriyCodeForResetPwd(String userName, String number) {
		return accept(OP_RESET_PWD);
	}

	public static int commitResetPwd(String userName, String newPassword, String confirmPassword, String verifyCode) {
		return accept(OP_RESET_PWD);
	}

	public static int stopResetPwd() {
		return 0;
	}

	public static int changePwd(String userName, String oldPassword, String newPassword, String confirmPassword) {
		return accept(OP_CHANGE_PWD);
	}

	public static int stopChangePwd() {
		return 0;
	}

	public static int requestForRegisterWithImsi(String correlateId) {
		return accept(OP_REGISTER_WITH_IMSI);
	}

	public static int getSmResultForRegisterWithImsi(String correlateId, int retryCount) {
		return accept(OP_GET_SM_RESULT);
	}

	public static int stopOperation(int opType) {
		return 0;
	}

	/** No short message is needed: the server registers without one. */
	public static int getShortMessageInfo(String[] number, int[] smCharge, String[] correlateId, String[] message) {
		return 1;
	}
}
