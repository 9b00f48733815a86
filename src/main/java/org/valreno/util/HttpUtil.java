/*
 * Posts a URL-encoded form and returns the response body as a string, folding failures into the
 * return value. A non-200 status gives "-2", and an encoding or I/O exception gives "-3". Each
 * call builds its own HTTP client with timeouts from AppConfig. The finally block shuts its
 * connection manager down, so no connection outlives the call.
 */
package org.valreno.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.valreno.client.config.AppConfig;

/*
 * HTTP Utility
 */

public class HttpUtil {

	private static String logTag = HttpUtil.class.getSimpleName();
	
	/**
	 * nameValPairs holds names in row 0 and matching values in row 1. Row 1 must be at least as
	 * long as row 0 or the loop throws. A null array sends the POST with no body.
	 */
	public static String postForm(String url, String[][] nameValPairs) {
		
		int reqType = -1;
		
		HttpPost method = new HttpPost(url);						
						
				
		if(nameValPairs !=null){
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			try {
				for(int i=0;i<nameValPairs[0].length;i++){
					params.add(new BasicNameValuePair(nameValPairs[0][i], nameValPairs[1][i]));
				}	
				 
				// Form fields are encoded as GB2312, and a 200 response body is decoded as gb2312
				// as well.
				method.setEntity(new UrlEncodedFormEntity(params, "GB2312"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return "-3";
			} catch (IOException e) {
				e.printStackTrace();
				return "-3";
			}
		}
		
		HttpClient httpClient=new DefaultHttpClient();
		try {
			// HttpClient reads both values in milliseconds, one for connection setup and one for
			// waiting on data.
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, AppConfig.connectTimeout);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, AppConfig.readTimeout);
			HttpResponse response=httpClient.execute(method);
			int rcode=response.getStatusLine().getStatusCode();
			
			if(nameValPairs !=null){
				for(int i=0;i<nameValPairs[0].length;i++){
					if(nameValPairs[0][i].equalsIgnoreCase("reqType")){
						reqType=i;
						break;
					}
				}
			}

			if(rcode == 200) {
				return EntityUtils.toString(response.getEntity(),"gb2312");
			
			} else {
				// Before "-2" is returned, the status code and reason phrase are printed to
				// standard output.
				System.out.println(new StringBuilder(String.valueOf(logTag)).append(":   rcode=")
						.append(response.getStatusLine().getStatusCode()).append("   msg=")
						.append(response.getStatusLine().getReasonPhrase()).toString());
				return "-2";	
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return "-3";
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "-3";
		}
		catch (IOException e) {
			e.printStackTrace();
			return "-3";
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

}
