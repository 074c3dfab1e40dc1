/*
 * Builds TLS sockets pinned to one of two server public keys. The constructor builds an SSLContext
 * whose trust manager rejects a chain unless the first certificate's encoded key matches the main
 * or the backup key. The layered createSocket uses Android's SSLCertificateSocketFactory instead.
 * It lets the environment proxy helper adjust trust, sets SNI, forces the handshake by reading the
 * session, then checks the same two keys itself and closes the socket on a mismatch.
 * checkPublicKey is shared by both paths.
 */
package syvania.secure;

import android.net.SSLCertificateSocketFactory;
import android.os.Build;

import com.alveria.util.EnvironmentProxyHelper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PingIDSSLSocketFactory extends SSLSocketFactory {
	
	private static final Logger logger = LoggerFactory.getLogger(PingIDSSLSocketFactory.class);
	
	/**
	 * Created once in the constructor; only the no-argument createSocket uses it.
	 */
	protected SSLContext sslContext = null;
	/**
	 * Compared byte for byte with the leaf certificate's getPublicKey().getEncoded(); the backup
	 * key is the only other accepted value.
	 */
	private byte[] mainPublicKey;
	private byte[] backupPublicKey;
	
	public PingIDSSLSocketFactory(byte[] mainPublicKey, byte[] backupPublicKey)
			  throws KeyManagementException, NoSuchAlgorithmException {

		logger.debug("message=\"PingIDSSLSocketFactory ctor\"");
		
		this.mainPublicKey = mainPublicKey;
		this.backupPublicKey = backupPublicKey;
	      // The keys must be stored before this call, since the trust manager is built from them.
	      initSslContext();

	  }
	

	private void initSslContext() throws NoSuchAlgorithmException, KeyManagementException {

		logger.debug("message=\"initSslContext\"");
		
		sslContext = SSLContext.getInstance("TLS");
		// Null key managers and a null random source mean platform defaults, so no client
		// certificate is offered.
		sslContext.init(null, new TrustManager[]{new PingIDTrustManager(mainPublicKey, backupPublicKey)}, null);
	}

	 @Override
	 public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		 
		 logger.debug("message=\"createSocket\"");
		 
		 // Declared outside the try so the catch can close a partly set-up socket.
		 Socket sock = null;
		 X509Certificate[] certs;
		 
		 // The TLS socket is layered on top of the given socket, which is closed with it when
		 // autoClose is set.
		 
		 try {

			// A timeout of 0 means no handshake timeout, and a null cache means no persistent
			// session cache.
			SSLCertificateSocketFactory sslCertSocketFactory =
				 (SSLCertificateSocketFactory)SSLCertificateSocketFactory.getDefault(0 /* handshake timeout */, null);
			
			// Runs before the socket is created so any trust managers the helper installs apply to
			// it.
			setIgnoreCertificatesTrustManagerIfNeeded(sslCertSocketFactory);
			 
			 
			 sock = (SSLSocket) sslCertSocketFactory.createSocket(socket, host, port, autoClose);
			                    
	                 
			((SSLSocket)sock).setEnabledProtocols(((SSLSocket)sock).getSupportedProtocols());
			
           // SNI must be set before the handshake, which getSession below starts.
           setHostName(sslCertSocketFactory, (SSLSocket)sock, host);
                 
			logger.debug("message=\"verify certificate\"");
			
			// getSession blocks until the handshake completes, so the peer certificates are available afterwards
			certs =
			(X509Certificate[]) ((SSLSocket)sock).getSession().getPeerCertificates();

		} catch (IOException e) {

			logger.error("message=\"Error creating socket\"", e);
			closeQuietly(sock);
			// The cause is only logged above; callers see this fixed message.
			throw new IOException("SSL_ERROR_CREATING_SOCKET");
		}
			
			
		// Runs after the handshake, so on a key mismatch the socket is closed and not returned.
		if (!checkPublicKey(certs, mainPublicKey, backupPublicKey)) {
			logger.debug("message=\"Throwing SSL_HANDSHAKE_FAILED exception\"");
			closeQuietly(sock);
			
			throw new IOException("SSL_HANDSHAKE_FAILED");
		}
                             
		logger.debug("message=\"Create socket finished successfully\"");
		
		return sock;

	}

	 @Override
	 public Socket createSocket() throws IOException {
		 
		 // Returns an unconnected socket from the pinned SSLContext, so the key check happens in
		 // its trust manager during the handshake.
		 return sslContext.getSocketFactory().createSocket();
	 }

	 @Override
	 public String[] getDefaultCipherSuites() {
		 return new String[0];
	 }

	 @Override
	 public String[] getSupportedCipherSuites() {
		 return new String[0];
	 }

	 @Override
	 public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
		return null;
	 }

	 @Override
	 public Socket createSocket(String host, int port, InetAddress clientHost, int clientPort) throws IOException, UnknownHostException {
		return null;
	}

	 @Override
	 public Socket createSocket(InetAddress host, int port) throws IOException {
		return null;
	}

	 @Override
	 public Socket createSocket(InetAddress address, int port, InetAddress clientAddress, int clientPort) throws IOException {
		return null;
	}
	        
	
	/**
	 * Only certs[0], the leaf, is compared. Arrays.equals is true when both arrays are null and
	 * false when only one is. Example: a leaf whose key equals the backup key fails the main
	 * check, logs, then returns true on the backup check.
	 */
	public static boolean checkPublicKey(X509Certificate[] certs, byte[] main_public_key, byte [] backup_public_key) {
		
		if (Arrays.equals(main_public_key, certs[0].getPublicKey().getEncoded())) {
			return true; //also checks for null case
		}
		else {
			logger.error("message=\"SSL_PK_MAIN_FAILED. Try with backup\"");
			
			if (Arrays.equals(backup_public_key, certs[0].getPublicKey().getEncoded())) {
				return true;
			}
			else {
				logger.error("message=\"SSL_PK_BACKUP_FAILED\"");
				return false;
			}
		}

	}

	
	/**
	 * Skipped below API level 14; otherwise the environment proxy helper decides whether to change
	 * the factory's trust settings.
	 */
	private void setIgnoreCertificatesTrustManagerIfNeeded(SSLCertificateSocketFactory socketFactory) {
		
		 logger.debug("message=\"setIgnoreCertificatesTrustManagerIfNeeded\"");
		 
		 if (Build.VERSION.SDK_INT < 14) {
			 return;
		 }
		 EnvironmentProxyHelper.getInstance().setCertificatesTrustManagerIfNeeded(socketFactory);
	}
	        
			
	// Accepts a server only if its public key matches the main or the backup pinned key
	public static class PingIDTrustManager implements X509TrustManager
	{
		private byte[] mainPublicKey;
		private byte[] backupPublicKey;

		@SuppressWarnings("unused")
		private PingIDTrustManager() {

		}

		protected PingIDTrustManager(byte[] mainPublicKey, byte[] backupPublicKey) {

			this.mainPublicKey = mainPublicKey;
			this.backupPublicKey = backupPublicKey;
		}

		/**
		 * Does nothing, so client chains are not verified here; only server chains are checked
		 * below.
		 */
		@Override
		public void checkClientTrusted(final X509Certificate[] chain, final String s) throws CertificateException {
		}

		@Override
		public void checkServerTrusted(final X509Certificate[] chain, final String s) throws CertificateException {
			// Throwing CertificateException aborts the handshake, which the socket's caller then
			// sees as an SSL exception.
			if (!PingIDSSLSocketFactory.checkPublicKey(chain, this.mainPublicKey, this.backupPublicKey))
				throw new CertificateException("SSL_HANDSHAKE_FAILED");
		}

		@Override
		public X509Certificate[] getAcceptedIssuers()
		{
			// Builds a zero-length array, so no accepted issuers are advertised.
			return new X509Certificate[new ArrayList<X509Certificate>().size()];
		}

	}

	/**
	 * Tolerates null and only logs a close error, so the failure that led here is the one thrown.
	 */
	private static void closeQuietly(Socket sock) {
		if (sock == null) {
			return;
		}
		try {
			sock.close();
		} catch (IOException e) {
			logger.debug("message=\"Error closing socket\"", e);
		}
	}

	/**
	 * API 17 and up use the public setHostname. Older versions look up a setHostname(String)
	 * method on the socket's class by reflection. Any failure there is only logged, and the
	 * connection goes ahead without SNI.
	 */
	private void setHostName(SSLCertificateSocketFactory sslCertSocketFactory, SSLSocket sock, String host) {

		if (Build.VERSION.SDK_INT >= 17) {
			logger.debug("message=\"Setting SNI hostname\"");
			sslCertSocketFactory.setHostname(sock, host);
		} else {
			// There is no documented SNI support on Android <4.2, try with
			// reflection
			logger.debug("message=\"No documented SNI support on Android <4.2, trying with reflection\"");

			try {
				sock.getClass().getMethod("setHostname", String.class).invoke(sock, host);
			} catch (Exception e) {
				// SNI not useable
				logger.error("message=\"SNI not usable\"", e);
			}
		}
	}




}
