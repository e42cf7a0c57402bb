package zallaria.main;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.util.MIDletResourceLoader;

/**
 * Runs a test class on the phone: MicroEmulator's headless device starts the game with the JAD's
 * attributes (target/HVKiller.jad, or the test class's own) and loads its classes the way it loads
 * every MIDlet's. The test classes are loaded beside them, so that they see the game's classes,
 * and JUnit's and the host's as they are.
 */
public final class OnPhone extends BlockJUnit4ClassRunner {
    public OnPhone(Class testClass) throws Exception {
        super(load(testClass));
    }

    private static Class load(Class testClass) throws Exception {
        // A test class may bring a JAD of its own, named after it.
        File jad = new File("target/test-classes/" + testClass.getSimpleName() + ".jad");
        Headless.main(new String[] {"--rms", "memory", "zallaria.main.HVKiller",
            "--propertiesjad", jad.exists() ? jad.getPath() : "target/HVKiller.jad"});
        guardPlayers();
        MIDletClassLoader game = (MIDletClassLoader) MIDletResourceLoader.classLoader;
        URL testClasses = new File("target/test-classes").toURI().toURL();
        game.addURL(testClasses); // for test data the game reads as resources
        return new TestClassLoader(testClasses, game).loadClass(testClass.getName());
    }

    /**
     * MicroEmulator keeps its media players in a plain list. A player closes itself on Java Sound's
     * event thread when its clip stops, while the game closes it too, and two removes at once
     * break the list. The host's defect: here add and remove take turns.
     */
    private static void guardPlayers() throws Exception {
        Field players = MIDletBridge.class.getDeclaredField("players");
        players.setAccessible(true);
        players.set(null, new ArrayList((ArrayList) players.get(null)) {
            public synchronized boolean add(Object player) {
                return super.add(player);
            }

            public synchronized boolean remove(Object player) {
                return super.remove(player);
            }
        });
    }

    /**
     * The tests' own classes first, then the game's, then the rest from the parent. It takes no
     * lock while it asks the game's loader: the game's threads may hold that one and call into a
     * test class, such as the log appender in Phone.
     */
    private static final class TestClassLoader extends URLClassLoader {
        static {
            registerAsParallelCapable();
        }

        private final ClassLoader game;

        TestClassLoader(URL testClasses, ClassLoader game) {
            super(new URL[] {testClasses}, OnPhone.class.getClassLoader());
            this.game = game;
        }

        protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (!name.startsWith("unnamed.") && !name.startsWith("zallaria."))
                return super.loadClass(name, resolve);
            synchronized (getClassLoadingLock(name)) {
                Class loaded = findLoadedClass(name);
                if (loaded != null)
                    return loaded;
                try {
                    return findClass(name);
                } catch (ClassNotFoundException notATest) {
                }
            }
            return game.loadClass(name);
        }
    }
}
