/*
 * Stores best gold, level and stage in a record store named cityLife and restores them into
 * GameScreen's static fields. save deletes and recreates the store, so it holds a single
 * eight-byte record: an int followed by two shorts. load reads the first record the enumeration
 * returns. The static score, level and stage fields hold the last values saved or read.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class SaveManager {
	private static int score;
	protected static short level;
	protected static short stage;
	public static boolean loaded;

	public static void save() {
		RecordStore rs = null;
		
		try {
			// Opening with create set first makes sure the store exists, so deleteRecordStore does
			// not fail on a first save and the new store starts empty.
			rs = RecordStore.openRecordStore("cityLife", true);
			rs.closeRecordStore();
			RecordStore.deleteRecordStore("cityLife");
			// Authmode 1 with writable false lets other MIDlet suites read the store but not write
			// to it.
			rs = RecordStore.openRecordStore("cityLife", true, 1, false);
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			
			score = GameScreen.bestGold;
			dos.writeInt(score);
			
			level = GameScreen.level;
			dos.writeShort(level);
			
			stage = GameScreen.stage;
			dos.writeShort(stage);
			
			byte[] values = baos.toByteArray();

			// The bytes pass through a second stream unchanged, so the record is exactly the eight
			// bytes written above.
			ByteArrayOutputStream saveBaos = new ByteArrayOutputStream();
			DataOutputStream saveDos = new DataOutputStream(saveBaos);
			
			saveDos.write(values);
			byte[] bytes = saveBaos.toByteArray();
			rs.addRecord(bytes, 0, bytes.length);
			rs.closeRecordStore();
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (rs != null) {
				try
				{
					rs.closeRecordStore();
				} catch(RecordStoreNotOpenException rsnoe) {
					;
				} catch(RecordStoreException rse) {
					rse.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns true once the store opens, even if field reads fail. A missing store returns false
	 * without a trace. The best gold, level and stage are copied into GameScreen.
	 */
	public static boolean load() {
		RecordStore rs = null;
		
		try	{
			rs = RecordStore.openRecordStore("cityLife", false);
			
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			// An empty store reads as no fields.
			byte[] raw = new byte[0];
			
			if (re.hasNextElement()) {
				int index = re.nextRecordId();
				raw = rs.getRecord(index);
			}
			
			ByteArrayInputStream bais = new ByteArrayInputStream(raw);
			DataInputStream dis = new DataInputStream(bais);
			
			try {
				// The reads stop at the first failure, so GameScreen is updated only when all
				// three fields read. The static score, level or stage may still keep any values
				// read before the failure.
				score = dis.readInt();
				level = dis.readShort();
				stage = dis.readShort();
				
				GameScreen.bestGold = score;
				GameScreen.level = level;
				GameScreen.stage = stage;
				
			} catch (IOException e) {}
				
			loaded = true;
			return true;
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} finally {
			if (rs != null) {
				try {
					rs.closeRecordStore();
				} catch (RecordStoreNotOpenException e) {
				} catch (RecordStoreException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
}
