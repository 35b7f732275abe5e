package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Method;

/** The maker's web pages, played by the tests: their scripts' calls of the JS objects a screen registers. */
public final class PageCalls {

    private PageCalls() {
    }

    /** Calls a page object's method as the page's script would, then lets the posted work run; returns its answer. */
    public static Object js(Object bridge, String name, Object... args) throws Exception {
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                Object answer = method.invoke(bridge, args);
                shadowOf(Looper.getMainLooper()).idle();
                return answer;
            }
        }
        throw new AssertionError("no " + bridge.getClass().getSimpleName() + "." + name);
    }
}
