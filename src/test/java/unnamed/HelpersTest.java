/*
 * Unit tests for small helpers in this package: binding providers, a lazily created executor
 * singleton, a growable slot array, a coroutine scope wrapper's text, a Gson string adapter, and
 * the window-sidecar helpers behind the storage provider. Several tests reset public static fields
 * first (AppExecutors.instance, DefaultStorageBackend.instance and the SidecarProvider fields),
 * because the singletons and the sidecar lookup keep state between tests. The last test puts the
 * sidecar fields and the backend singleton back to null when it ends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import androidx.window.sidecar.SidecarDeviceState;
import androidx.window.sidecar.SidecarProvider;
import androidx.window.sidecar.SidecarWindowLayoutInfo;

import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import kotlinx.coroutines.Dispatchers;

import org.junit.Test;

public class HelpersTest {
    @Test
    public void createProviderPicksTheContainerByScope() {
        // The fifth constructor argument picks the provider: true gives one described as "owner"
        // and false one described as "class", each followed by the bound type's name.
        assertEquals("owner java.lang.String", new AbstractBinding("k", String.class, "n", null, true) {}.createProvider().describe());
        assertEquals("class java.lang.String", new AbstractBinding("k", String.class, "n", null, false) {}.createProvider().describe());
    }

    @Test
    public void getInstanceGivesOneInstanceToTwoThreads() throws Exception {
        // Clearing the static instance makes both threads race to create it, and both futures must
        // then hold the same object.
        AppExecutors.instance = null;
        ExecutorService threads = Executors.newFixedThreadPool(2);
        Callable<AppExecutors> get = AppExecutors::getInstance;
        List<Future<AppExecutors>> results = threads.invokeAll(Arrays.asList(get, get));
        threads.shutdown();
        assertSame(results.get(0).get(), results.get(1).get());
        assertSame(Object.class, ((AppExecutors) results.get(0).get().lock).lock.getClass());
    }

    @Test
    public void slotArrayReadsPastItsEndAsNullAndGrows() {
        SlotEntry first = new SlotEntry() {};
        SlotEntry second = new SlotEntry() {};
        AtomicSlotArray slots = new AtomicSlotArray(4);
        slots.set(1, first);
        // Reading index 9 of a four-slot array returns null instead of failing.
        assertNull(slots.get(9));
        slots.set(5, second);
        // Setting index 5 doubles the length from 4 to 8 and keeps index 1; setting index 10 on
        // four slots gives length 11, because doubling to 8 would not fit; a zero-length array
        // grows to 1.
        assertEquals(8, slots.length());
        assertSame(first, slots.get(1));
        assertSame(second, slots.get(5));
        AtomicSlotArray small = new AtomicSlotArray(4);
        small.set(10, first);
        assertEquals(11, small.length());
        AtomicSlotArray empty = new AtomicSlotArray(0);
        empty.set(0, first);
        assertEquals(1, empty.length());
    }

    @Test
    public void scopeWrapperTextWrapsItsContext() {
        assertEquals("CoroutineScope(coroutineContext=Dispatchers.Unconfined)", new CoroutineScopeWrapper(Dispatchers.getUnconfined()).toString());
    }

    @Test
    public void stringAdapterReadsAndWritesTokens() throws Exception {
        JsonReader reader = new JsonReader(new StringReader("[\"teks\", true, null, 12]"));
        reader.beginArray();
        StringTypeAdapter adapter = new StringTypeAdapter();
        assertEquals("teks", adapter.read(reader));
        // Non-string tokens such as booleans and numbers are read as their text, and JSON null is
        // read as Java null.
        assertEquals("true", adapter.read(reader));
        assertNull(adapter.read(reader));
        assertEquals("12", adapter.read(reader));
        // When writing, the adapter emits null for a null element and the string unchanged
        // otherwise.
        assertEquals("[\"teks\",null]", new GsonBuilder().registerTypeAdapter(String.class, adapter).create().toJson(Arrays.asList("teks", null)));
    }

    @Test
    public void sidecarCompatReadsClampsAndWrites() {
        SidecarDeviceState state = new SidecarDeviceState();
        SidecarCompat.setPosture(state, 3);
        // getPosture returns the stored value unchanged, while getClampedPosture maps out-of-range
        // values to 0: 3 is kept, and 7 and -1 both become 0.
        assertEquals(3, SidecarCompat.getClampedPosture(state));
        SidecarCompat.setPosture(state, 7);
        assertEquals(7, SidecarCompat.getPosture(state));
        assertEquals(0, SidecarCompat.getClampedPosture(state));
        SidecarCompat.setPosture(state, -1);
        assertEquals(0, SidecarCompat.getClampedPosture(state));

        SidecarWindowLayoutInfo info = new SidecarWindowLayoutInfo();
        // A layout info whose displayFeatures is null gives an empty list, and a list that is set
        // is returned as the same object.
        assertEquals(0, SidecarCompat.getDisplayFeatures(info).size());
        info.displayFeatures = Arrays.asList("fold");
        assertSame(info.displayFeatures, SidecarCompat.getDisplayFeatures(info));
    }

    /**
     * Sets the sidecar's version and posture, clears the backend singleton so that getStorage
     * rebuilds it, and returns the backend's extension, which is null when the sidecar is judged
     * unusable.
     */
    private static CompatExtension storageWith(String version, int posture) {
        final SidecarDeviceState state = new SidecarDeviceState();
        state.posture = posture;
        SidecarProvider.apiVersion = version;
        SidecarProvider.sidecar = () -> state;
        DefaultStorageBackend.instance = null;
        return ((DefaultStorageBackend) StorageProvider.getStorage(null).backend).extension;
    }

    @Test
    public void storageSharesOneBackendWithAnExtensionOnlyWhenUsable() {
        // Each getStorage call returns a new client, but all clients share one backend.
        StorageClient first = StorageProvider.getStorage(null);
        StorageClient second = StorageProvider.getStorage(null);
        assertNotSame(first, second);
        assertSame(first.backend, second.backend);

        // Versions 0.1.0 and 1.0.0-rc1 with postures 2 and 0 give an extension, while 0.0.9, the
        // two-part "1.0", a null version, and 1.0.0 with the out-of-range posture 7 give none.
        assertEquals(2, SidecarCompat.getPosture(storageWith("0.1.0", 2).sidecar.getDeviceState()));
        assertEquals(0, SidecarCompat.getPosture(storageWith("1.0.0-rc1", 0).sidecar.getDeviceState()));
        assertNull(storageWith("0.0.9", 2));
        assertNull(storageWith("1.0", 2));
        assertNull(storageWith(null, 2));
        assertNull(storageWith("1.0.0", 7));
        // Resets the static sidecar state so that later tests see a device without a sidecar.
        SidecarProvider.apiVersion = null;
        SidecarProvider.sidecar = null;
        DefaultStorageBackend.instance = null;
    }
}
