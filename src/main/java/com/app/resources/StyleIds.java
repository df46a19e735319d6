/*
 * Gives each named style a fixed int id; the eleven compile-time constants run consecutively from
 * 2131165184 to 2131165194 in declaration order, all below every id in StringIds.
 */
package com.app.resources;

/**
 * Style resource ids.
 */
public final class StyleIds {

	public static final int Theme_IAPTheme = 2131165184;
	public static final int WalletFragmentDefaultDetailsTextAppearance = 2131165185;
	public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 2131165186;
	public static final int WalletFragmentDefaultButtonTextAppearance = 2131165187;
	public static final int WalletFragmentDefaultStyle = 2131165188;
	public static final int AppBaseTheme = 2131165189;
	public static final int AppTheme = 2131165190;

	public static final int emojiDialog = 2131165191;
	public static final int dialogTheme = 2131165192;
	public static final int Theme_NoTitleBar_Dialog = 2131165193;
	public static final int red_button_sigle_line_style = 2131165194;
}
