package com.zaldatia.service;

import com.huawei.rcs.RCSService;

/**
 * The SDK's service, started by the application through the action com.zaldatia.call.service.
 */
public class CallService extends RCSService {
}
