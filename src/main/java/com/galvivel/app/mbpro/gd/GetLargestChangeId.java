/*
 * Reads the Drive "about" resource over HTTP, passing the access token as a query parameter, and
 * parses its largestChangeId field as a long. Any failure returns -1 because the exception is
 * swallowed and the value stays null, including an error status, a body that isn't JSON, or a
 * missing field.
 */
package com.galvivel.app.mbpro.gd;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.services.drive.Drive;

import org.json.JSONObject;

class GetLargestChangeId {
	
	
	static long doCheckLargestChangeId(final Drive drive, final String accessToken,
			final NetHttpTransport HTTP_TRANSPORT) {
		Long rxChangeIdFromServer = null;
		try {
			GenericUrl url = new GenericUrl(drive.getBaseUrl() + "about");
			url.set("access_token", accessToken);

			HttpRequest request = HTTP_TRANSPORT.createRequestFactory().buildGetRequest(url);
			HttpResponse response = request.execute();
			String output = response.parseAsString();
			// Only a 200 response is parsed; the body has already been read as text before this
			// check.
			if (response.getStatusCode() == 200) {
				JSONObject jsonObj = new JSONObject(output);
				String changeIdStr = jsonObj.getString("largestChangeId");
				if (changeIdStr != null) {
					rxChangeIdFromServer = Long.parseLong(changeIdStr);
				}
			}
			response.disconnect();
		} catch (Exception e) {
		}

		if (rxChangeIdFromServer == null) {
			return -1;
		} else {
			return rxChangeIdFromServer;
		}

	}

}
