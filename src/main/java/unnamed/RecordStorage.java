/*
 * Saves and loads single int values in record stores named by the caller, keeping one record per
 * store. An int is split into four little-endian bytes and written over the store's first record,
 * which is created on demand. Reading a store that has no record yet first saves the default
 * there, so the default becomes the stored value. Errors are caught and logged through DebugLog
 * instead of being thrown to the caller.
 */
package unnamed;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

public final class RecordStorage {

	public static void writeInt(String name, int value) {
		byte[] buffer = intToBytes(value);
		writeBytes(name, buffer);
	}

	public static int readInt(String name, int defaultValue) {
		byte[] emptyBuffer = intToBytes(defaultValue);
		byte[] buffer = readBytes(name, emptyBuffer);
		// A store that could not be read gives the default.
		if (buffer == null)
			return defaultValue;
		int result = bytesToInt(buffer);
		return result;
	}

	/**
	 * Byte 0 holds the lowest eight bits. For example, 258 gives {2, 1, 0, 0}.
	 */
	private static byte[] intToBytes(int value) {
		byte[] buffer = new byte[4];
		buffer[3] = (byte)((value & 0xFF000000) >>> 24);
		buffer[2] = (byte)((value & 16711680) >>> 16);
		buffer[1] = (byte)((value & 65280) >>> 8);
		buffer[0] = (byte)((value & 255) >>> 0);
		return buffer;
	}

	/**
	 * Adding 256 and masking with 255 turns each signed byte back into 0..255 before shifting. So
	 * {2, 1, 0, 0} gives 258 again, and four bytes of -1 sum, with int wrap-around, back to -1.
	 */
	private static int bytesToInt(byte[] buffer) {
		if (buffer.length != 4) {
			DebugLog.log(0, "Storage: Conversion impossible.");
			return 0;
		}
		int value = 0;
		value += (buffer[3] + 256 & 255) << 24;
		value += (buffer[2] + 256 & 255) << 16;
		value += (buffer[1] + 256 & 255) << 8;
		value += (buffer[0] + 256 & 255) >>> 0;
		return value;
	}

	/**
	 * Only the first record that the enumeration yields is read. When the store is empty,
	 * nextRecordId throws InvalidRecordIDException, and emptyBuffer, which holds the caller's
	 * default bytes, is added as that record and then returned.
	 */
	private static byte[] readBytes(String name, byte[] emptyBuffer) {
		byte[] result = null;
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(name, true);
		}
		catch (Exception exc) {
			DebugLog.log(0, "EXCEPTION in Storage.readArray: openRecordStore failed." + exc.toString());
			return null;
		}
		if (store != null) {
			try {
				int recordId = 0;
				try {
					recordId = store.enumerateRecords(null, null, false).nextRecordId();
				}
				catch (InvalidRecordIDException rexc) {
					store.addRecord(emptyBuffer, 0, emptyBuffer.length);
					recordId = store.enumerateRecords(null, null, false).nextRecordId();
				}
				result = store.getRecord(recordId);
				store.closeRecordStore();
			}
			catch (Exception exc) {
				DebugLog.log(0, "EXCEPTION in Storage.readArray: ops failed." + exc.toString());
				// A failure while closing is ignored, so the first error stays the one logged.
				try { store.closeRecordStore(); } catch (Exception alreadyClosed) { }
				return result;
			}
		}
		return result;
	}

	/**
	 * The store's first record is overwritten in place, so each name always holds a single value.
	 */
	private static void writeBytes(String name, byte[] buffer) {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(name, true);
		}
		catch (Exception exc) {
			DebugLog.log(0, "EXCEPTION in Storage.writeArray: openRecordStore failed." + exc.toString());
			return;
		}
		if (store != null) {
			try {
				int recordId = 0;
				try {
					recordId = store.enumerateRecords(null, null, false).nextRecordId();
				}
				catch (InvalidRecordIDException rexc) {
					// setRecord needs an existing record ID, so an empty store first gets a
					// one-byte placeholder, which the next step overwrites.
					byte[] initBuffer = new byte[1];
					initBuffer[0] = 0;
					store.addRecord(initBuffer, 0, initBuffer.length);
					recordId = store.enumerateRecords(null, null, false).nextRecordId();
				}
				store.setRecord(recordId, buffer, 0, buffer.length);
				store.closeRecordStore();
			}
			catch (Exception exc) {
				DebugLog.log(0, "EXCEPTION in Storage.writeArray: ops failed." + exc.toString());
				try { store.closeRecordStore(); } catch (Exception alreadyClosed) { }
				return;
			}
		}
	}

	private RecordStorage() {
	}
}
