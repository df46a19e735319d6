package com.huawei.rcs.message;

import java.util.HashMap;

class ChatManager$1 extends HashMap {
	final ChatManager this$0;

	ChatManager$1(ChatManager chatmanager) {
		super();
		this$0 = chatmanager;
		// Starts with one entry: key 23 mapped to false.
		this.put(Integer.valueOf(23), Boolean.valueOf(false));
	}
}
