/*
 * Watches the dialer number field across each edit. Before an edit it saves the old text, and
 * during the edit it restores that text if a '+' appears anywhere but the start. After the edit it
 * shows the status view only for a non-empty number that CommonUtils.isValid rejects.
 */
package com.zaldatia.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.talktalk.R;
import com.zaldatia.util.CommonUtils;

/*package*/ class DialerTextWatcher implements TextWatcher {
	
	/*package*/ final Dialer		dialer;
	
	/*package*/ DialerTextWatcher(Dialer dialer) {
		this.dialer = dialer;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// When the cleaned new text equals the cleaned saved text, the status view is left as it
		// was.
		if (CommonUtils.cleanPhoneNumber(dialer.lastDialed.trim()).equals(CommonUtils.cleanPhoneNumber(s.toString().trim()))) {
		} else {
			dialer.statusView.setVisibility(View.INVISIBLE);
			if (((dialer.numberField.getText().toString().length() > 0))) {
				if (CommonUtils.isValid(dialer.numberField.getText().toString())) {
					dialer.statusView.setVisibility(View.INVISIBLE);
				} else {
					dialer.statusView.setVisibility(View.VISIBLE);
				}
			} else {
				dialer.statusView.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Runs before each change, so lastDialed holds the text from just before this edit.
		dialer.lastDialed = dialer.numberField.getText().toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String number = dialer.numberField.getText().toString();
	    // A '+' at index 0 is allowed: "+123" is kept, while "12+3" is rejected with a toast.
	    if ((number.contains("+")) && (number.lastIndexOf("+") > 0)) {
	    	Toast.makeText(dialer.getApplicationContext(), dialer.getString(R.string.lbl_plusRestriction), Toast.LENGTH_SHORT).show();
	    	dialer.numberField.setText(dialer.lastDialed);
	    	// The cursor goes back to the position recorded by the touch listener if it still fits
	    	// the restored text; otherwise it goes to the end.
	    	dialer.numberField.setSelection(dialer.lastSelection >= 0 && dialer.lastSelection <= dialer.numberField.length() ? dialer.lastSelection : dialer.numberField.length());
	    	dialer.lastSelection = (-1);
	    	dialer.lastDialed = "";
	    } 
	}
}
