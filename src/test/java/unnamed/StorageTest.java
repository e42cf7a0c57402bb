/*
 * Covers RecordStorage keeping one int per named store and falling back to the default when a
 * store is new or cannot be opened. Also covers PlayerStats save, load and reset, and
 * BestResultStore, which keeps only a better score and only for levels 0 to 15. Error cases are
 * checked through errorLogged, and '0' closes the overlay the error opened so that the next test
 * starts clear.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zallaria.main.Phone.errorLogged;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.rms.RecordStoreFullException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;

import zallaria.main.OnPhone;
import zallaria.main.Phone;

@RunWith(OnPhone.class)
public class StorageTest {
    @Test
    public void recordStorageKeepsOneIntAStore() throws Exception {
        Phone.start();
        // The first read of a new store returns the default and writes it, so a second read with
        // another default still gives 42.
        assertEquals("the default", 42, RecordStorage.readInt("test.new", 42));
        assertEquals("written on the first read", 42, RecordStorage.readInt("test.new", 7));
        // A value whose bytes all differ and a negative value both survive a round trip.
        RecordStorage.writeInt("test.int", 0x01020384);
        assertEquals(0x01020384, RecordStorage.readInt("test.int", 0));
        RecordStorage.writeInt("test.int", -5);
        assertEquals(-5, RecordStorage.readInt("test.int", 0));
        assertFalse(errorLogged());
    }

    @Test
    public void aStoreThatCannotBeOpenedReadsAsTheDefault() throws Exception {
        Phone.start();
        // The proxy throws RecordStoreFullException on openRecordStore and passes every other call
        // to the real manager, which the finally block puts back.
        Common phone = (Common) MIDletBridge.getMicroEmulator();
        final RecordStoreManager stores = phone.getRecordStoreManager();
        // A phone whose record stores are full.
        phone.setRecordStoreManager((RecordStoreManager) Proxy.newProxyInstance(
                RecordStoreManager.class.getClassLoader(), new Class[] {RecordStoreManager.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("openRecordStore"))
                            throw new RecordStoreFullException();
                        return method.invoke(stores, args);
                    }
                }));
        try {
            assertEquals(7, RecordStorage.readInt("test.full", 7));
        } finally {
            phone.setRecordStoreManager(stores);
        }
        assertTrue(errorLogged());
        Phone.canvas().keyPressed('0');
    }

    @Test
    public void playerStatsAndBestResults() throws Exception {
        Phone.start();
        PlayerStats stats = PlayerStats.getInstance();
        // Stat 1 starts at 1 and resets to 1, while stat 3 resets to 0.
        assertEquals("level 1 to begin with", 1, stats.getValue(1));
        assertEquals("Kills", stats.getLabel(3));
        stats.addValue(3, 5);
        // Loading without saving first discards the added 5.
        PlayerStats.loadStats();
        assertEquals("unsaved values are lost", 0, stats.getValue(3));
        stats.addValue(3, 5);
        stats.addValue(1, 2);
        PlayerStats.saveStats();
        PlayerStats.loadStats();
        assertEquals(5, stats.getValue(3));
        // Saved stats live in named stores: HMVK.ST.KLS for stat 3, and HMVK.ST.LVL for stat 1,
        // which resetStats writes back as 1.
        assertEquals(5, RecordStorage.readInt("HMVK.ST.KLS", 0));
        PlayerStats.resetStats();
        assertEquals(0, stats.getValue(3));
        assertEquals(1, stats.getValue(1));
        assertEquals(1, RecordStorage.readInt("HMVK.ST.LVL", 0));

        BestResultStore best = BestResultStore.getInstance();
        best.saveBestResultIfBetter(4, 100);
        // A lower score leaves 100 in place.
        best.saveBestResultIfBetter(4, 50);
        assertEquals("only a better score", 100, BestResultStore.loadBestResult(4));
        best.saveBestResultIfBetter(15, 120);
        assertEquals(120, BestResultStore.loadBestResult(15));
        assertFalse(errorLogged());
        // Level 16 is out of range, so nothing is stored and an error is logged.
        best.saveBestResultIfBetter(16, 500);
        assertEquals("levels 0..15 only", 0, BestResultStore.loadBestResult(16));
        assertEquals(0, RecordStorage.readInt("HMVK.LevBestRes16", 0));
        assertTrue(errorLogged());
        Phone.canvas().keyPressed('0');
    }
}
