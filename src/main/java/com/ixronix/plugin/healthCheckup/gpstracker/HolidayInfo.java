/*
 * Fetches an employee holiday date for this device and stores it for later reads. It posts the
 * device ANDROID_ID as form field UUID to a URL taken from AndroidConfigPref, with a built-in
 * default. The response body must be a JSON array whose first element parses as an object with an
 * eh_date field. A non-blank date is saved under HolidayDateKey in HolidayPrefs. The request
 * blocks the calling thread, and every failure is silently ignored.
 */
package com.ixronix.plugin.healthCheckup.gpstracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class HolidayInfo
{
	Context context;
	SharedPreferences settingsConfig;
	public HolidayInfo(Context context)
	{
		this.context=context;
		settingsConfig = context.getSharedPreferences("AndroidConfigPref", Context.MODE_PRIVATE);
	}

	public  void importEmpHoliday()
	{


		String AndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(settingsConfig.getString("HOLIDAY_INFO_URL", "http://203.0.113.10/TRACKING/Registration.asmx/GetEmployeeHoliday"));
			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("UUID",AndroidId));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			InputStream inputStream = response.getEntity().getContent();
			if(inputStream != null)
			{
				String result = convertInputStreamToString(inputStream);
				JSONArray mainObject = new JSONArray(result);
				// getString(0) turns the first element into text and reparses it, so the element
				// may be an object or a string holding JSON.
				JSONObject jsonObject = new JSONObject(mainObject.getString(0));
				String eh_date = jsonObject.getString("eh_date");

				// A blank date keeps whatever value was stored before.
				if(eh_date.trim().length()>0)
				{
					SharedPreferences pref =context.getSharedPreferences("HolidayPrefs", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.putString("HolidayDateKey", eh_date);
					editor.commit();

				}
			}

		} catch (Exception e) {
		}


	}
	/**
	 * Joins lines with no separator, so line breaks are dropped. The reader uses the platform
	 * default charset.
	 */
	private static String convertInputStreamToString(InputStream inputStream) throws IOException
	{
		BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		while((line = bufferedReader.readLine()) != null)
			result += line;

		inputStream.close();
		return result;

	}
}
