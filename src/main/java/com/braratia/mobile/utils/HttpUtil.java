/*
 * Blocking HTTP helpers built on the Apache HttpClient bundled with Android. get, post and
 * download all go through execute, which builds a GET or a form-encoded POST, asks for gzip, and
 * runs it on a fresh client with 20-second timeouts; the response handler decides the result.
 * StatusResponseHandler turns any non-200 reply into an IOException. Its two subclasses call it
 * first, then read the possibly gzipped body into a String or stream it into a file with progress
 * callbacks. TlsSocketFactory and DelegatingTrustManager supply TLS sockets whose certificate
 * checks go to the platform's default trust manager.
 */
package com.braratia.mobile.utils;

import android.text.TextUtils;

import com.braratia.mobile.DZMRApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	/**
	 * Wraps the entity stream in GZIPInputStream only when Content-Encoding is exactly gzip; any
	 * other value, or none, returns the raw stream.
	 */
	private static InputStream getContentStream(HttpResponse response) throws IOException {
		InputStream is;
		Header header = response.getFirstHeader("Content-Encoding");
		is = response.getEntity().getContent();
		if (header != null && "gzip".equals(header.getValue())) {
				is = new GZIPInputStream(is);
		}
		return is;
	}
	public static String get(String url) throws IOException {
		return HttpUtil.execute("get", url, null, new StringResponseHandler());
	}

	public static String post(String url,Map<String, String> params) throws IOException{
		return HttpUtil.execute("post", url, params, new StringResponseHandler());
	}
	public static void download(String url, File file, ProgressListener listener) throws IOException {
		HttpUtil.execute("get", url, null, new FileDownloadHandler(file, listener));
	}
	/**
	 * Builds a GET for "get" and a POST for "post". The POST form body is URL-encoded as UTF-8 and
	 * attached only when params has at least one entry. A new client is made on each call, so
	 * connections are not reused between requests. Any IOException from the handler propagates to
	 * the caller.
	 */
	@SuppressWarnings("unchecked")
	static <T> T execute(String method, String url, Map<String, String> params, ResponseHandler<T> handler) throws IOException {
		HttpRequestBase request;
		DebugLog.debug("DZMRApplication", "url:" + url);
		HttpClient client = createClient();
		if("get".equals(method)) {
			request = new HttpGet(url);
		} else if("post".equals(method)) {
			request = new HttpPost(url);
			if(params!=null){
				List<NameValuePair> formparams = new ArrayList<NameValuePair>();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					formparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}
				if( formparams.size()>0){
					UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(formparams,"UTF-8");
					((HttpPost)request).setEntity(formEntity);
				}
			}
		} else {
			request = null;
		}
		request.setHeader("User-Agent", DZMRApplication.userAgent);
		request.setHeader("Accept-Encoding", "gzip");
		return client.execute(request, handler);
	}

	static HttpClient createClient(){
		final HttpParams httpParams = new BasicHttpParams();
		// Both timeouts are in milliseconds: 20 s to connect, and 20 s of silence while reading.
		HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
		HttpConnectionParams.setSoTimeout(httpParams, 20000);
		return new DefaultHttpClient(httpParams);
	}

	public static class StatusResponseHandler<T> implements ResponseHandler<T> {


		/**
		 * Returns null for status 200 and throws otherwise. The message is the URL-decoded
		 * server-error header when it is present and non-empty, else the status line, such as
		 * HTTP/1.1 404 Not Found.
		 */
		public T handleResponse(HttpResponse response) throws IOException {
			StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() == 200) {
				return null;
			} else {
				String msg = null;
				Header header = response.getFirstHeader("server-error");
				if (header != null) {
					msg = URLDecoder.decode(header.getValue());
				}

				if (TextUtils.isEmpty(msg)) {
					throw new IOException(statusLine.toString());
				} else {
					throw new IOException(msg);
				}
			}
		}

	}

	public static class FileDownloadHandler extends StatusResponseHandler<Void> {

		File file;
		ProgressListener listener;
		public FileDownloadHandler(File file, ProgressListener listener) {
			this.file = file;
			this.listener = listener;
		}

		@Override
		public Void handleResponse(HttpResponse response) throws IOException {
			return writeToFile(response);
		}

		/**
		 * The status check runs before any file is touched, so a failed response leaves an
		 * existing cache file unchanged.
		 */
		public Void writeToFile(HttpResponse response) throws IOException {
			super.handleResponse(response);
			long contentLength = response.getEntity().getContentLength();
			InputStream is = getContentStream(response);
			FileOutputStream os = null;
			try {
				// When a new file must be created, a parent folder that already holds more than
				// 1000 entries is first passed to DeviceUtil.clearFolder.
				if (!file.exists()) {
					file.getParentFile().mkdirs();
					String[] fileList = file.getParentFile().list();
					if (fileList.length > 1000)
						{
						DeviceUtil.clearFolder(file.getParentFile());
						}
					file.getParentFile().mkdirs();
					file.createNewFile();
				}
				os = new FileOutputStream(file);
				byte[] buff = new byte[0X200];
				int received = -1;
				long readSize = 0;
				long tmpSize = 0;

				while ((received = is.read(buff)) != -1) {
					os.write(buff, 0, received);
					readSize += received;
					tmpSize += received;
					// Reports progress each time more than 5% of the declared length has arrived
					// since the last report. With contentLength 10000 the threshold is 500 bytes,
					// so a full 512-byte read reports 5. An unknown length (-1) or 0 turns
					// reporting off.
					if (this.listener != null && contentLength > 0 && tmpSize > (5 * contentLength * 1 / 100)) {
						tmpSize = 0;
						int progress = (int) (readSize * 100 / contentLength);
						this.listener.onProgress(progress);
					}
				}
				// Final report after the loop; it is 100 when the body matched the declared
				// length.
				if (this.listener != null && contentLength > 0) {
					int progress = (int) (readSize * 100 / contentLength);
					this.listener.onProgress(progress);
				}
				return null;
			} finally {
				if (os != null){
					try {
						os.close();
					} catch (Exception ex) {
						DebugLog.error(ex.toString());
					}
				}
			}
		}
	}

	public interface ProgressListener{
		public void onProgress(int progress);
	}

	public static class StringResponseHandler extends StatusResponseHandler<String> {

		@Override
		public String handleResponse(HttpResponse response) throws IOException {
			return readString(response);
		}

		/**
		 * The charset defaults to utf8 when the entity declares none.
		 */
		public String readString(HttpResponse response) throws IOException {
			super.handleResponse(response);
			String charset = EntityUtils.getContentCharSet(response.getEntity());
			if(charset == null || charset.length() == 0) {
				charset = "utf8";
			}
			InputStream is = getContentStream(response);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[0X200];
			int received = -1;
			while ((received = is.read(buf)) != -1) {
				bos.write(buf, 0, received);
			}
			return new String(bos.toByteArray(), charset);
		}

	}

	public static class TlsSocketFactory implements LayeredSocketFactory, SocketFactory {
		private SSLContext sslContext = null;

		/**
		 * Trust decisions go to DelegatingTrustManager with a null KeyStore, i.e. the platform's
		 * default trusted certificates. The null key manager and SecureRandom arguments select the
		 * defaults.
		 */
		private static SSLContext createSslContext() throws IOException {
			try {
				SSLContext ctx = SSLContext.getInstance("TLS");
				TrustManager[] trustMns = null;
				trustMns = new TrustManager[] { new DelegatingTrustManager(null) };
				ctx.init(null, trustMns, null);
				return ctx;
			} catch (Exception e) {
				throw new IOException(e.getMessage());
			}
		}

		/**
		 * The context is built lazily on the first socket request and then reused by this factory
		 * instance.
		 */
		private SSLContext getSslContext() throws IOException {
			if (sslContext == null) {
				sslContext = createSslContext();
			}
			return sslContext;
		}

		/**
		 * Uses the given socket or a new unconnected TLS socket. It binds locally only when an
		 * address or a positive port is given, turning a negative port into 0, meaning any. Both
		 * timeouts come from the HttpParams, and the read timeout is set after connecting.
		 */
		public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
				HttpParams params) throws IOException, UnknownHostException, ConnectTimeoutException {
			int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
			int soTimeout = HttpConnectionParams.getSoTimeout(params);
			InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
			SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock : createSocket());
			if ((localAddress != null) || (localPort > 0)) {
				// we need to bind explicitly
				if (localPort < 0) {
					localPort = 0; // indicates "any"
				}
				InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
				sslsock.bind(isa);
			}
			sslsock.connect(remoteAddress, connTimeout);
			sslsock.setSoTimeout(soTimeout);
			return sslsock;

		}

		public Socket createSocket() throws IOException {
			return getSslContext().getSocketFactory().createSocket();
		}

		/**
		 * Every socket from this factory is a TLS socket, so it always reports secure.
		 */
		public boolean isSecure(Socket sock) throws IllegalArgumentException {
			return true;
		}

		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
				UnknownHostException {
			return getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
		}

		/**
		 * All instances compare equal and share one hash, so any two of these factories are
		 * interchangeable in equality checks and as map keys.
		 */
		public boolean equals(Object obj) {
			return ((obj != null) && obj.getClass().equals(TlsSocketFactory.class));
		}

		public int hashCode() {
			return TlsSocketFactory.class.hashCode();
		}
	}

	public static class DelegatingTrustManager implements X509TrustManager {
		private X509TrustManager delegate = null;

		/**
		 * TrustManagerFactory.init(null) loads the platform's default trust store. The first trust
		 * manager returned becomes the delegate, and an empty list makes construction fail.
		 */
		public DelegatingTrustManager(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {
			TrustManagerFactory tmFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmFactory.init(keyStore);
			TrustManager tms[] = tmFactory.getTrustManagers();
			if (tms.length == 0) {
				throw new NoSuchAlgorithmException("no trust manager found");
			}
			delegate = (X509TrustManager) tms[0];
		}

		/**
		 * All three checks are forwarded unchanged, so chains are accepted or rejected exactly as
		 * the default trust manager decides.
		 */
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			delegate.checkClientTrusted(chain, authType);
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			delegate.checkServerTrusted(chain, authType);
		}

		public X509Certificate[] getAcceptedIssuers() {
			return delegate.getAcceptedIssuers();
		}
	}
}
