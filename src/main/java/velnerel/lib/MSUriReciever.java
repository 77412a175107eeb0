package velnerel.lib;

import android.net.Uri;

/**
 * Receives the picture that the gallery or the camera handed back (null when none).
 */
public interface MSUriReciever {
	void onReceive(Uri uri);
}
