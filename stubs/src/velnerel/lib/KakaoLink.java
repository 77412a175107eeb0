package velnerel.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Map;

/**
 * Stand-in for the messenger's link helper: it builds a "kakaolink://sendurl" intent from its
 * arguments and starts it when an installed app can take it. No message leaves the device here.
 */
public class KakaoLink {
	Context context;
	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("kakaolink://sendurl"));

	KakaoLink(Context context) {
		this.context = context;
	}

	public static KakaoLink getLink(Context context) {
		return new KakaoLink(context);
	}

	public boolean isAvailableIntent() {
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	public void openKakaoAppLink(Activity activity, String url, String message, String appId, String appVer,
			String appName, String encoding, ArrayList<Map<String, String>> metaInfoArray) {
		Uri.Builder b = Uri.parse("kakaolink://sendurl").buildUpon()
				.appendQueryParameter("msg", message).appendQueryParameter("url", url)
				.appendQueryParameter("appid", appId).appendQueryParameter("appver", appVer)
				.appendQueryParameter("appname", appName).appendQueryParameter("encoding", encoding);
		for (Map<String, String> meta : metaInfoArray)
			b.appendQueryParameter("metainfo", meta.get("os") + "|" + meta.get("executeurl"));
		intent.setData(b.build());
		if (isAvailableIntent()) activity.startActivity(intent);
	}
}
