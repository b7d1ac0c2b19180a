/*
 * Test runner that builds Robolectric's usual class-loader configuration for each test method and
 * changes only one package rule, so the app code under test sees a different org.apache.http.
 */
package it.ixtelix.WC2014;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with org.apache.http taken from httpclient 4.5.14, which the app uses, rather than
 * from the few framework classes of that package in android-all, which lack its API.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Classes in packages not acquired are loaded by the parent loader from the test classpath
		// instead of from the instrumented Android jar.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.").build();
	}
}
