package velnerel.lib;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Record store: a record is one app-private file named as the record. iobuffer holds the whole
 * record, a 4-byte header with the payload length, then the payload. Reading starts after the
 * header; what is written lands in the file on close().
 */
public class RMS {
	public byte[] iobuffer;
	int nPos;
	String strName;
	ByteArrayOutputStream out;

	static File file(String name) {
		return new File(GameView.mContext.getFilesDir(), name);
	}

	public static boolean isExist(String name) {
		return file(name).exists();
	}

	public static void delete(String name) {
		file(name).delete();
	}

	/**
	 * Opens a record to write (bCreate) or to read. Reading fails when the record is missing or
	 * its header does not match its length.
	 */
	public boolean open(String name, boolean bCreate) {
		return _open(name, bCreate, 64);
	}

	public boolean _open(String name, boolean bCreate, int nSize) {
		strName = name;
		iobuffer = null;
		out = null;
		if (bCreate) {
			out = new ByteArrayOutputStream(nSize);
			out.write(new byte[4], 0, 4);
			return true;
		}
		try {
			iobuffer = readAll(new FileInputStream(file(name)));
			nPos = 0;
			return iobuffer.length >= 4 && readInt() == iobuffer.length - 4;
		} catch (Exception e) {
			return false;
		}
	}

	/** Reads a stream to its end and closes it. */
	public static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = is.read(buf)) > 0;) out.write(buf, 0, n);
		is.close();
		return out.toByteArray();
	}

	public void close() {
		if (out != null) {
			iobuffer = out.toByteArray();
			nPos = 0;
			int len = iobuffer.length - 4;
			for (int i = 0; i < 4; i++) iobuffer[i] = (byte)(len >> (24 - i * 8));
			try {
				FileOutputStream os = new FileOutputStream(file(strName));
				os.write(iobuffer);
				os.close();
			} catch (Exception e) {
			}
			out = null;
		}
	}

	public void writeByteArray(byte[] data) {
		out.write(data, 0, data.length);
	}

	public void writeByte(int b) {
		out.write(b);
	}

	public void writeInt(int n) {
		for (int i = 24; i >= 0; i -= 8) out.write(n >> i);
	}

	public void writeLong(long n) {
		writeInt((int)(n >> 32));
		writeInt((int)n);
	}

	public void writeBool(boolean b) {
		out.write(b ? 1 : 0);
	}

	/** A fixed n-byte field: the string's bytes, cut or padded with zeros. */
	public void writeString(String s, int n) {
		byte[] b = new byte[n];
		if (s != null) {
			byte[] src = s.getBytes();
			System.arraycopy(src, 0, b, 0, Math.min(n, src.length));
		}
		writeByteArray(b);
	}

	/** A length, then the bytes; null is written as length -1. */
	public void writeVarString(String s) {
		if (s == null) {
			writeInt(-1);
			return;
		}
		byte[] b = s.getBytes();
		writeInt(b.length);
		writeByteArray(b);
	}

	public byte readByte() {
		return iobuffer[nPos++];
	}

	public void readByteArray(byte[] data) {
		System.arraycopy(iobuffer, nPos, data, 0, data.length);
		nPos += data.length;
	}

	public int readInt() {
		int n = 0;
		for (int i = 0; i < 4; i++) n = (n << 8) | (readByte() & 0xff);
		return n;
	}

	public long readLong() {
		long hi = readInt();
		return (hi << 32) | (readInt() & 0xffffffffL);
	}

	public boolean readBool() {
		return readByte() != 0;
	}

	public String readString(int n) {
		byte[] b = new byte[n];
		readByteArray(b);
		int len = 0;
		while (len < n && b[len] != 0) len++;
		return new String(b, 0, len);
	}

	public String readVarString() {
		int n = readInt();
		if (n < 0) return null;
		byte[] b = new byte[n];
		readByteArray(b);
		return new String(b);
	}
}
