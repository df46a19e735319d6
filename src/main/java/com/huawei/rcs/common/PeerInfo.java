package com.huawei.rcs.common;

import com.huawei.sci.SciCfg;

import java.io.Serializable;

/**
 * The other side of a call or chat: display name, number and SIP/TEL URI. Sent in intents as
 * the extra "peer_info".
 */
public class PeerInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String number;
	private String uri;

	public PeerInfo(String number) {
		this.number = number;
	}

	/**
	 * The number is the user part of the URI: "sip:+447700900123@host" gives "+447700900123".
	 */
	public PeerInfo(String name, String uri) {
		this.name = name;
		this.uri = uri;
		this.number = SciCfg.getUriUserPart(uri);
	}

	public PeerInfo(String name, String number, String uri) {
		this.name = name;
		this.number = number;
		this.uri = uri;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getUri() {
		return uri;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
