/*
 * Stand-in for the phone (see Phone): the start command's entry point. It runs one Robolectric
 * session that launches the app and reads the user's actions from the file named by its argument,
 * or from standard input when there is none or it is "-".
 */
package standin.phone;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneMain {
    public static void main(String[] args) {
        System.setProperty("apan.actions", args.length > 0 ? args[0] : "-");
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("java.vm.name", "Dalvik");
        Result result = new JUnitCore().run(PhoneMain.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        Phone phone = new Phone(System.out);
        String file = System.getProperty("apan.actions", "-");
        try (BufferedReader actions = new BufferedReader(file.equals("-")
                ? new InputStreamReader(System.in, StandardCharsets.UTF_8)
                : new FileReader(file, StandardCharsets.UTF_8))) {
            phone.start();
            phone.run(actions);
        } finally {
            phone.stop();
        }
    }
}
