package google.billing.util;

/**
 * Stand-in for a billing answer: a response code and its message; 0 is success.
 */
public class IabResult {
	int nResponse;
	String strMessage;

	public IabResult(int response, String message) {
		nResponse = response;
		strMessage = message;
	}

	public int getResponse() {
		return nResponse;
	}

	public boolean isSuccess() {
		return nResponse == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String toString() {
		return strMessage + " (" + nResponse + ")";
	}
}
