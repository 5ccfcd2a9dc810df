/*
 * Builds a login GET request from the typed email and password, runs it on an AsyncTask's
 * background thread, and reacts on the main thread. onClick passes the two fields to login, which
 * encodes them into the query. doInBackground fetches the reply and parses it into a user map.
 * onPostExecute either broadcasts the user name and closes, or shows a failure toast.
 */
package tv.galneza.vplayer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.HashMap;

import tv.galneza.vplayer.index.phone.R;
import tv.galneza.vplayer.model.CommResult;
import tv.galneza.vplayer.service.CommHandler;
import tv.galneza.vplayer.service.ParserHandler;
import tv.galneza.vplayer.utils.MyLog;

/**
 * Login screen opened from the right menu's label. A good login sends the "loginuname" broadcast
 * with the user's "uname", which RightMenuFragment shows, and closes; a refused one shows a toast
 * and stays.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	/**
	 * Log tag for the error written when URL encoding fails.
	 */
	private static final String TAG = "LoginActivity";
	private EditText etEmail;
	private EditText etPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		etEmail = (EditText) findViewById(R.id.login_email);
		etPassword = (EditText) findViewById(R.id.login_password);
		Button btnLogin = (Button) findViewById(R.id.login_button);
		// The activity itself is the click listener, so onClick tells views apart by id.
		btnLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button:
			login(etEmail.getText().toString(), etPassword.getText().toString());
			break;
		default:
			break;
		}
	}

	/**
	 * Both values go through URLEncoder, so a character such as & or = in a password cannot split
	 * the query; for example "a&b" becomes "a%26b". If encoding throws, the error is only logged
	 * and no request is sent, with nothing shown to the user.
	 */
	private void login(String email, String passwd) {
		String url;
		try {
			url = CommHandler.LOGIN_URL + "?email=" + URLEncoder.encode(email, "UTF-8")
					+ "&passwd=" + URLEncoder.encode(passwd, "UTF-8");
		} catch (Exception e) {
			MyLog.e(TAG, e.toString());
			return;
		}
		new AsyncTask<String, Void, HashMap<String, String>>() {
			@Override
			protected HashMap<String, String> doInBackground(String... params) {
				CommResult result = CommHandler.httpGet(params[0]);
				// A null HTTP result and a null parse result both reach onPostExecute as null and
				// show the same failure toast.
				if (result == null) {
					return null;
				}
				return ParserHandler.parseLoginUserInfo(result.getMessage());
			}

			@Override
			protected void onPostExecute(HashMap<String, String> user) {
				if (user == null) {
					Toast.makeText(LoginActivity.this, R.string.login_failed, Toast.LENGTH_SHORT).show();
					return;
				}
				// The broadcast is sent before finish, so a receiver registered elsewhere still
				// gets the name while this screen closes.
				Intent intent = new Intent("loginuname");
				intent.putExtra("uname", user.get("uname"));
				sendBroadcast(intent);
				finish();
			}
		}.execute(url);
	}

}
