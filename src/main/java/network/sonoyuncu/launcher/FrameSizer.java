/*
 * Toggles the login frame between two sizes on each handleClick, re-centring it and adding or
 * removing the border of a panel fetched from the frame. The sizes, the border and the panel come
 * from private helpers. Each helper links a CallSite once through a shared bootstrap handle,
 * caches it in its own slot of CallSiteLinker.bindings, and then invokes the target with an
 * argument array and a long id. The sized flag is the only per-instance state and records which
 * layout was applied last.
 */
package network.sonoyuncu.launcher;

import java.awt.Dimension;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.swing.JPanel;

import unnamed.ClickHandler;
import unnamed.Border;
import unnamed.RenderingComponent;
import unnamed.TitleBarPanel;

/**
 * Reads the clicked title bar from args[0], but only the shared frame and the sized flag decide
 * what happens.
 */
class FrameSizer implements ClickHandler {
	
	final LoginForm frame;
	/**
	 * True after the graphics-configuration size was applied, or after a click with no components,
	 * so the next click restores the default size.
	 */
	private boolean sized;
	
	@Override
	public void handleClick(Object[] args) {
		TitleBarPanel titleBar = (TitleBarPanel) args[0];
		RenderingComponent[] components = LoginForm.components();
		// With no components the frame is left untouched but the flag is set, so a later click
		// that has components takes the default-size branch first.
		if (components == null) {
			this.sized = true;
			return;
		}
		// Toggles between the default bordered size and the size taken from the graphics configuration
		if (this.sized) {
			this.frame.setSize(defaultSize(new Object[] {}, 96758768900984625L));
			getPage(new Object[] {this.frame}, 95370518922983515L).setBorder(createHighlightStyle(new Object[] {}, 68779844126515444L));
			// Centring runs after setSize so that it uses the new size; swapping the two would
			// centre the old bounds.
			this.frame.setLocationRelativeTo(null);
			this.sized = false;
			return;
		}
		// The linked target receives the frame's current GraphicsConfiguration as its only
		// argument.
		this.frame.setSize(maximizedSize(new Object[] {this.frame.getGraphicsConfiguration()}, 91719970786097060L));
		getPageAgain(new Object[] {this.frame}, 95370518922983515L).setBorder(null);
		this.frame.setLocationRelativeTo(null);
		this.sized = true;
	}
	
	FrameSizer(LoginForm frame) {
		this.frame = frame;
		this.sized = false;
	}
	
	/**
	 * Links slot 0 on first use and then invokes its target; the other linking helpers repeat
	 * these steps with their own slot and return type.
	 */
	private static Dimension defaultSize(Object arguments, long siteId) {
		final AtomicReferenceArray<CallSiteLinker> bindings = CallSiteLinker.bindings;
		CallSiteLinker link = (CallSiteLinker) bindings.get(0);
		if (link == null) {
			Object bootstrapResult;
			try {
				// The bootstrap gets a lookup for this class, the name string and the type
				// (Object, long)Dimension, and site() rejects a CallSite whose target has another
				// type.
				bootstrapResult = CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "\u00a5", dimensionType());
			} catch (final LinkageError e) {
				bootstrapResult = null;
				link = CallSiteLinker.keep(0, bootstrapResult, e);
			}
			// keep stores only into an empty slot, so an error cached by the catch above survives
			// this call, and racing threads all get the first record stored.
			link = CallSiteLinker.keep(0, bootstrapResult, null);
		}
		CallSite callSite;
		try {
			// get rethrows a cached LinkageError on this call and on every later one, without
			// retrying the link.
			callSite = (CallSite) link.get();
		} catch (final LinkageError e) {
			throw e;
		}
		Object result;
		try {
			// invokeExact needs exactly (Object, long)Dimension, which the parameter types and the
			// Dimension cast supply and the linking check guaranteed.
			result = (Dimension) callSite.getTarget().invokeExact(arguments, siteId);
		} catch (final Throwable t) {
			throw CallSiteLinker.pass(t);
		}
		return (Dimension) result;
	}
	
	/**
	 * Returns the bootstrap handle cached in slot 1, shared by all four linking helpers, resolving
	 * static method a of CallSiteBootstrap on first use.
	 */
	private static MethodHandle bootstrapHandle() {
		final AtomicReferenceArray<CallSiteLinker> bindings = CallSiteLinker.bindings;
		CallSiteLinker link = (CallSiteLinker) bindings.get(1);
		if (link == null) {
			Object mh;
			try {
				mh = MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "a", bootstrapType());
			} catch (final ReflectiveOperationException e) {
				mh = null;
				link = CallSiteLinker.keep(1, mh, CallSiteLinker.failure(e));
			} catch (final LinkageError e) {
				mh = null;
				link = CallSiteLinker.keep(1, mh, e);
			}
			link = CallSiteLinker.keep(1, mh, null);
		}
		Object result;
		try {
			result = (MethodHandle) link.get();
		} catch (final LinkageError e) {
			throw e;
		}
		return (MethodHandle) result;
	}
	
	private static MethodType bootstrapType() {
		return MethodType.methodType(CallSite.class, MethodHandles.Lookup.class, String.class, MethodType.class);
	}
	
	private static MethodType dimensionType() {
		return MethodType.methodType(Dimension.class, Object.class, long.class);
	}
	
	private static Border createHighlightStyle(Object arguments, long siteId) {
		final AtomicReferenceArray<CallSiteLinker> bindings = CallSiteLinker.bindings;
		CallSiteLinker link = (CallSiteLinker) bindings.get(2);
		if (link == null) {
			Object bootstrapResult;
			try {
				bootstrapResult = CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "\u00a5", borderType());
			} catch (final LinkageError e) {
				bootstrapResult = null;
				link = CallSiteLinker.keep(2, bootstrapResult, e);
			}
			link = CallSiteLinker.keep(2, bootstrapResult, null);
		}
		CallSite callSite;
		try {
			callSite = (CallSite) link.get();
		} catch (final LinkageError e) {
			throw e;
		}
		Object result;
		try {
			result = (Border) callSite.getTarget().invokeExact(arguments, siteId);
		} catch (final Throwable t) {
			throw CallSiteLinker.pass(t);
		}
		return (Border) result;
	}
	
	private static MethodType borderType() {
		return MethodType.methodType(Border.class, Object.class, long.class);
	}
	
	private static JPanel getPage(Object arguments, long siteId) {
		final AtomicReferenceArray<CallSiteLinker> bindings = CallSiteLinker.bindings;
		CallSiteLinker link = (CallSiteLinker) bindings.get(3);
		if (link == null) {
			Object bootstrapResult;
			try {
				// Slot 3; getPageAgain uses slot 5 with the same type and id, so each helper keeps
				// its own CallSite.
				bootstrapResult = CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "\u00a5", panelType());
			} catch (final LinkageError e) {
				bootstrapResult = null;
				link = CallSiteLinker.keep(3, bootstrapResult, e);
			}
			link = CallSiteLinker.keep(3, bootstrapResult, null);
		}
		CallSite callSite;
		try {
			callSite = (CallSite) link.get();
		} catch (final LinkageError e) {
			throw e;
		}
		Object result;
		try {
			result = (JPanel) callSite.getTarget().invokeExact(arguments, siteId);
		} catch (final Throwable t) {
			throw CallSiteLinker.pass(t);
		}
		return (JPanel) result;
	}
	
	private static MethodType panelType() {
		return MethodType.methodType(JPanel.class, Object.class, long.class);
	}
	
	private static Dimension maximizedSize(Object arguments, long siteId) {
		final AtomicReferenceArray<CallSiteLinker> bindings = CallSiteLinker.bindings;
		CallSiteLinker link = (CallSiteLinker) bindings.get(4);
		if (link == null) {
			Object bootstrapResult;
			try {
				bootstrapResult = CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "\u00a5", dimensionType());
			} catch (final LinkageError e) {
				bootstrapResult = null;
				link = CallSiteLinker.keep(4, bootstrapResult, e);
			}
			link = CallSiteLinker.keep(4, bootstrapResult, null);
		}
		CallSite callSite;
		try {
			callSite = (CallSite) link.get();
		} catch (final LinkageError e) {
			throw e;
		}
		Object result;
		try {
			result = (Dimension) callSite.getTarget().invokeExact(arguments, siteId);
		} catch (final Throwable t) {
			throw CallSiteLinker.pass(t);
		}
		return (Dimension) result;
	}
	
	private static JPanel getPageAgain(Object arguments, long siteId) {
		final AtomicReferenceArray<CallSiteLinker> bindings = CallSiteLinker.bindings;
		CallSiteLinker link = (CallSiteLinker) bindings.get(5);
		if (link == null) {
			Object bootstrapResult;
			try {
				bootstrapResult = CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "\u00a5", panelType());
			} catch (final LinkageError e) {
				bootstrapResult = null;
				link = CallSiteLinker.keep(5, bootstrapResult, e);
			}
			link = CallSiteLinker.keep(5, bootstrapResult, null);
		}
		CallSite callSite;
		try {
			callSite = (CallSite) link.get();
		} catch (final LinkageError e) {
			throw e;
		}
		Object result;
		try {
			result = (JPanel) callSite.getTarget().invokeExact(arguments, siteId);
		} catch (final Throwable t) {
			throw CallSiteLinker.pass(t);
		}
		return (JPanel) result;
	}
	
	// Caches each linked call site or bootstrap handle, or the error from linking it, per slot
	private static final class CallSiteLinker {
		
		/**
		 * Six slots: 0 defaultSize, 1 bootstrap handle, 2 createHighlightStyle, 3 getPage, 4
		 * maximizedSize, 5 getPageAgain; an empty slot means not yet linked.
		 */
		static final AtomicReferenceArray<CallSiteLinker> bindings = new AtomicReferenceArray<>(6);
		
		final Object value;
		
		final LinkageError error;
		
		CallSiteLinker(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}
		
		static CallSiteLinker keep(int slot, Object value, LinkageError error) {
			// compareAndSet makes the first record win; later callers get that record and their
			// own is discarded.
			bindings.compareAndSet(slot, null, new CallSiteLinker(value, error));
			return (CallSiteLinker) bindings.get(slot);
		}
		
		Object get() {
			if (this.error != null) {
				throw this.error;
			}
			return this.value;
		}
		
		/**
		 * Invokes the bootstrap with the given arguments and checks that the result is a CallSite
		 * whose target type equals args[2].
		 */
		static Object site(MethodHandle bootstrap, Object... args) {
			try {
				Object result = bootstrap.invokeWithArguments(args);
				if (!(result instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) result).getTarget().type().equals(args[2])) {
					throw new WrongMethodTypeException();
				}
				return result;
			} catch (final Error e) {
				throw e;
			} catch (final Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}
		
		/**
		 * Requires at least two bootstrap parameters with a Lookup first, then runs the result
		 * through an identity handle of the class in args[2].
		 */
		static Object constant(MethodHandle bootstrap, Object... args) {
			try {
				if ((bootstrap.type().parameterCount() < 2)||(bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class) args[2]).invoke(bootstrap.invokeWithArguments(args));
			} catch (final Error e) {
				throw e;
			} catch (final Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}
		
		/**
		 * Uses the cause when it is already a LinkageError; otherwise picks the error matching the
		 * exception type, falling back to IncompatibleClassChangeError.
		 */
		static LinkageError failure(ReflectiveOperationException roe) {
			if (roe.getCause() instanceof LinkageError) {
				return (LinkageError) roe.getCause();
			}
			LinkageError failure = new IncompatibleClassChangeError(roe.getMessage());
			if (roe instanceof IllegalAccessException) {
				failure = new IllegalAccessError(roe.getMessage());
			}
			if (roe instanceof NoSuchMethodException) {
				failure = new NoSuchMethodError(roe.getMessage());
			}
			if (roe instanceof NoSuchFieldException) {
				failure = new NoSuchFieldError(roe.getMessage());
			}
			// Keeps the original cause, or the reflective exception itself when it has none.
			failure.initCause(roe.getCause() != null ? roe.getCause() : roe);
			return failure;
		}
		
		/**
		 * T is inferred as an unchecked type, so checked throwables escape without wrapping; the
		 * return type only lets callers write throw.
		 */
		static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
			throw (T) t;
		}
	}
}
