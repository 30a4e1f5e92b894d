package com.ralrinex.repaircar;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stub.backend.Backend;

/**
 * Robolectric, the app's host here, with the backend stand-in up. The app's HTTP client (httpclient 4.5)
 * is taken from the class path as it is, not from android-all's older org.apache.http.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        Backend.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                // a class, unlike a package, tells this configuration's sandbox from plain Robolectric's
                .doNotAcquireClass("org.apache.http.client.HttpClient")
                .build();
    }
}
