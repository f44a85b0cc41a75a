/*
 * Stand-in for the Red5 Android client's wire codec. It is not RTMP: the stand-in client and the
 * stand-in signalling server (stubs/server/java/stubs/koo) share this plain framing over TCP.
 * A frame is: kind byte ('C' call, 'R' result, 'E' error result), int id, method name, argument list.
 * Values keep their Java types: null, String, Integer, Long, Double, Boolean, Map, List (Object[] travels as a list).
 */
package org.red5.server.net.rtmp.codec;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.red5.io.utils.ObjectMap;

public class RTMPCodec {
	public static final byte CALL = 'C';
	public static final byte RESULT = 'R';
	public static final byte ERROR = 'E';

	public static class Frame {
		public final byte kind;
		public final int id;
		public final String method;
		public final Object[] args;

		public Frame(byte kind, int id, String method, Object[] args) {
			this.kind = kind;
			this.id = id;
			this.method = method;
			this.args = args == null ? new Object[0] : args;
		}
	}

	public static void write(DataOutputStream out, Frame frame) throws IOException {
		synchronized (out) {
			out.writeByte(frame.kind);
			out.writeInt(frame.id);
			writeValue(out, frame.method);
			out.writeInt(frame.args.length);
			for (Object arg : frame.args) {
				writeValue(out, arg);
			}
			out.flush();
		}
	}

	public static Frame read(DataInputStream in) throws IOException {
		byte kind = in.readByte();
		int id = in.readInt();
		String method = (String) readValue(in);
		int count = in.readInt();
		Object[] args = new Object[count];
		for (int i = 0; i < count; i++) {
			args[i] = readValue(in);
		}
		return new Frame(kind, id, method, args);
	}

	private static void writeValue(DataOutputStream out, Object value) throws IOException {
		if (value == null) {
			out.writeByte('N');
		} else if (value instanceof String) {
			byte[] bytes = ((String) value).getBytes("UTF-8");
			out.writeByte('S');
			out.writeInt(bytes.length);
			out.write(bytes);
		} else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
			out.writeByte('I');
			out.writeInt(((Number) value).intValue());
		} else if (value instanceof Long) {
			out.writeByte('L');
			out.writeLong((Long) value);
		} else if (value instanceof Number) {
			out.writeByte('D');
			out.writeDouble(((Number) value).doubleValue());
		} else if (value instanceof Boolean) {
			out.writeByte('B');
			out.writeBoolean((Boolean) value);
		} else if (value instanceof Map) {
			Map<?, ?> map = (Map<?, ?>) value;
			out.writeByte('M');
			out.writeInt(map.size());
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				writeValue(out, entry.getKey());
				writeValue(out, entry.getValue());
			}
		} else if (value instanceof List || value instanceof Object[]) {
			List<?> list = value instanceof List ? (List<?>) value : java.util.Arrays.asList((Object[]) value);
			out.writeByte('A');
			out.writeInt(list.size());
			for (Object item : list) {
				writeValue(out, item);
			}
		} else {
			writeValue(out, String.valueOf(value));
		}
	}

	private static Object readValue(DataInputStream in) throws IOException {
		byte type = in.readByte();
		switch (type) {
			case 'N':
				return null;
			case 'S':
				byte[] bytes = new byte[in.readInt()];
				in.readFully(bytes);
				return new String(bytes, "UTF-8");
			case 'I':
				return in.readInt();
			case 'L':
				return in.readLong();
			case 'D':
				return in.readDouble();
			case 'B':
				return in.readBoolean();
			case 'M':
				int size = in.readInt();
				ObjectMap<Object, Object> map = new ObjectMap<Object, Object>();
				for (int i = 0; i < size; i++) {
					Object key = readValue(in);
					map.put(key, readValue(in));
				}
				return map;
			case 'A':
				int length = in.readInt();
				ArrayList<Object> list = new ArrayList<Object>(length);
				for (int i = 0; i < length; i++) {
					list.add(readValue(in));
				}
				return list;
			default:
				throw new IOException("unknown value type " + type);
		}
	}
}
