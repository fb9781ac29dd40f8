/*
 * Keeps twelve 7-int slots in memory and mirrors them in record 1 of the "rms3" record store as 84
 * ints, written in sequence by DataOutputStream. The constructor loads that record, or creates it
 * filled with -1 when the store is empty. saveSlot and savePair fill slots and rewrite the whole
 * record, which also closes the store. hasMatch and isFull count slot heads, and nextGroup and
 * nextFilledGroup read the slot at the public cursor and then move it on by whole slots.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class ScoreStore {
 // 84 ints: 12 slots of 7 values, a slot's first value is -1 when empty
 private int[] cells;
 private RecordStore store;
 /**
  * Index into cells; the reads expect a slot head, 0 to 77 in steps of 7.
  */
 public int cursor;

 public ScoreStore() {
  cells = new int[84];
  loadStore();
 }

 private void initStore() {
  ByteArrayOutputStream baos = new ByteArrayOutputStream();
  DataOutputStream dos = new DataOutputStream(baos);
  try {
   for (int i = 0; i < 84; i++) {
    cells[i] = -1;
    dos.writeInt(-1);
   }
   byte[] data = baos.toByteArray();
   // On an empty store this first record gets id 1, the id that loadStore and saveCells use.
   store.addRecord(data, 0, data.length);
  } catch (Exception e) {
   System.out.println("InitRMS() error!");
  }
 }

 private void loadStore() {
  try {
   store = RecordStore.openRecordStore("rms3", true);
   if (store.getNumRecords() != 0) {
    byte[] data = store.getRecord(1);
    ByteArrayInputStream bais = new ByteArrayInputStream(data);
    DataInputStream dis = new DataInputStream(bais);
    for (int i = 0; i < 84; i++) {
     cells[i] = dis.readInt();
    }
   } else {
    initStore();
   }
  } catch (Exception e) {
   System.out.println("LoadRMS() error!");
  }
 }

 public void saveCells(int[] _cells) {
  ByteArrayOutputStream baos = new ByteArrayOutputStream();
  DataOutputStream dos = new DataOutputStream(baos);
  try {
   for (int i = 0; i < 84; i++) {
    dos.writeInt(_cells[i]);
   }
   byte[] data = baos.toByteArray();
   // closeStore nulls the field after each save, so every save reopens the store by name.
   store = RecordStore.openRecordStore("rms3", true);
   if (store == null) {
    loadStore();
    store.setRecord(1, data, 0, data.length);
   } else {
    store.setRecord(1, data, 0, data.length);
   }
   // Closing after each write leaves store null until the next save reopens it.
   closeStore();
  } catch (Exception e) {
   System.out.println("SaveRMS() error!");
   e.printStackTrace();
  }
 }

 /**
  * Clears every slot, in memory and in the record.
  */
 public void reset()
 {
  for (int i = 0; i < 84; i++)
  {
   cells[i] = -1;
  }
  saveCells(cells);
 }

 private void closeStore() {
  try {
   store.closeRecordStore();
   store = null;
  } catch (Exception e) {
   System.out.println("CloseRMS() error!");
  }
 }

 public void saveSlot(int[] data, boolean match) {
  try {
   for (int i = 0; i < 84; i++) {
    // Only slot heads (0, 7, ..., 77) are examined. With match false, data goes into the first
    // slot whose head is negative. With match true, it goes into slot 0. If no slot is free, cells
    // stay unchanged, but the record is still rewritten.
    if (i % 7 == 0) {
     if (!match) {
      if (cells[i] < 0) {
       for (int j = i; j < (i+data.length); j++) {
        cells[j] = data[j-i];
       }
       break;
      }
     }
     else
     {
      for (int j = i; j < (i+data.length); j++) {
       cells[j] = data[j-i];
      }
      break;
     }
    }
   }
   saveCells(cells);
  } catch (Exception e) {
   System.out.println("gamescore.savephoto() out");
  }
 }

 public void savePair(int[] data1, int[] data2, boolean match) {
  try {
   for (int i = 0; i < 84; i++) {
    // Pairs start at 0, 14, ..., 70, giving six pairs. Only the first slot's head decides whether
    // a pair is free, and data2 goes 7 ints later.
    if (i % 14 == 0) {
     if (!match) {
      if (cells[i] < 0) {
       for (int j = i; j < (i+data1.length); j++) {
        cells[j] = data1[j-i];
       }
       for (int x = i+7; x < (i+7+data2.length); x++) {
        cells[x] = data2[x-i-7];
       }
       break;
      }
     }
     else
     {
      for (int j = i; j < (i+data1.length); j++) {
       cells[j] = data1[j-i];
      }
      for (int x = i+7; x < (i+7+data2.length); x++) {
       cells[x] = data2[x-i-7];
      }
      break;
     }
    }
   }
   saveCells(cells);
  } catch (Exception e) {
   System.out.println("gamescore.savephoto() out");
  }
 }

 /**
  * Returns 1 if a head equals type, or, for type 2 or above, a head is 2 or 3; otherwise 0. For
  * example, type 2 with pair head 14 holding 3 gives 1.
  */
 public int hasMatch(int type)
 {
  int rtn = -1;
  int filled = 0;
  int matches = 0;

  // types 0 and 1 use single slots, the others use pairs of slots
  int unit = 7;
  if (type > 1)
  {
   unit = 14;
  }
  for (int i = 0; i < 84; i++)
  {
   if (i % unit == 0)
   {
    if (cells[i] > -1)
    {
     filled++;
    }

	if (type < 2)
	{
     if (cells[i] == type)
     {
      matches++;
     }
	}
	else
	{
		if (cells[i] == 2 || cells[i] == 3)
		{
			matches++;
		}
	}
   }
  }

  if (filled < 1)
  {
   rtn = 0;
  }
  else
  {
   if (matches > 0)
   {
    rtn = 1;
   }
   else
   {
    rtn = 0;
   }
  }

  return rtn;
 }

 public boolean isFull(int type)
 {
  int filled = 0;
  
  int unit = 7;
  if (type > 1)
  {
   unit = 14;
  }

  for (int i = 0; i < 84; i++)
  {
   if (i % unit == 0)
   {
    if (cells[i] > -1)
    {
     filled++;
    }
   }
  }

  boolean rtn;
  
  // The thresholds are 11 for single slots and 5 for pairs, so true means all 12 heads, or all 6
  // pair heads, are non-negative.
  if (filled> (84/unit)-1)
  {
   rtn = true;
  }
  else
  {
   rtn = false;
  }

  return rtn;
 }

 public int[] nextGroup(int type)
 {
  int[] rtn = new int[7];

  // The slot is copied only if its head equals type; otherwise the caller gets seven zeros.
  if (cursor % 7 == 0)
  {
   if (cells[cursor] == type)
   {
    for (int i = cursor; i < cursor+7; i++)
    {
     rtn[i-cursor] = cells[i];
    }
   }     
  }
   
  // advance the cursor, wrapping around, to the next slot of this type
  while (true)
  {
   cursor = cursor + 7;
   // Going past the last head wraps, so 70 goes to 77, and 77 goes to 84, which becomes 0.
   if (cursor > 77)
   {
    cursor = 0;
   }

   if (cells[cursor] == type)
   {
    break;
   }
  }

  return rtn;
 }

 public int[] nextFilledGroup(int type)
 {
  int[] rtn = new int[7];

  if (cursor % 7 == 0)
  {
   if (cells[cursor] == type)
   {
    for (int i = cursor; i < cursor+7; i++)
    {
     rtn[i-cursor] = cells[i];
    }
   }     
  }
   
  // advance the cursor, wrapping around, to the next non-empty slot
  while (true)
  {
   cursor = cursor + 7;
   if (cursor > 77)
   {
    cursor = 0;
   }

   if (cells[cursor] != -1)
   {
    break;
   }
  }

  return rtn;
 }
}
