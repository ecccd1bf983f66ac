/*
 * Receives image-load results and, when the settings mode is 0 and an image arrived, hands that
 * image to the login form's icon label through a lazily linked method handle. The call site and
 * its bootstrap handle are each resolved once and kept in two atomic cells for reuse. A linkage
 * failure is kept too and rethrown on every later call.
 */
package network.sonoyuncu.launcher;

import java.awt.Image;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

class ImageSink implements PacketListener {
	
	final Settings settings;
	private final LoginForm loginForm;

	ImageSink(Settings settings, LoginForm loginForm) {
		this.settings = settings;
		this.loginForm = loginForm;
	}

	@Override
	public void imageFailed(Object[] args) {
		Exception ex = (Exception) args[0];
	}

	@Override
	public void imageLoaded(Object[] args) {
		String path = (String) args[0];
		boolean loaded = (Boolean) args[1];
		Image image = (Image) args[2];
		// Any mode other than 0 ignores the result, and a null image is dropped as well, so the
		// label keeps its current image.
		if (Settings.mode() != 0) {
			return;
		}
		if (image != null) {
			setImage(loginForm.iconLabel, new Object[] { image }, 61537944759171675L);
		}
	}

	// Links the call through CallSiteBootstrap.a on first use and caches the call site.
	private static void setImage(Object receiver, Object arguments, long csid) {
		// Cell 0 holds the linked call site; if two threads link at once, keep stores only the
		// first result and both then use it.
		CallLinkage cl = CallLinkage.cells.get(0);
		if (cl == null) {
			try {
				cl = CallLinkage.keep(0, CallLinkage.site(resolveBootstrap(), MethodHandles.lookup(), "O", targetType()), null);
			} catch (LinkageError e) {
				cl = CallLinkage.keep(0, null, e);
			}
		}
		// invokeExact requires the static argument types (Object, Object, long) to match
		// targetType exactly, and this method's parameter declarations guarantee that.
		try {
			((CallSite) cl.get()).getTarget().invokeExact(receiver, arguments, csid);
		} catch (Throwable th) {
			// pass rethrows the throwable unchanged, checked or not, so errors from the target
			// reach the caller as they were raised.
			throw CallLinkage.pass(th);
		}
	}

	private static MethodHandle resolveBootstrap() {
		CallLinkage cl = CallLinkage.cells.get(1);
		if (cl == null) {
			try {
				cl = CallLinkage.keep(1, MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "a", bootstrapType()), null);
			} catch (ReflectiveOperationException e) {
				cl = CallLinkage.keep(1, null, CallLinkage.failure(e));
			} catch (LinkageError e) {
				cl = CallLinkage.keep(1, null, e);
			}
		}
		return (MethodHandle) cl.get();
	}

	private static MethodType bootstrapType() {
		Class<?>[] params = new Class<?>[] { MethodHandles.Lookup.class, String.class, MethodType.class };
		return MethodType.methodType(CallSite.class, params);
	}

	private static MethodType targetType() {
		Class<?>[] params = new Class<?>[] { Object.class, Object.class, long.class };
		return MethodType.methodType(void.class, params);
	}

	private static final class CallLinkage {
		static final AtomicReferenceArray<CallLinkage> cells = new AtomicReferenceArray<>(2);
		final Object value;
		final LinkageError error;

		CallLinkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * compareAndSet writes only into an empty cell, so the first entry stored, success or
		 * error, wins and is returned to every later caller.
		 */
		static CallLinkage keep(int cell, Object value, LinkageError error) {
			cells.compareAndSet(cell, null, new CallLinkage(value, error));
			return cells.get(cell);
		}

		Object get() {
			// A cached failure is thrown again on each use instead of retrying the link.
			if (error != null) {
				throw error;
			}
			return value;
		}

		static Object site(MethodHandle bootstrap, Object... arguments) {
			try {
				Object made = bootstrap.invokeWithArguments(arguments);
				if (!(made instanceof CallSite)) {
					throw new ClassCastException();
				}
				// The result must be a CallSite whose target type equals the requested type passed
				// as the third argument; Errors pass through and anything else becomes a
				// BootstrapMethodError.
				if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
					throw new WrongMethodTypeException();
				}
				return made;
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		static Object constant(MethodHandle bootstrap, Object... arguments) {
			try {
				if (bootstrap.type().parameterCount() < 2
						|| bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		static LinkageError failure(ReflectiveOperationException thrown) {
			// A LinkageError cause is returned as is; otherwise the reflective exception's type
			// selects the matching error, defaulting to IncompatibleClassChangeError, with the
			// underlying cause attached.
			if (thrown.getCause() instanceof LinkageError) {
				return (LinkageError) thrown.getCause();
			}
			LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
			if (thrown instanceof IllegalAccessException) {
				error = new IllegalAccessError(thrown.getMessage());
			}
			if (thrown instanceof NoSuchMethodException) {
				error = new NoSuchMethodError(thrown.getMessage());
			}
			if (thrown instanceof NoSuchFieldException) {
				error = new NoSuchFieldError(thrown.getMessage());
			}
			error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
			return error;
		}

		static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
			// The unchecked cast lets any throwable escape without a throws clause; the
			// RuntimeException return type only lets callers write throw in front of the call.
			throw (T) thrown;
		}
	}

}
