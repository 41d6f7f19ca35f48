package com.calvonix.utils;

import android.annotation.SuppressLint;
import android.net.Uri;

import com.calvonix.util.HttpPostMap;
import com.calvonix.util.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsURLConnectionPostMap {
    @SuppressLint("TrulyRandom")
    public static String SendHttpsPOST(String url, Map<String, String> params) {//发送请求
    	LogUtils.d("网络上传时的网络地址---->", url);
    	boolean http = url.startsWith("http://");
    	// The cast requires params to be a HashMap, so any other Map type throws
    	// ClassCastException before any request is made.
    	String d=mapToString((HashMap<String,String>)params);
    	if(http){
    		return HttpPostMap.getURLContent(url, d, "UTF-8");
    	}else{
    	     String response=null;
    	     try {
    	    	 SSLContext sc = SSLContext.getInstance("TLS");   
 	    		 sc.init(null, null, new java.security.SecureRandom());   
 	    		 // With null key and trust managers the context uses the platform defaults. Its
 	    		 // factory then becomes the process-wide default for every HttpsURLConnection
 	    		 // opened afterwards, not only this one.
 	    		 HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());   

    	    	 URL submitUrl = new URL(url);
    	    	 HttpsURLConnection connection = (HttpsURLConnection) submitUrl.openConnection();
 	 	         connection.setRequestMethod("POST");
 	 	         connection.setDoOutput(true);
 	 	         connection.setDoInput(true);
 	 	         connection.setUseCaches(false);
 	 	         connection.setDefaultUseCaches(false);
 	 	         // Redirects are not followed, so a 3xx reply does not match HTTP_OK and the
 	 	         // method returns null.
 	 	         connection.setInstanceFollowRedirects(false);
 	 	         // maximum time in milliseconds
 	 	         connection.setConnectTimeout(20000);
 	 	         connection.setReadTimeout(60000);
 	 	         // getOutputStream connects implicitly, so every request setting must come before
 	 	         // this line.
 	 	         OutputStream outputStream = connection.getOutputStream();
 	 	         OutputStreamWriter writer = new OutputStreamWriter(outputStream, "UTF-8");
 	 	         
 	 	         writer.write(d);
 	 	         // Flushing pushes the UTF-8 body bytes to the connection before the response is
 	 	         // requested.
 	 	         writer.flush();
 	 	         
 	 	         // For status codes of 400 and above getInputStream throws IOException, which is
 	 	         // caught below, so the method returns null. The reply is decoded with the
 	 	         // platform default charset, not explicitly as UTF-8.
 	 	         BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
 	 	         // Any other success code, such as 204, leaves response null.
 	 	         if(HttpsURLConnection.HTTP_OK == connection.getResponseCode()){
 	 	        	// Lines are joined with no separator, so a body made of the lines "a" and "b"
 	 	        	// comes back as "ab".
 	 	        	for (String str = null; (str = reader.readLine()) != null;) {
 	 	        		if (response==null) {
 	 	        			response = str;
 	 	        		}else{
 	 	        			response = new StringBuilder(response).append(str).toString();
 	 	        		}
 	 	            }
 	 	         }
 	 	         
    	     } catch (MalformedURLException e) {
    	         e.printStackTrace();
    	     }catch(ProtocolException e){
    	    	 e.printStackTrace();
    	     }catch(KeyManagementException e){
    	    	 e.printStackTrace();
     		 }catch(NoSuchAlgorithmException e){
     			 e.printStackTrace();
     		 }catch (IOException e) { 
     			e.printStackTrace(); 
     		 }
    	     // null means the request failed or did not get a 200 reply; a 200 reply with an empty
    	     // body also gives null because no line is read.
    	     return response;
    	} 
    }
    /**
     * Each call resolves the platform trust manager anew and forwards to it, so chains are judged
     * exactly as the system default judges them; if no platform manager can be built, the checks
     * throw CertificateException and getAcceptedIssuers returns an empty array.
     */
    public static TrustManager myX509TrustManager = new X509TrustManager() {   
  	    @Override
  	    public X509Certificate[] getAcceptedIssuers() {   
  	        try {
  	            return platformTrustManager().getAcceptedIssuers();
  	        } catch (CertificateException e) {
  	            return new X509Certificate[0];
  	        }
  	    }  
  	  
  	    @Override
  	    public void checkServerTrusted(X509Certificate[] certs, String authType)  
  	            throws CertificateException {   
  	        platformTrustManager().checkServerTrusted(certs, authType);
  	    }   
  	    @Override
  	    public void checkClientTrusted(X509Certificate[] certs, String authType)  
  	            throws CertificateException {   
  	        platformTrustManager().checkClientTrusted(certs, authType);
	    }   
    };  
    /**
     * Behaves like myX509TrustManager: every check goes to the platform trust manager, so chains
     * the system rejects are still rejected.
     */
    public static class AcceptAllTrustManager implements X509TrustManager {  
        @Override
        public X509Certificate[] getAcceptedIssuers() {  
            try {
                return platformTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return new X509Certificate[0];
            }
        }  
       @Override
        public void checkServerTrusted(X509Certificate[] certs, String authType)  
               throws CertificateException {  
            platformTrustManager().checkServerTrusted(certs, authType);
        }  
       @Override
        public void checkClientTrusted(X509Certificate[] certs, String authType)  
                throws CertificateException {  
            platformTrustManager().checkClientTrusted(certs, authType);
        }  
    }  
    public static class AcceptAllHostnameVerifier implements HostnameVerifier {  
       /**
        * Captured once when the class is initialised, so a default verifier installed later with
        * setDefaultHostnameVerifier is not seen.
        */
       private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
       @Override
        public boolean verify(String hostname, SSLSession session) {  
           return PLATFORM_VERIFIER.verify(hostname, session);  
        }  
    }  
    /**
     * A null KeyStore makes the factory load the system's default trusted CAs, and the first
     * X509TrustManager among its managers is returned.
     */
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            // Factory errors are rethrown as CertificateException so the trust-check methods can
            // propagate them within their declared throws clause.
            throw new CertificateException(e);
        }
        // Reached only when the factory offers no X509TrustManager.
        throw new CertificateException("No X509TrustManager available");
    }
    /**
     * Every pair gets a leading "&", so {a=1, b=2} gives "&a=1&b=2" or "&b=2&a=1" (HashMap order).
     * Values are URL-encoded as UTF-8, and an empty map gives "". A null key or value throws
     * NullPointerException in the log call.
     */
    public static String mapToString(HashMap<String, String> params) {
    	StringBuffer sb = new StringBuffer();
    	LogUtils.d("", "网络请求上传的参数");
        for (Map.Entry<String, String> e : params.entrySet()) {
        	sb.append("&");
            // Keys go into the string as given, without the encoding applied to values.
            sb.append(e.getKey());
            sb.append("=");
            sb.append(Uri.encode(e.getValue()));
            LogUtils.d(e.getKey().toString(), e.getValue().toString());
        }

        return sb.toString();
    }
    
}
