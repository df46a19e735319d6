/*
 * Activity that shows the app's version name and version code, records a screen view with
 * Analytics, and closes through a back button handled by AboutCloseListener. On each resume it
 * applies a sweep-gradient shader to the version label's paint.
 */
package com.zaldatia.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.talktalk.R;
import com.zaldatia.util.Analytics;
import com.zaldatia.util.CommonUtils;

public class AboutScreen extends Activity{
    
    private String screenTitle = "";

    
    TextView versionLabel;
    TextView buildLabel;
    ImageView backButton;
	 
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_screen);
	
		// The screen title string is also used as the analytics screen name.
		screenTitle = getString(R.string.about_screen);
		Analytics.trackScreenView(screenTitle);
		
	
		//Screen intialization
	    	versionLabel = (TextView) findViewById(R.id.txtversionlable);
	    	buildLabel = (TextView) findViewById(R.id.txtbuildlabel);
	    	
	    	 // Both labels fill string resources with values from CommonUtils: the version name,
	    	 // and the version code as a string.
	    	 versionLabel.setText(getString(R.string.lbl_version,
	     			    CommonUtils.getVersionName(this)));

	     		buildLabel.setText(getString(R.string.lbl_build,
	     			    CommonUtils.getVersionCodeString(this)));
	    	
	    	backButton=(ImageView)findViewById(R.id.imgBack);
	    	backButton.setOnClickListener(new AboutCloseListener(this));	
	    	
	}

	 
	@Override
	protected void onResume() {

	    super.onResume();
	    
	    // Both gradient stops use the same color, so the text is drawn in one solid color. The
	    // shader is rebuilt on every resume and relies on versionLabel having been set in
	    // onCreate.
	    Shader myShader = new SweepGradient(60, 50, Color.parseColor("#993399"),
	    		                                          Color.parseColor("#993399"));
	    versionLabel.getPaint().setShader(myShader);

	}
	
	
}
