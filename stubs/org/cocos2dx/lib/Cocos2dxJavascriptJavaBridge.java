// STAND-IN for the Cocos2d-x engine's JS bridge (not the project's code): there is no JS engine here.
// evalString keeps each script the game is given, in order (received()), as what the game heard;
// callStaticMethod is the game's side of the bridge, the engine's reflection into a static Java
// method with String parameters (class name in slash form, e.g. org/cocos2dx/javascript/AppActivity).
package org.cocos2dx.lib;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {

    private static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<>());

    public static int evalString(String js) {
        RECEIVED.add(js);
        return 0;
    }

    /** The scripts evaluated so far (a live list; clear() it to start over). */
    public static List<String> received() {
        return RECEIVED;
    }

    public static String callStaticMethod(String className, String methodName, String... args) {
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        try {
            Method method = Class.forName(className.replace('/', '.')).getMethod(methodName, types);
            if (!Modifier.isStatic(method.getModifiers())) {
                throw new IllegalArgumentException(className + "." + methodName + " is not static");
            }
            Object result = method.invoke(null, (Object[]) args);
            return result == null ? null : result.toString();
        } catch (ReflectiveOperationException e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        }
    }
}
