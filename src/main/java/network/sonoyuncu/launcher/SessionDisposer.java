/*
 * Runs a command that passes the form, together with an int derived from a fixed key, to a lazily
 * linked call site and then disposes the form. Linking resolves a static bootstrap method and the
 * call site once each, caching successes and failures in two atomic cells. Later executions
 * therefore reuse the same target or rethrow the same LinkageError.
 */
package network.sonoyuncu.launcher;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import unnamed.AbstractCommand;

/**
 * Command that passes the form and a derived int to a linked call site, then disposes the
 * form.
 */
class SessionDisposer extends AbstractCommand {
	
	final LoginForm form;
	/**
	 * The key is fixed when the class loads; execute narrows it with an int cast, which keeps only
	 * its low 32 bits.
	 */
	private static final long key = 0x25934ec612e6fc4cL ^ 0x5222688d12e6fc46L;

	SessionDisposer(LoginForm form) {
		this.form = form;
	}

	@Override
	public void execute(Object[] arguments) {		
		// The form and the int travel together as one Object array in the receiver slot, matching
		// the (Object, long) target type.
		fadeOut(new Object[] { form, Integer.valueOf((int) key) }, 71568128357727644L);
		// Disposal runs after the linked call, so that call still sees a live form; if the call
		// throws, dispose is skipped.
		form.dispose();
	}

	// Links the call through CallSiteBootstrap.a on first use and caches the call site.
	private static void fadeOut(Object receiver, long csid) {
		CallLinkage cl = CallLinkage.cells.get(0);
		if (cl == null) {
			try {
				// Linking happens on the first execute; a LinkageError from the bootstrap is
				// stored in cell 0, so every later call throws it again without retrying.
				cl = CallLinkage.keep(0, CallLinkage.site(resolveBootstrap(), MethodHandles.lookup(), "\u00a5", targetType()), null);
			} catch (LinkageError e) {
				cl = CallLinkage.keep(0, null, e);
			}
		}
		// invokeExact requires the static types (Object, long) to equal the target type that site
		// checked, otherwise it throws WrongMethodTypeException.
		try {
			((CallSite) cl.get()).getTarget().invokeExact(receiver, csid);
		} catch (Throwable th) {
			throw CallLinkage.pass(th);
		}
	}
	private static MethodHandle resolveBootstrap() {
		CallLinkage cl = CallLinkage.cells.get(1);
		if (cl == null) {
			try {
				// Cell 1 holds the bootstrap handle; a concurrent lookup that loses the
				// compareAndSet race gets the handle the winner stored.
				cl = CallLinkage.keep(1, MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "a", bootstrapType()), null);
			} catch (ReflectiveOperationException e) {
				cl = CallLinkage.keep(1, null,
						CallLinkage.failure(e));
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
		Class<?>[] params = new Class<?>[] { Object.class, long.class };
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
		 * Only an empty cell is written, so the first entry stored stays for the life of the
		 * class.
		 */
		static CallLinkage keep(int cell, Object value, LinkageError error) {
			cells.compareAndSet(cell, null, new CallLinkage(value, error));
			return cells.get(cell);
		}

		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

		/**
		 * Invokes the bootstrap with lookup, name and type, and accepts only a CallSite whose
		 * target type equals the requested one; throwables that are not Errors are wrapped in
		 * BootstrapMethodError.
		 */
		static Object site(MethodHandle bootstrap, Object... arguments) {
			try {
				Object made = bootstrap.invokeWithArguments(arguments);
				if (!(made instanceof CallSite)) {
					throw new ClassCastException();
				}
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

		/**
		 * For example, a NoSuchMethodException with no cause becomes a NoSuchMethodError carrying
		 * the same message, with the exception itself as its cause.
		 */
		static LinkageError failure(ReflectiveOperationException thrown) {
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

		/**
		 * Rethrows the throwable as is through an unchecked generic cast, so checked exceptions
		 * from the target pass through without being wrapped.
		 */
		static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}

}
