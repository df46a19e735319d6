package com.zaldatia.beans;

/**
 * One selectable landline (CLI) number in the chooser list.
 */
public class AttachmentItem {

	private String number;

	private boolean selected;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * The row shows the number itself.
	 */
	public String getLabel() {
		return number;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
