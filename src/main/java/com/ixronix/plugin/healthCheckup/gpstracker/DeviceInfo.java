/*
 * Posts this device's ANDROID_ID, as the form field UUID, to a device-authentication URL taken
 * from the AndroidConfigPref settings. It then copies the RegYn and TrackYn booleans of the JSON
 * answer into the RegInfo preferences. The HTTP request runs on the calling thread and blocks it
 * until the server answers or the request fails.
 */
package com.ixronix.plugin.healthCheckup.gpstracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class DeviceInfo
{
	Context context;
	SharedPreferences settingsConfig;
	public DeviceInfo(Context context)
	{
		this.context=context;
		settingsConfig = context.getSharedPreferences("AndroidConfigPref", Context.MODE_PRIVATE);
	}

	//Asks the server whether this device is registered and may be tracked; with no answer, what was stored stays
	public void checkDeviceAuthentication()
	{
		String AndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			HttpClient httpclient = new DefaultHttpClient();
			// The URL is read from the DEVICE_AUTH_URL setting, with a built-in default when the
			// setting is unset. The tests point it at their own server.
			HttpPost httppost = new HttpPost(settingsConfig.getString("DEVICE_AUTH_URL", "http://203.0.113.10/TRACKING/Registration.asmx/CheckDeviceAuthentication"));
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("UUID",AndroidId));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);
			// The answer must hold both keys. getBoolean throws when either is missing, and the
			// empty catch then leaves both stored values as they were.
			JSONObject jsonObject = new JSONObject(EntityUtils.toString(response.getEntity()));

			// The editor is filled and committed only after both values have parsed, so RegInfo
			// does not mix a new flag with an old one from the same answer.
			SharedPreferences.Editor editor = context.getSharedPreferences("RegInfo", Context.MODE_PRIVATE).edit();
			editor.putBoolean("RegYn", jsonObject.getBoolean("RegYn"));
			editor.putBoolean("TrackYn", jsonObject.getBoolean("TrackYn"));
			editor.commit();
		} catch (Exception e) {
		}
	}
}
