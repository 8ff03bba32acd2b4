package com.selvotix.melodica

import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox

/** Robolectric, with the manifest's content providers started before the application, as Android does. */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.java).invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    /**
     * Each test stands for a new process, but the JVM keeps androidx.startup's and
     * ProcessLifecycleOwner's statics: forget them, so that the next test's providers attach the
     * owner to that test's application, with no activity counted and no earlier observer. Robolectric
     * drops what is left on the main looper: run it first, as a dropped coroutine dispatch would freeze
     * PreferencesDataSource.keyType for the tests that follow.
     */
    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        val loader = bootstrappedMethod.declaringClass.classLoader
        val looper = loader.loadClass("org.robolectric.shadows.ShadowLooper").getMethod("idleMainLooper")
        repeat(5) { Thread.sleep(20); looper.invoke(null) }
        fun set(target: Any?, type: String, field: String, value: Any?) =
            loader.loadClass(type).getDeclaredField(field).apply { isAccessible = true }.set(target, value)
        set(null, "androidx.startup.AppInitializer", "sInstance", null)
        val owner = "androidx.lifecycle.ProcessLifecycleOwner"
        val process = loader.loadClass(owner).getMethod("get").invoke(null)
        mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true)
            .forEach { (field, value) -> set(process, owner, field, value) }
        set(process.javaClass.getMethod("getLifecycle").invoke(process), "androidx.lifecycle.LifecycleRegistry", "observerMap",
            loader.loadClass("androidx.arch.core.internal.FastSafeIterableMap").getConstructor().newInstance())
        super.afterTest(method, bootstrappedMethod)
    }
}
