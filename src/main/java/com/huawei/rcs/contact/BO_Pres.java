package com.huawei.rcs.contact;

/**
 * A buddy's presence as handed to callers, built from PresAllInfo by transferToPres.
 */
public class BO_Pres {
	private int friendRelation;
	private String homepage;
	private String nickName;
	private String noteName;
	private String selfNote;
	private String socialNetwork;

	public BO_Pres(int friendRelation, String nickName, String noteName, String selfNote, String homepage, String socialNetwork) {
		this.friendRelation = friendRelation;
		this.nickName = nickName;
		this.noteName = noteName;
		this.selfNote = selfNote;
		this.homepage = homepage;
		this.socialNetwork = socialNetwork;
	}

	public int getFriendRelation() {
		return this.friendRelation;
	}

	public String getHomepage() {
		return this.homepage;
	}

	public String getNickName() {
		return this.nickName;
	}

	public String getNoteName() {
		return this.noteName;
	}

	public String getSelfNote() {
		return this.selfNote;
	}

	public String getSocialNetwork() {
		return this.socialNetwork;
	}
}
