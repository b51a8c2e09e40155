package org.ellara.soft.password.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ApplicationTest {

    private static JFrame window;
    private static List<JTextField> fields;

    @TempDir
    Path dir;

    @BeforeAll
    static void start() throws Exception {
        Application.main(new String[0]);
        window = await(() -> Arrays.stream(Frame.getFrames())
                .filter(frame -> frame.isShowing()).map(JFrame.class::cast).findFirst().orElse(null));
        fields = onEdt(() -> find(window, JTextField.class));
    }

    @Test
    void windowOpens() throws Exception {
        assertEquals("NwG Password Generator", window.getTitle());
        assertEquals(400, window.getWidth());
        assertEquals(230, window.getHeight());
        assertEquals(4, fields.size());
    }

    @Test
    void startWritesPasswordsFromThePool() throws Exception {
        Path output = dir.resolve("passwords.txt");
        startWriting(output);
        await(() -> button("Start").isEnabled() && find(window, JProgressBar.class).get(0).getValue() == 100);

        List<String> lines = Files.readAllLines(output);
        assertEquals(25, lines.size());
        assertTrue(lines.stream().allMatch(line -> line.matches("[abc]{12}")), lines.toString());
    }

    @Test
    void browseFillsTheOutputField() throws Exception {
        File chosen = dir.resolve("chosen.txt").toFile();
        SwingUtilities.invokeLater(() -> button("...").doClick());
        JFileChooser chooser = await(() -> Arrays.stream(Window.getWindows()).filter(Window::isShowing)
                .flatMap(w -> find(w, JFileChooser.class).stream()).findFirst().orElse(null));
        onEdt(() -> {
            chooser.setSelectedFile(chosen);
            chooser.approveSelection();
            return null;
        });
        await(() -> chosen.getAbsolutePath().equals(fields.get(1).getText()));
    }

    @Test
    void emptyFieldShowsErrorAndWritesNothing() throws Exception {
        Path output = dir.resolve("none.txt");
        onEdt(() -> fill("", output.toString(), "8", "10"));
        SwingUtilities.invokeLater(() -> button("Start").doClick());
        dismissError();
        assertTrue(onEdt(() -> button("Start").isEnabled()));
        assertFalse(Files.exists(output));
    }

    @Test
    void unwritableOutputShowsError() throws Exception {
        Path output = dir.resolve("missing/passwords.txt");
        startWriting(output);
        dismissError();
        assertTrue(onEdt(() -> button("Start").isEnabled()));
        assertFalse(Files.exists(output));
    }

    private static void startWriting(Path output) throws Exception {
        onEdt(() -> {
            fill("abc", output.toString(), "12", "25");
            button("Start").doClick();
            return null;
        });
    }

    private static void dismissError() throws Exception {
        JDialog error = await(() -> Arrays.stream(Window.getWindows()).filter(Window::isShowing)
                .filter(w -> w instanceof JDialog && "Error!".equals(((JDialog) w).getTitle()))
                .map(JDialog.class::cast).findFirst().orElse(null));
        onEdt(() -> {
            error.dispose();
            return null;
        });
    }

    private static Object fill(String... values) {
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
        return null;
    }

    private static AbstractButton button(String text) {
        return find(window, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
    }

    private static <T> List<T> find(Component component, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(component)) {
            found.add(type.cast(component));
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }

    private static <T> T onEdt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    private static <T> T await(Callable<T> probe) throws Exception {
        for (int i = 0; i < 200; i++) {
            T value = onEdt(probe);
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
