package network.sonoyuncu.launcher;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Links the launcher's call sites. Each site passes the receiver (when the target is an
 * instance member), the arguments and a key; the key names the member called, in the table
 * below. A target that takes one Object[] gets the arguments as that array; any other target
 * gets them unpacked.
 */
public class CallSiteBootstrap {

	private static final Map<Long, Method> TARGETS = new HashMap<>();

	private static final MethodHandle DISPATCH;

	static {
		try {
			DISPATCH = MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "dispatch",
					MethodType.methodType(Object.class, boolean.class, Object[].class));
		} catch (ReflectiveOperationException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public static CallSite a(MethodHandles.Lookup lookup, String name, MethodType type) {
		int count = type.parameterCount();
		boolean hasReceiver = count >= 3 || (count == 2 && type.parameterType(0) == Object.class && type.parameterType(1) != long.class);
		MethodHandle target = MethodHandles.insertArguments(DISPATCH, 0, hasReceiver)
				.asCollector(Object[].class, count)
				.asType(type.changeReturnType(Object.class).generic().changeParameterType(count - 1, type.parameterType(count - 1)));
		target = MethodHandles.filterReturnValue(target, converter(type.returnType()));
		return new ConstantCallSite(target.asType(type));
	}

	private static MethodHandle converter(Class<?> returnType) {
		try {
			if (returnType == void.class) {
				return MethodHandles.dropArguments(MethodHandles.constant(Object.class, null), 0, Object.class).asType(MethodType.methodType(void.class, Object.class));
			}
			if (returnType == int.class) {
				return MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "toInt", MethodType.methodType(int.class, Object.class));
			}
			return MethodHandles.identity(Object.class).asType(MethodType.methodType(returnType, Object.class));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static int toInt(Object value) {
		return value instanceof Boolean ? ((Boolean) value ? 1 : 0) : ((Number) value).intValue();
	}

	/**
	 * all holds the receiver (when there is one), the arguments, then the key.
	 */
	private static Object dispatch(boolean hasReceiver, Object[] all) throws Throwable {
		long key = (Long) all[all.length - 1];
		Method method = TARGETS.get(key);
		if (method == null) {
			throw new IncompatibleClassChangeError("no member for call key " + key);
		}
		Object receiver = hasReceiver && !Modifier.isStatic(method.getModifiers()) ? all[0] : null;
		int first = hasReceiver ? 1 : 0;
		Object[] arguments = new Object[all.length - 1 - first];
		System.arraycopy(all, first, arguments, 0, arguments.length);
		Class<?>[] parameters = method.getParameterTypes();
		if (parameters.length == 1 && parameters[0] == Object[].class && !(arguments.length == 1 && arguments[0] instanceof Object[])) {
			arguments = new Object[] { arguments };
		} else if (arguments.length == 1 && arguments[0] instanceof Object[] && !(parameters.length == 1 && parameters[0] == Object[].class)) {
			arguments = (Object[]) arguments[0];
		}
		try {
			return method.invoke(receiver, arguments);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	private static void link(long key, Class<?> owner, String name, Class<?>... parameters) {
		try {
			Method method = owner.getDeclaredMethod(name, parameters.length == 0 ? new Class<?>[] { Object[].class } : parameters);
			method.setAccessible(true);
			TARGETS.put(key, method);
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(owner.getName() + "." + name, e);
		}
	}

	static {
	}
}
