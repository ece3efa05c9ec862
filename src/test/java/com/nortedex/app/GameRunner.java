package com.nortedex.app;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, but the game's 3D renderer (package javax.microedition.m3g) is loaded in
 * the sandbox beside the game classes it draws. Robolectric leaves every javax.* class to the
 * system class loader, which would load RenderD4d apart from the sandboxed classes it takes.
 */
public class GameRunner extends RobolectricTestRunner {
	public GameRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration c = super.createClassLoaderConfig(method);
		return new InstrumentationConfiguration((Map) get(c, "classNameTranslations"),
				(Collection) get(c, "interceptedMethods"), (Collection) get(c, "instrumentedPackages"),
				(Collection) get(c, "instrumentedClasses"), (Collection) get(c, "classesToNotAcquire"),
				(Collection) get(c, "packagesToNotAcquire"), (Collection) get(c, "classesToNotInstrument"),
				(Collection) get(c, "packagesToNotInstrument"), (String) get(c, "classesToNotInstrumentRegex")) {
			@Override
			public boolean shouldAcquire(String name) {
				return name.startsWith("javax.microedition.m3g.") || !name.startsWith("org.apache.http.") && super.shouldAcquire(name);
			}
		};
	}

	private static Object get(InstrumentationConfiguration config, String name) {
		try {
			Field field = InstrumentationConfiguration.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(config);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
