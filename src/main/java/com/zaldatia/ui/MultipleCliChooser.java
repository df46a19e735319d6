/*
 * Lets the user pick one phone number (CLI) from a list passed in the launching Intent, then
 * starts registration with it. setupList turns the numbers extra into selectable AttachmentItems
 * with the first preselected, and onItemClick keeps a single one selected. onNextClicked saves the
 * chosen number encrypted in default shared preferences and adds the stored, decrypted account
 * fields. It sends them through a SoapTask whose result goes to MultipleCliChooserCallback.
 */
package com.zaldatia.ui;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talktalk.R;
import com.zaldatia.beans.AttachmentItem;
import com.zaldatia.util.Analytics;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.ConfigKeys;
import com.zaldatia.util.SoapCallback;
import com.zaldatia.util.SoapTask;
import com.zaldatia.widget.AttachmentAdapter;
import com.zaldatia.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MultipleCliChooser extends ListActivity implements AdapterView.OnItemClickListener
{
	private String screenTitle = "";
	private ArrayList numbers;
	private ArrayList<AttachmentItem> entries;
	public static String NUMBER_KEY = "number";

	private AttachmentAdapter numberAdapter;
	public boolean fromLogin = false;

	/**
	 * Created along with the activity, so the callback holds this instance for the SoapTask
	 * started in onNextClicked.
	 */
	private SoapCallback callback = new MultipleCliChooserCallback(this);

	private void setupList()
	{

		// Expects the numbers extra to hold at least one entry, since get(0) below marks the first
		// item selected. With three numbers, the list opens with the first already chosen, so Next
		// works without a tap.
		numbers = getIntent().getStringArrayListExtra("numbers");
		entries = new ArrayList<AttachmentItem>();
		for (int i = 0, s = numbers.size(); i < s; i++)
		{
			AttachmentItem item = new AttachmentItem();
			item.setNumber((String) numbers.get(i));
			entries.add(item);
		}
		entries.get(0).setSelected(true);
		numberAdapter = new AttachmentAdapter(this, R.layout.multi_cli_item, entries);
		getListView().setAdapter(numberAdapter);
		getListView().setOnItemClickListener(this);
	}

	/**
	 * Shows a cancelable dialog titled with the app name, with the description text left-aligned.
	 * Its single OK button goes to MultipleCliDismissListener, which is also given the dialog.
	 */
	public void showDescriptionDialog()
	{
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View ConnectionRequest = li.inflate(R.layout.dialog_message, null);
		TextView message = (TextView) ConnectionRequest.findViewById(R.id.message_view);
		final CustomDialog dialog = new CustomDialog(MultipleCliChooser.this);

		message.setText(getString(R.string.dlg_descrpition));
		message.setGravity(Gravity.LEFT);
		dialog.setCancelable(true);
		dialog.setTitleText(getString(R.string.app_name));
		dialog.refreshHeader();
		dialog.addCustomView(ConnectionRequest);
		dialog.setLeftSingleButton(
			getString(R.string.btn_ok),
			new MultipleCliDismissListener(MultipleCliChooser.this, dialog));
		dialog.show();
	}

	/**
	 * Returns the number of the first selected entry, or the empty string when none is selected,
	 * which onNextClicked treats as nothing chosen.
	 */
	public String getSelectedNumber()
	{
		for (int i = 0, s = entries.size(); i < s; i++)
		{
			if (entries.get(i).isSelected())
			{
				return entries.get(i).getNumber();
			}
		}
		return "";
	}

	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);

		setContentView(R.layout.multiple_cli_chooser);
		screenTitle = getString(R.string.multiple_cli_screen);
		Analytics.trackScreenView(screenTitle);
		setupList();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// Tapping the row that is already selected does nothing. Otherwise every entry is cleared
		// before the tapped one is set: with row 0 selected, tapping row 2 clears all rows, sets
		// row 2, and notifyDataSetChanged redraws the list.
		if (!entries.get(position).isSelected())
		{

			for (int i = 0, s = numberAdapter.getCount(); i < s; i++)
			{
				entries.get(i).setSelected(false);
			}
			entries.get(position).setSelected(true);
			numberAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
			&& event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// Unless fromLogin is set, Back opens LoginMyAccount and finishes this screen. The
			// event still goes on to super afterwards.
			if (!fromLogin)
			{
				startActivity(new Intent(this, LoginMyAccount.class));
				finish();
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	public void onNextClicked(View v)
	{
		String setNumber = getSelectedNumber();
		if (!setNumber.equalsIgnoreCase(""))
		{
			// The choice is stored Base64-encrypted through CommonUtils and committed
			// synchronously before the request is built.
			String encryptedSelectedCLI = CommonUtils.encryptToBase64(getApplicationContext(), setNumber);
			PreferenceManager
				.getDefaultSharedPreferences(MultipleCliChooser.this)
				.edit()
				.putString(
					ConfigKeys.SELECTED_CLI,
					encryptedSelectedCLI)
				.commit();

			String username =
				PreferenceManager.getDefaultSharedPreferences(MultipleCliChooser.this).getString(
					ConfigKeys.USERNAME,
					"");
			String password =
				PreferenceManager.getDefaultSharedPreferences(MultipleCliChooser.this).getString(
					ConfigKeys.PASSWORD,
					"");
			String mobileNumber =
				PreferenceManager.getDefaultSharedPreferences(MultipleCliChooser.this).getString(
					ConfigKeys.MOBILE_NUMBER,
					"");
			String referenceId =
				PreferenceManager.getDefaultSharedPreferences(MultipleCliChooser.this).getString(
					ConfigKeys.REFERENCE_ID,
					"");

			// The stored credentials are encrypted, so each is decrypted here. A missing key has
			// already defaulted to the empty string.
			username = CommonUtils.decryptFromBase64(getApplicationContext(), username);
			password = CommonUtils.decryptFromBase64(getApplicationContext(), password);
			mobileNumber = CommonUtils.decryptFromBase64(getApplicationContext(), mobileNumber);
			referenceId = CommonUtils.decryptFromBase64(getApplicationContext(), referenceId);

			String mcc = SimInfo.mcc;
			String mnc = SimInfo.mnc;
			String countryCode = SimInfo.countryCode;

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(
				new BasicNameValuePair(
					getString(R.string.username_param),
					username));
			nameValuePairs.add(
				new BasicNameValuePair(
					getString(R.string.password_param),
					password));
			// The request carries the plain selected number, not the encrypted copy just saved.
			nameValuePairs.add(
				new BasicNameValuePair(
					getString(R.string.cli_param),
					setNumber));
			nameValuePairs.add(
				new BasicNameValuePair(
					getString(R.string.mobnum_param),
					mobileNumber));
			nameValuePairs.add(
				new BasicNameValuePair(
					getString(R.string.ref_param),
					referenceId));
			// Parameter names and the operation name come from string resources, and the response
			// goes to callback.
			SoapTask task =
				new SoapTask(
					MultipleCliChooser.this,
					getString(R.string.initialize_registration),
					nameValuePairs,
					callback);
			task.execute();

		}
		else
		{
			// Reached when getSelectedNumber returned the empty string.
			CommonUtils.showMessageDialog(
				MultipleCliChooser.this,
				getString(R.string.cli_select, getString(R.string.vender_name)));
		}

	}
}
