package network.sonoyuncu.launcher;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import unnamed.TextButton;

public class PageLayout implements LayoutManager2 {
    private Map<Component, PageRegion> regions = new HashMap<>();

    @Override
    public void addLayoutComponent(Component component, Object constraints) {
        if (ScaledLayout.isEnabled())
            return;
        if (! (constraints instanceof PageRegion))
            throw new RuntimeException(errorMessage);
        regions.put(component, (PageRegion) constraints);
    }

    @Override
    @Deprecated
    public void addLayoutComponent(String name, Component component) {
        // the name is resolved to a region and the component registered through dynamic call sites
        invokeVoidSite(this, component, valueOf(name, 78745031314559561L), 76990502507763286L);
    }

    @Override
    public void removeLayoutComponent(Component component) {
		if (ScaledLayout.isEnabled() || regions.containsKey(component))
			regions.remove(component);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        boolean enabled = ScaledLayout.isEnabled();
        int width = 0;
        int height = 0;
        Component[] components = parent.getComponents();
        int index = 0;
        // when the flag is set, the first component is read before any bounds check
        boolean checkBounds = !enabled;
        while (true) {
            if (checkBounds && index >= components.length) {
                return new Dimension(width, height);
            }
            Component c = components[index];
            var region = regions.get(c);
			if ( ! enabled) {
				if (region == PageRegion.HEADER || region == PageRegion.CONTENT || region == PageRegion.FOOTER) {
					width += c.getMinimumSize().width;
					height += c.getMinimumSize().height;
				}
			} else {
				height += c.getMinimumSize().height;
			}
            index++;
            checkBounds = true;
        }
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        int width = 0;
        boolean notEnabled = ScaledLayout.isNotEnabled();
        int height = 0;
        Component[] components = parent.getComponents();
        int index = 0;
        // when the flag is clear, the first component is read before any bounds check
        boolean checkBounds = notEnabled;
        while (true) {
            if (checkBounds && index >= components.length) {
                return new Dimension(width, height);
            }
            Component c = components[index];
            var region = regions.get(c);
			if (notEnabled) {
				if (region == PageRegion.HEADER || region == PageRegion.CONTENT || region == PageRegion.FOOTER) {
					width += c.getPreferredSize().width;
					height += c.getPreferredSize().height;
				}
			} else {
				height += c.getPreferredSize().height;
			}
            index++;
            checkBounds = true;
        }
    }

    @Override
    public Dimension maximumLayoutSize(Container parent) {
        boolean notEnabled = ScaledLayout.isNotEnabled();
        int width = 0;
        int height = 0;
        Component[] components = parent.getComponents();
        int index = 0;
        // when the flag is clear, the first component is read before any bounds check
        boolean checkBounds = notEnabled;
        while (true) {
            if (checkBounds && index >= components.length) {
                return new Dimension(width, height);
            }
            Component c = components[index];
            var region = regions.get(c);
			if (notEnabled) {
				if (region == PageRegion.HEADER || region == PageRegion.CONTENT || region == PageRegion.FOOTER) {
					width += c.getMaximumSize().width;
					height += c.getMaximumSize().height;
				}
			} else {
				height += c.getMaximumSize().height;
			}
            index++;
            checkBounds = true;
        }
    }

    @Override
    public float getLayoutAlignmentX(Container target) {
        return 0;
    }

    @Override
    public float getLayoutAlignmentY(Container target) {
        return 0;
    }

    @Override
    public void layoutContainer(Container parent) {
		boolean notEnabled = ScaledLayout.isNotEnabled();
		// all sizes are scaled against a reference page height of 1051
		double factor = parent.getHeight() / 1051.0;
		Component[] components = parent.getComponents();
		int index = 0;
		// when the flag is clear, the first component is read before any bounds check
		boolean checkBounds = notEnabled;
		while (true) {
			if (checkBounds && index >= components.length) {
				return;
			}
			Component c = components[index];
			var region = regions.get(c);
			if (!notEnabled) {
				if (region == PageRegion.HEADER) {
					int y = (int) (104.0 * factor) + (int) (854.0 * factor);
					c.setBounds(0, y, parent.getWidth(), parent.getHeight() - y);
				}
			} else if (region == PageRegion.HEADER) {
				final int minHeight = scaledInset((ToggleLabel) c, new Object[]{factor}, 61746760510096327L);
				c.setBounds(0, 0, parent.getWidth(), (int) (104.0 * factor) + minHeight);
			} else if (region == PageRegion.LOGO) {
				int width = (int) (193.0 * factor);
				int height = (int) (137.0 * factor);
				c.setBounds((parent.getWidth() - width) / 2, 0, width, height);
			} else if (region == PageRegion.CONTENT) {
				c.setBounds(0, (int) (104.0 * factor), parent.getWidth(),
						(int) (854.0 * factor));
			} else if (region == PageRegion.MAIN_BUTTON) {
				int width = (int) (193.0 * factor);
				int height = (int) (79.0 * factor);
				if (c instanceof TextButton btn) {
					btn.setRadius(new Object[]{(int) (80.0 * factor)});
					btn.setFontSize(new Object[]{(float) (int) (32.0 * factor)});
				}
				c.setBounds((parent.getWidth() - width) / 2,
						(int) (918.0 * factor), width, height);
			} else if (region == PageRegion.FOOTER) {
				int y = (int) (104.0 * factor) + (int) (854.0 * factor);
				c.setBounds(0, y, parent.getWidth(), parent.getHeight() - y);
			}
			index++;
			checkBounds = true;
		}
    }

    @Override
    public void invalidateLayout(Container target) {
    }


	private static final String errorMessage;

	private static RuntimeException unwrap(RuntimeException e) { return e; }

	// decodes the message thrown for constraints that are not a PageRegion
	static {
		final char[] cs = "".toCharArray();
		final int length = cs.length;
		final int k = 107;
		boolean b = length <= 1;
		int i = 0;
		for (;;) {
			if (b) {
				char c = cs[i];
				char c2 = 0;
				switch (i % 7) {
					case 0: {
						c2 = '#';
						break;
					}
					case 1: {
						c2 = '$';
						break;
					}
					case 2: {
						c2 = '\u0016';
						break;
					}
					case 3: {
						c2 = '\"';
						break;
					}
					case 4: {
						c2 = '\u0005';
						break;
					}
					case 5: {
						c2 = '\u001f';
						break;
					}
					default: {
						c2 = 'L';
						break;
					}
				}
				cs[i] = (char)(c ^ (k ^ c2));
				i++;
				b = false;
				continue;
			}
			if (length <= i) {
				final String string = new String(cs);
				errorMessage = string.intern();
				break;
			}
			b = true;
		}
	}

	private static void invokeVoidSite(
			final Object o,
			final Object o2,
			final Object o3,
			final long n
	) {
		final CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(0);
		CallSiteLinkage get;
		if (callSiteLinkage == null) {
			try {
				get = CallSiteLinkage.keep(0, CallSiteLinkage.site(bootstrapHandle(),
								MethodHandles.lookup(), "", voidSiteType()), null);
			} catch (final LinkageError linkageError) {
				get = CallSiteLinkage.keep(0, null, linkageError);
			}
		} else {
			get = callSiteLinkage;
		}
		try {
			((CallSite) get.get()).getTarget().invokeExact(o, o2, o3, n);
		} catch (Throwable t2) {
			throw CallSiteLinkage.pass(t2);
		}
	}

	private static MethodHandle bootstrapHandle() {
		CallSiteLinkage keep;
		while (true) {
			final CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(1);
			if (callSiteLinkage == null) {
				try {
					keep = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(
									CallSiteBootstrap.class, "a", bootstrapType()), null);
					break;
				} catch (final ReflectiveOperationException ex) {
					keep = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(ex));
					break;
				} catch (final LinkageError linkageError) {
					keep = CallSiteLinkage.keep(1, null, linkageError);
					break;
				}
			}
			return (MethodHandle) callSiteLinkage.get();
		}
		return (MethodHandle) keep.get();
	}

	private static MethodType bootstrapType() {
		final Class<?>[] ptypes = {MethodHandles.Lookup.class, String.class, MethodType.class};
		return MethodType.methodType(CallSite.class, ptypes);
	}

	private static MethodType voidSiteType() {
		final Class<?>[] ptypes = {Object.class, Object.class, Object.class, Long.TYPE};
		return MethodType.methodType(Void.TYPE, ptypes);
	}


	private static PageRegion valueOf(final Object o, final long n) {
		final CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(2);
		CallSiteLinkage get;
		if (callSiteLinkage == null) {
			try {
				get = CallSiteLinkage.keep(2, CallSiteLinkage.site(bootstrapHandle(),
								MethodHandles.lookup(), "", lookupType()), null);
			} catch (final LinkageError linkageError) {
				get = CallSiteLinkage.keep(2, null, linkageError);
			}
		} else {
			get = callSiteLinkage;
		}
		try {
			return (PageRegion) ((CallSite) get.get()).getTarget().invokeExact(o, n);
		} catch (Throwable t2) {
			throw CallSiteLinkage.pass(t2);
		}
	}

	private static MethodType lookupType() {
		final Class<?>[] ptypes = {Object.class, Long.TYPE};
		return MethodType.methodType(PageRegion.class, ptypes);
	}

	private static int scaledInset(final Object o, final Object o2, final long n) {
		final CallSiteLinkage callSiteLinkage = CallSiteLinkage.cells.get(3);
		CallSiteLinkage get;
		if (callSiteLinkage == null) {
			try {
				get = CallSiteLinkage.keep(3, CallSiteLinkage.site(bootstrapHandle(),
								MethodHandles.lookup(), "", intSiteType()), null);
			} catch (final LinkageError linkageError) {
				get = CallSiteLinkage.keep(3, null, linkageError);
			}
		} else {
			get = callSiteLinkage;
		}
		try {
			return (int) ((CallSite) get.get()).getTarget().invokeExact(o, o2, n);
		} catch (Throwable t2) {
			throw CallSiteLinkage.pass(t2);
		}
	}

	private static MethodType intSiteType() {
		final Class<?>[] ptypes = {Object.class, Object.class, Long.TYPE};
		return MethodType.methodType(Integer.TYPE, ptypes);
	}

	// lazily linked call sites, one cell per site, shared by all helpers above
	private static final class CallSiteLinkage {
		static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<CallSiteLinkage>(4);
		final Object value;
		final LinkageError error;

		CallSiteLinkage(final Object value, final LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static CallSiteLinkage keep(final int n, final Object o, final LinkageError referent) {
			cells.compareAndSet(n, null, new CallSiteLinkage(o, referent));
			return cells.get(n);
		}

		Object get() {
			if (this.error != null) {
				throw this.error;
			}
			return this.value;
		}

		static Object site(
				final MethodHandle methodHandle,
				final Object... array
		) {
			try {
				final Object invokeWithArguments = methodHandle.invokeWithArguments(array);
				if (!(invokeWithArguments instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) invokeWithArguments).getTarget().type()
						.equals(array[2])) {
					throw new WrongMethodTypeException();
				}
				return invokeWithArguments;
			} catch (final Error error) {
				throw error;
			} catch (final Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static Object constant(
				final MethodHandle referent,
				final Object... array
		) {
			try {
				if (referent.type().parameterCount() < 2
						|| referent.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) array[2])
						.invoke(referent.invokeWithArguments(array));
			} catch (final Error error) {
				throw error;
			} catch (final Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static LinkageError failure(final ReflectiveOperationException ex) {
			if (ex.getCause() instanceof LinkageError) {
				return (LinkageError) ex.getCause();
			}
			LinkageError linkageError = new IncompatibleClassChangeError(ex.getMessage());
			if (ex instanceof IllegalAccessException) {
				linkageError = new IllegalAccessError(ex.getMessage());
			}
			if (ex instanceof NoSuchMethodException) {
				linkageError = new NoSuchMethodError(ex.getMessage());
			}
			if (ex instanceof NoSuchFieldException) {
				linkageError = new NoSuchFieldError(ex.getMessage());
			}
			linkageError
					.initCause(ex.getCause() == null ? ex : ex.getCause());
			return linkageError;
		}

		static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
			throw (T)t;
		}
	}
}
