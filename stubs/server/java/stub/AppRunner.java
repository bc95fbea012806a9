package stub;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with the server stand-in's classes (and Gson, the type of its data) left
 * to the JVM's own class loader, so that one server (one port, one set of data) serves every
 * sandbox Robolectric makes, and tests can read its data.
 */
public class AppRunner extends RobolectricTestRunner {

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("stub.StubServer")
                .doNotAcquireClass("stub.StubServer$Route")
                .doNotAcquireClass("stub.Req")
                .doNotAcquirePackage("stub.routes.")
                .doNotAcquirePackage("com.google.gson.")
                .build();
    }
}
