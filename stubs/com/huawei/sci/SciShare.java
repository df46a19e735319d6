// Stand-in for the native calling/messaging engine: file transfer and location files. The server takes every file and the peer receives it, and a file a peer sends (network side) is stored where accept asks; events reach SciShareCb later on the main looper.
package com.huawei.sci;

import com.huawei.usp.UspSys;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SciShare {
	private static final HashMap<Long, String> transfers = new HashMap<Long, String>();
	private static long lastTransId = 0;

	private abstract static class Event implements Runnable {
		final long transId;

		Event(long transId) {
			this.transId = transId;
		}

		public void run() {
			if (transfers.containsKey(Long.valueOf(transId)) && SciShareCb.callback != null) {
				deliver(SciShareCb.callback);
			}
		}

		abstract void deliver(SciShareCb.Callback cb);
	}

	/**
	 * Sends the file to the peers, as one transfer, and returns its id (0 when there is no such file
	 * or a peer is missing): sciShareCbProgress, sciShareCbSent and sciShareCbDelivered follow later
	 * with the cookie, once for all the peers.
	 */
	public static long transfer(final long cookie, String[] pcPeerUris, String pcFile, String pcGlobalTransId) {
		if (pcPeerUris.length == 0 || pcFile == null || !new File(pcFile).isFile()) {
			return 0;
		}
		for (String pcPeerUri : pcPeerUris) {
			if (pcPeerUri == null || pcPeerUri.length() == 0) {
				return 0;
			}
		}
		final long transId = ++lastTransId;
		final long size = new File(pcFile).length();
		transfers.put(Long.valueOf(transId), pcFile);
		UspSys.post(new Event(transId) {
			void deliver(SciShareCb.Callback cb) {
				cb.sciShareCbProgress(cookie, transId, size, size);
			}
		});
		UspSys.post(new Event(transId) {
			void deliver(SciShareCb.Callback cb) {
				cb.sciShareCbSent(cookie, transId);
			}
		});
		UspSys.post(new Event(transId) {
			void deliver(SciShareCb.Callback cb) {
				cb.sciShareCbDelivered(cookie, transId);
			}
		});
		return transId;
	}

	/**
	 * The network side of the stand-in: the number (a subscriber from then on) sends a copy of the
	 * file (iType and dwDuration as sciShareCbIncoming tells them), offered later on the main looper.
	 * Returns the transfer id.
	 */
	public static long simulateIncoming(final String pcSenderUri, String pcFile, final int iType, final long dwDuration) {
		SciCapq.simulateSubscriber(pcSenderUri);
		final long transId = ++lastTransId;
		final File file = new File(pcFile);
		final String globalTransId = genGlobalTransferId();
		final String globalMsgId = SciIm.imGenerateGlobalMsgId();
		final String dateTime = SciIm.gmtNow();
		transfers.put(Long.valueOf(transId), pcFile);
		UspSys.post(new Event(transId) {
			void deliver(SciShareCb.Callback cb) {
				cb.sciShareCbIncoming(transId, globalTransId, globalMsgId, dateTime, pcSenderUri, file.getName(),
						file.length(), iType, dwDuration);
			}
		});
		return transId;
	}

	/**
	 * Receives the offered file into pcFile, whole: sciShareCbReceived follows later with the cookie.
	 * 1: no such offer, or the file could not be written.
	 */
	public static int accept(final long cookie, final long transId, String pcFile) {
		String from = transfers.get(Long.valueOf(transId));
		if (from == null) {
			return 1;
		}
		try {
			Files.copy(new File(from).toPath(), new File(pcFile).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			return 1;
		}
		UspSys.post(new Event(transId) {
			void deliver(SciShareCb.Callback cb) {
				cb.sciShareCbReceived(cookie, transId);
			}
		});
		return 0;
	}

	/** Stops the transfer; no further event comes for it. */
	public static int cancel(long transId) {
		return transfers.remove(Long.valueOf(transId)) == null ? 1 : 0;
	}

	public static String genGlobalTransferId() {
		return UUID.randomUUID().toString();
	}

	public static String getSipInstance(long transId) {
		return "";
	}

	/** SHA-1 of the file sent, in hex; "" for an unknown transfer. */
	public static String getFileHash(long transId) {
		String file = transfers.get(Long.valueOf(transId));
		if (file == null) {
			return "";
		}
		InputStream in = null;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				md.update(buf, 0, n);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (IOException e) {
			return "";
		} catch (NoSuchAlgorithmException e) {
			return "";
		} finally {
			close(in);
		}
	}

	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}

	/** 0: a location goes out as a location file. */
	public static int getImMode() {
		return 0;
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String unescape(String s) {
		return s.replace("&quot;", "\"").replace("&gt;", ">").replace("&lt;", "<").replace("&amp;", "&");
	}

	/** Writes the location as an RCS location document. */
	public static int saveRcsLocFile(String body, String longitude, String latitude, String accuracy, String file, String transId) {
		String doc = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<rcsenvelope xmlns=\"urn:gsma:params:xml:ns:rcs:rcs:geolocation\" xmlns:gml=\"http://www.opengis.net/gml\">\n"
				+ "<rcspushlocation id=\"" + escape(transId) + "\" label=\"" + escape(body) + "\">\n"
				+ "<gml:pos>" + escape(latitude) + " " + escape(longitude) + "</gml:pos>\n"
				+ "<radius>" + escape(accuracy) + "</radius>\n"
				+ "</rcspushlocation>\n</rcsenvelope>\n";
		OutputStream out = null;
		try {
			File f = new File(file);
			if (f.getParentFile() != null) {
				f.getParentFile().mkdirs();
			}
			out = new FileOutputStream(f);
			out.write(doc.getBytes("UTF-8"));
			return 0;
		} catch (IOException e) {
			return 1;
		} finally {
			close(out);
		}
	}

	/** Reads a document saveRcsLocFile wrote: body (label), longitude, latitude, accuracy. */
	public static int readRcsLocFile(String[] body, String[] longitude, String[] latitude, String[] accuracy, String file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] data = new byte[(int) new File(file).length()];
			int off = 0;
			int n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
				off += n;
			}
			String doc = new String(data, 0, off, "UTF-8");
			Matcher label = Pattern.compile("label=\"([^\"]*)\"").matcher(doc);
			Matcher pos = Pattern.compile("<gml:pos>\\s*(\\S*)\\s+(\\S*)\\s*</gml:pos>").matcher(doc);
			Matcher radius = Pattern.compile("<radius>([^<]*)</radius>").matcher(doc);
			if (!pos.find()) {
				return 1;
			}
			body[0] = label.find() ? unescape(label.group(1)) : "";
			latitude[0] = unescape(pos.group(1));
			longitude[0] = unescape(pos.group(2));
			accuracy[0] = radius.find() ? unescape(radius.group(1)) : "";
			return 0;
		} catch (IOException e) {
			return 1;
		} finally {
			close(in);
		}
	}
}
