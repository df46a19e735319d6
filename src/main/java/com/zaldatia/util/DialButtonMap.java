/*
 * Maps dial-pad button view ids to ToneGenerator DTMF tone codes: the digits map to 0–9, star to
 * 10 and hash to 11.
 */
package com.zaldatia.util;

import com.talktalk.R;

import java.util.HashMap;

final class DialButtonMap extends HashMap {

	DialButtonMap() {
		put(R.id.btn_0, 0);
		put(R.id.btn_1, 1); 
		put(R.id.btn_2, 2); 
		put(R.id.btn_3, 3); 
		put(R.id.btn_4, 4); 
		put(R.id.btn_5, 5);
		put(R.id.btn_6, 6); 
		put(R.id.btn_7, 7); 
		put(R.id.btn_8, 8); 
		put(R.id.btn_9, 9); 
		put(R.id.btn_hash, 11); 
		put(R.id.btn_star, 10); 
	}

}
