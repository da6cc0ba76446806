import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The wealth ranking, kept in the record store "highMark": one record per entry, an int score then
 * a UTF name, enumerated highest score first.
 */
public final class RecordStoreUtil implements RecordComparator {
	/** The ranking keeps at most this many entries. */
	public static final int maxRecords = 10;
	/** Entries in the ranking when getEnumeration last ran. */
	public static int count;
	private static RecordStore store;

	private static RecordStore open() throws RecordStoreException {
		if (store == null) {
			store = RecordStore.openRecordStore("highMark", true);
		}
		return store;
	}

	public static RecordEnumeration getEnumeration() {
		try {
			RecordEnumeration records = open().enumerateRecords(null, new RecordStoreUtil(), false);
			count = records.numRecords();
			return records;
		} catch (RecordStoreException e) {
			throw new RuntimeException(e.toString());
		}
	}

	/** Adds an entry, then drops the lowest ones past maxRecords. */
	public static void add(int score, String name) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(score);
			out.writeUTF(name);
			open().addRecord(bytes.toByteArray(), 0, bytes.size());
			RecordEnumeration records = getEnumeration();
			for (int i = 0; records.hasNextElement(); i++) {
				int id = records.nextRecordId();
				if (i >= maxRecords) {
					store.deleteRecord(id);
				}
			}
			records.destroy();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	private static DataInputStream read(int id) throws RecordStoreException {
		return new DataInputStream(new ByteArrayInputStream(open().getRecord(id)));
	}

	/** The entry's score as text. */
	public static String readRecord(int id) throws RecordStoreException {
		try {
			return String.valueOf(read(id).readInt());
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}

	public static String readName(int id) throws RecordStoreException {
		DataInputStream in = read(id);
		try {
			in.readInt();
			return in.readUTF();
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}

	/** Higher scores come first. */
	public int compare(byte[] a, byte[] b) {
		int scoreA = score(a);
		int scoreB = score(b);
		return scoreA > scoreB ? PRECEDES : scoreA < scoreB ? FOLLOWS : EQUIVALENT;
	}

	private static int score(byte[] record) {
		return (record[0] << 24) | ((record[1] & 0xff) << 16) | ((record[2] & 0xff) << 8) | (record[3] & 0xff);
	}
}
