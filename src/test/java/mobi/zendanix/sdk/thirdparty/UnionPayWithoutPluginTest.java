/*
 * Runs a payment in a Robolectric sandbox whose class loader refuses the UnionPay plugin's
 * activity class, so the app behaves as on a device without the plugin. DeviceWithoutPlugin gives
 * Robolectric an injector whose sandbox builder makes every sandbox with a NoPluginClassLoader.
 * That loader throws ClassNotFoundException for ThirdPartyPayTest.PLUGIN and leaves every other
 * name to Robolectric. The test then checks the warning toasts and that choosing unionpay starts
 * nothing.
 */
package mobi.zendanix.sdk.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.android.hjsanguo.AppRun;

import java.util.ArrayList;

import mobi.zendanix.sdk.game.activity.PaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.SandboxManager;
import org.robolectric.internal.bytecode.ClassInstrumentor;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.ShadowProviders;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.inject.Injector;

/**
 * UnionPay on a device without the UnionPay plugin: the test runs in a sandbox of its own whose class
 * loader cannot find the plugin's class.
 */
@RunWith(UnionPayWithoutPluginTest.DeviceWithoutPlugin.class)
public class UnionPayWithoutPluginTest {

	public static class DeviceWithoutPlugin extends RobolectricTestRunner {
		public DeviceWithoutPlugin(Class<?> test) throws InitializationError {
			// The injector replaces the default, so this class's tests run in the sandbox without
			// the plugin.
			super(test, injector());
		}

		/** Robolectric's injector, making this test's sandbox with a {@link NoPluginClassLoader}. */
		private static Injector injector() {
			// A default injector is built first only to supply the ClassInstrumentor and
			// ShadowProviders the custom sandboxes need; the returned injector is a second default
			// build with this sandbox builder bound in place of the default one.
			Injector robolectric = defaultInjector().build();
			SandboxManager.SandboxBuilder sandboxes = (config, runtimeSdk, compileSdk, resources, sqlite) -> new AndroidSandbox(
					runtimeSdk, compileSdk, resources, new AndroidSandbox.TestEnvironmentSpec(),
					new NoPluginClassLoader(config, runtimeSdk, robolectric.getInstance(ClassInstrumentor.class)),
					robolectric.getInstance(ShadowProviders.class), sqlite);
			return defaultInjector().bind(SandboxManager.SandboxBuilder.class, sandboxes).build();
		}
	}

	/** The sandbox's class loader, without the plugin. */
	public static class NoPluginClassLoader extends AndroidSandbox.SdkSandboxClassLoader {
		NoPluginClassLoader(InstrumentationConfiguration config, Sdk sdk, ClassInstrumentor instrumentor) {
			super(config, sdk, instrumentor);
		}

		@Override
		public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			// Only the exact plugin class name is refused; every other class, those of the
			// plugin's package included, loads as usual.
			if (ThirdPartyPayTest.PLUGIN.equals(name)) {
				throw new ClassNotFoundException(name);
			}
			return super.loadClass(name, resolve);
		}
	}

	@Before
	public void setUp() throws Exception {
		AppRun.reset();
	}

	@Test
	public void unionPayIsUnavailable() throws Exception {
		PaymentActivity payment = AppRun.startToPayment(new ArrayList<String>());
		// The warning is shown as the payment screen opens, before any payway is picked.
		assertEquals("未检测到银联插件，银联支付不可用！", ShadowToast.getTextOfLatestToast());

		AppRun.payWith(payment, "unionpay");
		assertEquals("银联支付不可用！", ShadowToast.getTextOfLatestToast());
		AppRun.idleUntil(() -> true);
		// No activity was started, so the plugin was never launched.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(payment.isFinishing());
	}
}
