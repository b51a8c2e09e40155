package com.sg.mivodex.macos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LaunchAgentUtilsTest {

    @TempDir
    File home;

    @Test
    void writesLoadsUnloadsAndRemovesTheAgent() throws Exception {
        List<String> commands = new ArrayList<>();
        Path plist = home.toPath().resolve("Library/LaunchAgents/com.sg.mivodex.plist");

        LaunchAgentUtils.installLaunchAgent(home, new File("/Applications/App.app/Contents/MacOS/App"),
                command -> commands.add(String.join(" ", command)) ? 0 : 1);
        String content = Files.readString(plist);
        assertTrue(content.contains("<array>\n        <string>/Applications/App.app/Contents/MacOS/App</string>\n"
                + "        <string>--run</string>\n    </array>"), content);

        LaunchAgentUtils.uninstallLaunchAgent(home, command -> commands.add(String.join(" ", command)) ? 0 : 1);
        assertFalse(Files.exists(plist));
        assertEquals(List.of("launchctl load -w " + plist, "launchctl unload -w " + plist), commands);
    }
}
