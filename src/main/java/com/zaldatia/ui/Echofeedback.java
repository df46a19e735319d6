/*
 * Feedback screen that logs a screen view, fills in text naming the app, colours the title and
 * offers two exits. The use-app button just closes the screen. The FAQ button opens FaqsScreen and
 * then closes this screen, so Back does not return here.
 */
package com.zaldatia.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talktalk.R;
import com.zaldatia.util.Analytics;
import com.zaldatia.widget.MyCustomBoldButton;

public class Echofeedback extends Activity{
	private String screenName = "";
	private void initViews(){
	
		((TextView)findViewById(R.id.txt_fine)).setText(getString(R.string.echo_fine, getString(R.string.app_name)));
 
		 // A sweep gradient between two identical colours paints the title text in that one solid
		 // colour.
		 Shader textShader=new SweepGradient(80, 50, 
				    Color.parseColor("#993399"), 
				       Color.parseColor("#993399")); 
		 ((TextView)findViewById(R.id.title)).getPaint().setShader(textShader);
		((MyCustomBoldButton)findViewById(R.id.use_app_btn)).setText(getString(R.string.use_app));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.echo_feedback);
		
		screenName	= 	getString(R.string.testcall_feedback_screen);
		 	
    	Analytics.trackScreenView(screenName);
		initViews();
	}
	public void onUseAppClicked(View v){
		this.finish();
	}
	public void onFaqClicked(View v){
		startActivity(new Intent(this, FaqsScreen.class));
		this.finish();
	}
}
