package com.huawei.rcs.contact;

import java.io.Serializable;

/**
 * The matched text of a search hit and where the match begins and ends in it.
 */
public class SearchMatchInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int begin;
	private String content;
	private int end;

	public SearchMatchInfo(String content, int begin, int end) {
		this.content = content;
		this.begin = begin;
		this.end = end;
	}

	public int getBegin() {
		return this.begin;
	}

	public String getContent() {
		return this.content;
	}

	public int getEnd() {
		return this.end;
	}
}
